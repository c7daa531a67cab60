package com.talvenia.drawing.Share;

import android.content.res.Resources;

public class DisplayMetricsHandler {

    /**
     * Screen width in pixels for the current orientation, read from the system resources, so no
     * context is needed.
     */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
