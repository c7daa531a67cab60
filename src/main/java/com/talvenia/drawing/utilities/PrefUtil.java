/*
 * Stores and reads app settings as single values in private SharedPreferences files opened through
 * Base.getContext(), with a static getter and setter for each setting. Each pair names one file
 * and one key, or takes the key from the caller, and a getter returns false or 0 when nothing was
 * stored. Setters keep the opened preferences in the shared static field, while getters open their
 * own local copy, so a read never depends on a setter running first. Base.getContext() must return
 * a usable context before any call.
 */
package com.talvenia.drawing.utilities;

import android.content.Context;
import android.content.SharedPreferences;

import com.brarilix.lib.utils.Base;

public class PrefUtil {

    /**
     * Holds the preferences object last opened by any setter; each set call overwrites it, so it
     * points at whichever file that setter used.
     */
    public static SharedPreferences preferences;

    public static boolean getPreferences() {
        // This local shadows the static field, so reading never changes which file the field
        // refers to.
        SharedPreferences preferences = Base.getContext()
                .getSharedPreferences("class_name", Context.MODE_PRIVATE);

        // Returns false until setPreferences has stored a value, because the key is absent before
        // then.
        boolean is_full_screen = preferences.getBoolean("is_class_full_screen", false);

        return is_full_screen;
    }

    public static void setPreferences(boolean is_full_screen) {
        preferences = Base.getContext()
                .getSharedPreferences("class_name", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("is_class_full_screen", is_full_screen);
        editor.apply();
        // apply updates the in-memory values and schedules the disk write; commit then writes the
        // same edit synchronously on the calling thread, and its boolean result is not checked.
        editor.commit();
    }

    public static boolean getAdBannerPref() {
        SharedPreferences preferences = Base.getContext()
                .getSharedPreferences("adbanner_pref", Context.MODE_PRIVATE);

        boolean is_adbanner = preferences.getBoolean("is_adbanner_boolean", false);

        return is_adbanner;
    }

    public static void setAdBannerPref(boolean is_adbanner) {
        preferences = Base.getContext()
                .getSharedPreferences("adbanner_pref", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("is_adbanner_boolean", is_adbanner);
        editor.apply();
        editor.commit();
    }

    public static boolean getAdBannerForLifePref() {
        SharedPreferences preferences = Base.getContext()
                .getSharedPreferences("adbanner_for_life_pref", Context.MODE_PRIVATE);

        boolean is_adbanner_for_life = preferences.getBoolean("is_adbanner_for_life_boolean", false);

        return is_adbanner_for_life;
    }

    public static void setAdBannerForLifePref(boolean is_adbanner_for_life) {
        preferences = Base.getContext()
                .getSharedPreferences("adbanner_for_life_pref", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("is_adbanner_for_life_boolean", is_adbanner_for_life);
        editor.apply();
        editor.commit();
    }

    /**
     * Defaults to 0; setAdLoadedCountPref replaces the stored count rather than adding to it.
     */
    public static int getAdLoadedCountPref() {
        SharedPreferences preferences = Base.getContext()
                .getSharedPreferences("adloaded_count_total", Context.MODE_PRIVATE);

        int is_adloaded_count = preferences.getInt("is_adloaded_count", 0);

        return is_adloaded_count;
    }

    public static void setAdLoadedCountPref(int is_adloaded_count) {
        preferences = Base.getContext()
                .getSharedPreferences("adloaded_count_total", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("is_adloaded_count", is_adloaded_count);
        editor.apply();
        editor.commit();
    }

    /**
     * The ad unit string itself is the key, so each distinct unit keeps its own count in one file;
     * a unit that was never stored reads as 0.
     */
    public static int getAdCountPref(String adUnit) {

        SharedPreferences preferences = Base.getContext()
                .getSharedPreferences("ad_count_pref", Context.MODE_PRIVATE);

        int ad_count = preferences.getInt(adUnit, 0);

        return ad_count;
    }

    public static void setAdCountPref(String adUnit, int ad_count) {
        preferences = Base.getContext()
                .getSharedPreferences("ad_count_pref", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(adUnit, ad_count);
        editor.apply();
        editor.commit();
    }

    public static int getSavedFilesCountPref(String file_name_unique) {

        SharedPreferences preferences = Base.getContext()
                .getSharedPreferences("files_count_pref", Context.MODE_PRIVATE);

        int file_count = preferences.getInt(file_name_unique, 0);

        return file_count;
    }

    /**
     * Overwrites the count for that name, so to increment it a caller must read it with
     * getSavedFilesCountPref, add one and pass the sum.
     */
    public static void setSavedFilesCountPref(String file_name_unique, int file_count) {
        preferences = Base.getContext()
                .getSharedPreferences("files_count_pref", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(file_name_unique, file_count);
        editor.apply();
        editor.commit();
    }

    public static int getPenEraseSizePref() {

        SharedPreferences preferences = Base.getContext()
                .getSharedPreferences("tvPenEraseSize_pref", Context.MODE_PRIVATE);

        // Returns 0 when no size has been saved yet.
        int getProgress = preferences.getInt("tvPenEraseSize_key", 0);

        return getProgress;
    }

    public static void setPenEraseSizePref(int progress) {
        preferences = Base.getContext()
                .getSharedPreferences("tvPenEraseSize_pref", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("tvPenEraseSize_key", progress);
        editor.apply();
        editor.commit();
    }

    public static int getDownloadPrefReloadLeftDrawer() {

        SharedPreferences preferences = Base.getContext()
                .getSharedPreferences("download_count_total", Context.MODE_PRIVATE);

        int getProgress = preferences.getInt("is_download_count_big", 0);

        return getProgress;
    }

    public static void setDownloadPrefReloadLeftDrawer(int is_download_count_big) {
        preferences = Base.getContext()
                .getSharedPreferences("download_count_total", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("is_download_count_big", is_download_count_big);
        editor.apply();
        editor.commit();
    }

    /**
     * Reads the same file and key as getDownloadPrefReloadLeftDrawer, so both getters return
     * whatever either of the two setters wrote last.
     */
    public static int getFavoritePrefReloadLeftDrawer() {

        SharedPreferences preferences = Base.getContext()
                .getSharedPreferences("download_count_total", Context.MODE_PRIVATE);

        int getProgress = preferences.getInt("is_download_count_big", 0);

        return getProgress;
    }

    public static void setFavoritePrefReloadLeftDrawer(int is_favorite_count_big) {
        preferences = Base.getContext()
                .getSharedPreferences("download_count_total", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = preferences.edit();
        // Writes to the download key, replacing any value stored through
        // setDownloadPrefReloadLeftDrawer.
        editor.putInt("is_download_count_big", is_favorite_count_big);
        editor.apply();
        editor.commit();
    }
}
