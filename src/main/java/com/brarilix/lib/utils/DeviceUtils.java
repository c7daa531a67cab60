package com.brarilix.lib.utils;

import android.content.Context;

public class DeviceUtils {

    /**
     * Screen height in pixels for the current orientation.
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
