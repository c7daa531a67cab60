/*
 * Checks SavedActivity's delete dialog on a one-file list: no keeps the file and the screen, while
 * yes deletes the file and finishes. The intent goes through a Parcel first, and the activity is
 * recreated between the two answers, so the yes runs on a new instance that reads the extras
 * again.
 */
package com.talvenia.drawing.ui.activities;

import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;

import com.talvenia.drawing.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SavedActivityTest {

    @Test
    public void deleteKeepsTheDrawingOnNoAndDeletesItOnYes() throws Exception {
        // A real empty file, so exists() shows whether the yes answer removed it.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "1.png");
        assertTrue(file.createNewFile());
        ArrayList<File> files = new ArrayList<>();
        files.add(file);
        Intent intent = new Intent().putExtra("image_position", 0).putExtra("image_array", files).putExtra("image_file", file);
        // Parcelled, as the system delivers it: each read of the extras gets its own list.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // setup takes the activity to resumed, so its delete button is ready to tap.
        ActivityController<SavedActivity> screen = Robolectric.buildActivity(SavedActivity.class, Intent.CREATOR.createFromParcel(parcel)).setup();
        SavedActivity activity = screen.get();

        answer(activity, android.R.id.button2);
        assertTrue(file.exists());
        assertFalse(activity.isFinishing());

        activity = screen.recreate().get(); // rotated: the new screen reads the extras again
        answer(activity, android.R.id.button1);
        assertFalse(file.exists());
        assertTrue(activity.isFinishing());
    }

    /** Taps delete, then the dialog's yes (button1) or no (button2). */
    private static void answer(SavedActivity activity, int button) {
        activity.findViewById(R.id.image_delete).performClick();
        // button1 and button2 are the framework ids of the dialog's buttons; idling runs the
        // click's posted work before the file is checked.
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
