/*
 * Static gate that rations ads: delayed() refuses the first call ever and any call within 2000 ms
 * of the last allowed one, and restarts the clock each time it allows one. All state sits in
 * static fields shared by every caller.
 */
package com.brarilix.lib.ads;

public class GAdmobTimer {

    public static boolean first = false;
    public static long startTime;

    public final static boolean CheckAd() {

        boolean result = true;

        if (!first) {
            first = true;
            result = false;
        }

        return result;
    }

    public final static boolean delayed() {

        long endTime = System.currentTimeMillis();

        boolean result = true;

        if (CheckAd()) {
            if (endTime - startTime < 2000) {
                result = false;
            }
        } else {
            // the very first call never allows an ad
            result = false;
        }

        if (result) {
            startTime = System.currentTimeMillis();
        }

        return result;
    }

}
