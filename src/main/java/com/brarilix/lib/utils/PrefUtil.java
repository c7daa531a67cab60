/*
 * Stores and reads small app settings and counters in private SharedPreferences files, where each
 * getter/setter pair uses one file name and one key. Setters open the file through
 * Base.getContext(), assign it to the static preferences field, then write one value. Getters open
 * the same file again and return the stored value, or false or 0 when nothing is stored yet.
 * Getters never read the static field, so they do not depend on any setter having run first, but
 * Base must already hold a context before any call.
 */
package com.brarilix.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * PreferenceUtils for the project.
 */
public class PrefUtil
{
    // Shared Preferences
    public static SharedPreferences preferences;


    /**
     * Writes the flag under is_class_full_screen in the class_name file. getPreferences reads the
     * same key with false as its default, so a device that never called this setter reads false.
     */
    public static void setPreferences(boolean preference) {
        preferences = Base.getContext().getSharedPreferences("class_name", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean("is_class_full_screen", preference);
        edit.apply();
        edit.commit();
    }

    public static boolean getPreferences() {
        boolean preference;
        preference = Base.getContext().getSharedPreferences("class_name", Context.MODE_PRIVATE).getBoolean("is_class_full_screen", false);
        return preference;
    }

    /**
     * Stores the pen/erase size under one fixed key. getPenEraseSizePref returns 0 until this has
     * run once, so a stored 0 and "never set" read the same.
     */
    public static void setPenEraseSizePref(int setPreference) {
        preferences = Base.getContext().getSharedPreferences("tvPenEraseSize_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putInt("tvPenEraseSize_key", setPreference);
        edit.apply();
        edit.commit();
    }

    public static int getPenEraseSizePref() {
        int getPreference;
        getPreference = Base.getContext().getSharedPreferences("tvPenEraseSize_pref", Context.MODE_PRIVATE).getInt("tvPenEraseSize_key", 0);
        return getPreference;
    }

    /**
     * The section string itself is the key, so each distinct section keeps its own counter in
     * ad_count_pref. For example, setAdCountPref("home", 3) followed by getAdCountPref("home")
     * gives 3, while a section never written gives 0.
     */
    public static void setAdCountPref(String section, int setPreference) {
        preferences = Base.getContext().getSharedPreferences("ad_count_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putInt(section, setPreference);
        edit.apply();
        edit.commit();
    }

    public static int getAdCountPref(String section) {
        int getPreference;
        getPreference = Base.getContext().getSharedPreferences("ad_count_pref", Context.MODE_PRIVATE).getInt(section, 0);
        return getPreference;
    }

    /**
     * Uses the same per-section scheme as the ad counter but in the files_count_pref file, so an
     * equal section name used in both places holds two separate numbers.
     */
    public static void setSavedFilesCountPref(String section, int setPreference) {
        preferences = Base.getContext().getSharedPreferences("files_count_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putInt(section, setPreference);
        edit.apply();
        edit.commit();
    }

    public static int getSavedFilesCountPref(String section) {
        int getPreference;
        getPreference = Base.getContext().getSharedPreferences("files_count_pref", Context.MODE_PRIVATE).getInt(section, 0);
        return getPreference;
    }

    /**
     * Keeps one total in adloaded_count_total under a fixed key. Callers that increment it must
     * read it with getAdLoadedCountPref, add, and write it back, because this method only stores
     * the value it is given.
     */
    public static void setAdLoadedCountPref(int setPreference) {
        preferences = Base.getContext().getSharedPreferences("adloaded_count_total", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putInt("is_adloaded_count", setPreference);
        edit.apply();
        edit.commit();
    }

    public static int getAdLoadedCountPref() {
        int getPreference;
        getPreference = Base.getContext().getSharedPreferences("adloaded_count_total", Context.MODE_PRIVATE).getInt("is_adloaded_count", 0);
        return getPreference;
    }

    /**
     * Stores one int in download_count_total under is_download_count_big, and
     * getDownloadPrefReloadLeftDrawer reads it back with 0 as the default.
     */
    public static void setDownloadPrefReloadLeftDrawer(int setPreference) {
        preferences = Base.getContext().getSharedPreferences("download_count_total", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putInt("is_download_count_big", setPreference);
        edit.apply();
        edit.commit();
    }

    public static int getDownloadPrefReloadLeftDrawer() {
        int getPreference;
        getPreference = Base.getContext().getSharedPreferences("download_count_total", Context.MODE_PRIVATE).getInt("is_download_count_big", 0);
        return getPreference;
    }

    public static void setFavoritePrefReloadLeftDrawer(int setPreference) {
        preferences = Base.getContext().getSharedPreferences("download_count_total", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putInt("is_download_count_big", setPreference);
        edit.apply();
        edit.commit();
    }

    public static int getFavoritePrefReloadLeftDrawer() {
        int getPreference;
        getPreference = Base.getContext().getSharedPreferences("download_count_total", Context.MODE_PRIVATE).getInt("is_download_count_big", 0);
        return getPreference;
    }

    /**
     * The banner flag and the for-life flag below live in separate files under separate keys, so
     * setting one never changes what the other getter returns.
     */
    public static void setAdBannerPref(boolean setPreference) {
        preferences = Base.getContext().getSharedPreferences("adbanner_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean("is_adbanner_boolean", setPreference);
        edit.apply();
        edit.commit();
    }

    public static boolean getAdBannerPref() {
        boolean getPreference;
        getPreference = Base.getContext().getSharedPreferences("adbanner_pref", Context.MODE_PRIVATE).getBoolean("is_adbanner_boolean", false);
        return getPreference;
    }

    public static void setAdBannerForLifePref(boolean setPreference) {
        preferences = Base.getContext().getSharedPreferences("adbanner_for_life_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean("is_adbanner_for_life_boolean", setPreference);
        edit.apply();
        edit.commit();
    }

    public static boolean getAdBannerForLifePref() {
        boolean getPreference;
        getPreference = Base.getContext().getSharedPreferences("adbanner_for_life_pref", Context.MODE_PRIVATE).getBoolean("is_adbanner_for_life_boolean", false);
        return getPreference;
    }

}
