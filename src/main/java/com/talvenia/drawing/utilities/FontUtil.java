/*
 * Loads typefaces bundled in the assets folder fonts: each method builds a new Typeface from one
 * file, stores it in the shared static mTypefont and returns it, so mTypefont holds whichever font
 * was loaded last.
 */
package com.talvenia.drawing.utilities;

import android.content.Context;
import android.graphics.Typeface;

/**
  * Font handler control
  */
public class FontUtil {

    public static String PATH = "fonts";
    public static Typeface mTypefont;

    public static Typeface gothamRoundedBookStyle(Context context) {
        mTypefont = Typeface.createFromAsset(context.getAssets(), PATH + "/Gotham-Fount.otf");
        return mTypefont;
    }

    public static Typeface mahdiStyle(Context context) {
        mTypefont = Typeface.createFromAsset(context.getAssets(), PATH + "/mahdi_font.ttf");
        return mTypefont;
    }

    public static Typeface robotoLightStyle(Context context) {
        mTypefont = Typeface.createFromAsset(context.getAssets(), PATH + "/Roboto-Light.ttf");
        return mTypefont;
    }

    public static Typeface arialRoundedMtBoldStyle(Context context) {
        mTypefont = Typeface.createFromAsset(context.getAssets(), PATH + "/arial_rounded_mt_bold_font.ttf");
        return mTypefont;
    }
}
