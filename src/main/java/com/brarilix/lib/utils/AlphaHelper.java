package com.brarilix.lib.utils;

import android.view.View;

public class AlphaHelper {

    /**
     * alpha runs from 0 (transparent) to 1 (opaque).
     */
    public static void setAlpha(View view, float alpha) {
        view.setAlpha(alpha);
    }
}
