/*
 * Drives `DrawingActivity` with synthetic touch strokes and its toolbar menu. Each drawing is
 * saved through the Save item, and the newest PNG in the pictures folder is decoded to check
 * pixels. One test reaches the screen from the drawings tab of `MainActivity`. The others open it
 * directly with an empty image list.
 */
package com.talvenia.drawing.ui.activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brarilix.lib.drawing.ColorPicker;
import com.talvenia.drawing.R;
import com.talvenia.drawing.Waits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import stubs.Servers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawingActivityTest {

    /** Pictures/<app_name without spaces>, the folder the Saved tab lists. */
    private final File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Drawing");

    /**
     * A drawing opened from the list gets its title and pages from the intent. A black stroke, a
     * red stroke and an eraser stroke are then checked in the saved PNG.
     */
    @Test
    public void drawingFromTheDrawingsTabIsDrawnErasedAndSaved() throws IOException {
        Servers.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // `FragmentPagerAdapter` tags each page fragment as "android:switcher:<pager
        // id>:<position>", so this is the second page's fragment.
        ListView list = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":1")
                .getView().findViewById(R.id.listView_main);
        // Fails if the list is still empty after 10 s of polling.
        assertTrue(Waits.until(() -> list.getCount() > 0));
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        DrawingActivity drawing = Robolectric.buildActivity(DrawingActivity.class, intent).setup().get();

        assertEquals(intent.getStringExtra("name"), ((TextView) drawing.findViewById(R.id.text_toolbar_sub_title)).getText().toString());
        assertEquals(intent.getStringArrayListExtra("image_list_array").size(), ((ViewPager) drawing.findViewById(R.id.view_pager)).getAdapter().getCount());
        // Save starts disabled, before anything has been drawn.
        assertFalse(item(drawing, R.string.drawing_save).isEnabled());

        // Default pen, black, along y = 50 from x = 20 to x = 200.
        stroke(drawing, 20, 200, 50);
        tap(drawing, R.string.drawing_color);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View picker = find(dialog.getWindow().getDecorView());
        // Third row, first column of the grid: pure red.
        touch(picker, MotionEvent.ACTION_DOWN, picker.getWidth() / 24f, picker.getHeight() * 5 / 12f);
        // Confirms the chosen colour so the next stroke is red.
        ok(dialog);
        stroke(drawing, 20, 200, 100);
        tap(drawing, R.string.drawing_eraser);
        // Erases x 20 to 80 of the black line. The black at x = 150 survives and x = 50 is
        // cleared.
        stroke(drawing, 20, 80, 50);

        Bitmap saved = save(drawing);
        assertEquals("Drawing saved", ShadowToast.getTextOfLatestToast());
        assertEquals(Color.BLACK, saved.getPixel(150, 50));
        assertEquals(Color.RED, saved.getPixel(150, 100));
        assertNotEquals(Color.BLACK, saved.getPixel(50, 50));
    }

    /**
     * The default pen is about 20 px thick. A size of 60 chosen in one activity still holds for
     * pen and eraser in a newly opened activity.
     */
    @Test
    public void sizeChosenIsKeptForPenAndEraser() throws IOException {
        DrawingActivity first = open();
        stroke(first, 20, 200, 100);
        assertEquals(20, thickness(save(first)), 2);

        tap(first, R.string.drawing_size);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((SeekBar) find(dialog.getWindow().getDecorView())).setProgress(60);
        ok(dialog);

        // A new activity is opened, so the size 60 set on the first one has to carry over to it.
        DrawingActivity next = open();
        stroke(next, 20, 200, 100);
        tap(next, R.string.drawing_eraser);
        stroke(next, 20, 200, 130);
        // The pen line (y 70..130) keeps only what the eraser (y 100..160) left of it.
        assertEquals(30, thickness(save(next)), 2);
    }

    /**
     * A plain file is put where the pictures folder goes, so saving there fails and the failure
     * toast is shown.
     */
    @Test
    public void saveIntoABlockedFolderSaysNotSaved() throws Exception {
        folder.getParentFile().mkdirs();
        // Opening and closing the stream creates an empty file named like the folder.
        new FileOutputStream(folder).close();
        DrawingActivity drawing = open();
        stroke(drawing, 20, 200, 100);
        tap(drawing, R.string.drawing_save);
        assertEquals("Drawing not saved", ShadowToast.getTextOfLatestToast());
    }

    private static DrawingActivity open() {
        // An empty image list gives a blank canvas.
        Intent intent = new Intent().putExtra("name", "Chibi Girl").putStringArrayListExtra("image_list_array", new ArrayList<String>());
        return Robolectric.buildActivity(DrawingActivity.class, intent).setup().get();
    }

    private static MenuItem item(DrawingActivity activity, int title) {
        // Idles first so the toolbar menu is inflated before it is searched.
        shadowOf(Looper.getMainLooper()).idle();
        Menu menu = activity.toolbar.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getTitle().toString().equals(activity.getString(title))) return menu.getItem(i);
        }
        // Failing with the title names the missing item in the test output.
        throw new AssertionError("no menu item " + activity.getString(title));
    }

    private static void tap(DrawingActivity activity, int title) {
        // Runs the item's action as a tap would, then idles so posted work completes.
        activity.toolbar.getMenu().performIdentifierAction(item(activity, title).getItemId(), 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void ok(Dialog dialog) {
        // `button1` is the dialog's positive button.
        dialog.findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger stroke across the canvas from x1 to x2 at height y. */
    private static void stroke(DrawingActivity activity, float x1, float x2, float y) {
        View frame = activity.findViewById(R.id.drawing_frame);
        // A down event, a move to the midpoint and an up event: the least that makes a stroke with
        // a segment on each side.
        touch(frame, MotionEvent.ACTION_DOWN, x1, y);
        touch(frame, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, y);
        touch(frame, MotionEvent.ACTION_UP, x2, y);
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same instant, and meta state 0 means no modifier keys.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // Returns the event to the pool once dispatch is done.
        event.recycle();
    }

    /** Taps Save and reads back the newest PNG of the Saved tab's folder. */
    private Bitmap save(DrawingActivity activity) throws IOException {
        tap(activity, R.string.drawing_save);
        // Takes the lexicographically greatest file name as the newest. `folder.list()` returns
        // null, and this throws, if the folder does not exist.
        String newest = Collections.max(Arrays.asList(folder.list()));
        assertTrue(newest.endsWith(".png"));
        try (FileInputStream in = new FileInputStream(new File(folder, newest))) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /** How many pixels of a black horizontal line cross the column x = 110. */
    private static int thickness(Bitmap bitmap) {
        int count = 0;
        // Counts pure-black pixels down column x = 110. For one horizontal line this is its
        // thickness: a 20 px pen at y = 100 counts about 20, and the asserts allow 2 either way.
        for (int y = 0; y < bitmap.getHeight(); y++) {
            if (bitmap.getPixel(110, y) == Color.BLACK) count++;
        }
        return count;
    }

    /** The ColorPicker or SeekBar inside a dialog. */
    private static View find(View view) {
        // Returns the first match in depth-first order, or null if there is none.
        if (view instanceof ColorPicker || view instanceof SeekBar) return view;
        // The `instanceof` test in the loop condition keeps the cast from running on views that
        // have no children.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
