/*
 * Counts app launches in private shared preferences; each setLaunched call adds one to the stored
 * count.
 */
package com.brarilix.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class AppRate {

    /**
     * Counts one more launch in file "app_rate_pref", key "launch_count".
     */
    public static void setLaunched(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("app_rate_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        // A missing key reads as 0, so the first call stores 1.
        edit.putInt("launch_count", preferences.getInt("launch_count", 0) + 1);
        edit.apply();
    }
}
