/*
 * Checks the intro dialog that MainActivity adds under the "intro" tag. The back key leaves it
 * open and only the close view dismisses it. A second MainActivity built later in the same test
 * does not add it again, so whatever records that the intro was seen must outlive the first
 * activity instance.
 */
package com.talvenia.drawing.ui.fragments;

import android.app.Dialog;

import com.talvenia.drawing.R;
import com.talvenia.drawing.ui.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.Servers;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IntroDialogFragmentTest {

    @Test
    public void shownOnceAtStartAndClosedOnlyByClose() {
        Servers.start();
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        IntroDialogFragment intro = (IntroDialogFragment) first.getSupportFragmentManager().findFragmentByTag("intro");
        Dialog dialog = intro.getDialog();
        assertTrue(dialog.isShowing());
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.ll_close).performClick();
        // Drains the main looper so any work the click posted has run before the dialog's state is
        // checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());

        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(again.getSupportFragmentManager().findFragmentByTag("intro"));
    }
}
