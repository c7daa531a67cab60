/*
 * Checks that the app's PrefUtil and the library's com.brarilix.lib.utils.PrefUtil share stored
 * values. A value written through one is read back through the other, ad counts are kept per key,
 * and setting one flag leaves a separate flag unset. IntentUtil.getString reads the default
 * SharedPreferences.
 */
package com.talvenia.drawing.utilities;

import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Both PrefUtils keep one store: ad counts per section, each flag in its own file; settings from the default preferences. */
@RunWith(RobolectricTestRunner.class)
public class PrefUtilTest {

    @Test
    public void countsAndFlagsAreKeptApart() {
        // A fresh store gives 0 for a key that has not been set.
        assertEquals(0, PrefUtil.getAdCountPref("drawing_activity_interstitial"));
        com.brarilix.lib.utils.PrefUtil.setAdCountPref("drawing_activity_interstitial", 3);
        assertEquals(3, PrefUtil.getAdCountPref("drawing_activity_interstitial"));
        // A count written for one section leaves another section at 0, and the saved-files count
        // for the same key stays 0.
        assertEquals(0, PrefUtil.getAdCountPref("videos_fragment_interstitial"));
        assertEquals(0, PrefUtil.getSavedFilesCountPref("drawing_activity_interstitial"));

        PrefUtil.setAdBannerPref(true);
        assertTrue(com.brarilix.lib.utils.PrefUtil.getAdBannerPref());
        // Setting the banner flag does not set the for-life flag.
        assertFalse(PrefUtil.getAdBannerForLifePref());
        PrefUtil.setPenEraseSizePref(12);
        assertEquals(12, com.brarilix.lib.utils.PrefUtil.getPenEraseSizePref());

        // commit writes synchronously, so the value is there before IntentUtil reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("theme", "dark").commit();
        assertEquals("dark", IntentUtil.getString("theme", "light"));
    }
}
