/*
 * Robolectric tests of the third pager tab of MainActivity, which lists saved drawings. Before
 * each test, openMainScreen mounts storage, creates the Pictures/Drawing folder and builds the
 * activity. The helpers tap a tab, fetch that page's view, send a touch to the grid's first cell
 * and write real PNG files with chosen modification times. The tests cover the storage permission
 * request and grant, newest-first order, opening SavedActivity with the file extra and sharing,
 * the empty state after a refusal, and repeated taps.
 */
package com.talvenia.drawing.ui.fragments;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvenia.drawing.R;
import com.talvenia.drawing.Waits;
import com.talvenia.drawing.ui.activities.MainActivity;
import com.talvenia.drawing.ui.activities.SavedActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SavedFragmentTest {

    /**
     * The one permission the tab asks for; the same array is granted on the shadow application and
     * passed as the permissions of onRequestPermissionsResult.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** Pictures/<app_name without spaces>, where the drawing screen saves. */
    private final File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Drawing");

    private MainActivity main;

    @Before
    public void openMainScreen() {
        // Storage is marked mounted before mkdirs and before the activity is built, so both see
        // usable external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        folder.mkdirs();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the work posted to the main looper, so the pager's fragments exist before a test
        // looks them up.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void savedTabListsNewestFirstAndOpensAndSharesIt() throws IOException {
        // older.png is stamped 1,000,000 ms and newest.png 2,000,000 ms, so newest-first order
        // puts newest.png at position 0.
        png("older.png", 1_000_000L);
        // Robolectric records the permission request as a started activity with
        // ACTION_REQUEST_PERMISSIONS, which is checked next.
        tapTab(2);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(main).getNextStartedActivity().getAction());
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(STORAGE[0], request.requestedPermissions[0]);
        // The grant is set on the shadow application and the result is delivered by hand, because
        // Robolectric does not answer the request itself.
        shadowOf(main.getApplication()).grantPermissions(STORAGE);
        main.onRequestPermissionsResult(request.requestCode, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});

        // Written after the grant; leaving for tab 1 and coming back makes the page list the
        // folder again, so both files are counted.
        File newest = png("newest.png", 2_000_000L);
        tapTab(1);
        tapTab(2);
        RecyclerView grid = page().findViewById(R.id.item_recycler_view);
        assertEquals(2, grid.getAdapter().getItemCount());
        tapFirst(grid);
        Intent open = shadowOf(main).getNextStartedActivity();
        // The first cell holds newest.png, which proves the newest-first order.
        assertEquals(newest, open.getSerializableExtra("image_file"));
        // One screen opens, and the granted permission is not asked again.
        assertNull(shadowOf(main).getNextStartedActivity());

        // Built from the captured intent, as if the tap had launched it.
        SavedActivity saved = Robolectric.buildActivity(SavedActivity.class, open).setup().get();
        ImageView image = saved.findViewById(R.id.image_view);
        // The 40-pixel-wide PNG is shown at the full screen width.
        assertEquals(saved.getResources().getDisplayMetrics().widthPixels, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        saved.findViewById(R.id.image_share).performClick();
        // The share intent is not started at once, so this polls; peek leaves it queued for
        // getNextStartedActivity.
        assertTrue(Waits.until(() -> shadowOf(saved).peekNextStartedActivity() != null));
        Intent share = shadowOf(saved).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/png", share.getType());
        // The stream Uri's path names a file on disk, which must be a non-empty .png.
        File sent = new File(share.<Uri>getParcelableExtra(Intent.EXTRA_STREAM).getPath());
        assertTrue(sent.getName().endsWith(".png") && sent.length() > 0);
    }

    @Test
    public void emptyFolderAndRefusedPermissionShowNoDrawingsAndTheToast() {
        // No PNG is written, so the folder is empty.
        tapTab(2);
        main.onRequestPermissionsResult(shadowOf(main).getLastRequestedPermission().requestCode, STORAGE, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(main.getString(R.string.permission_denied), ShadowToast.getTextOfLatestToast());
        // After the refusal the grid is hidden and data_view shows the no-data text.
        assertEquals(View.GONE, page().findViewById(R.id.item_recycler_view).getVisibility());
        assertEquals(View.VISIBLE, page().findViewById(R.id.data_view).getVisibility());
        assertEquals("no drawing saved found", ((TextView) page().findViewById(R.id.text_no_data_found)).getText().toString());
    }

    @Test
    public void madeOfflineThenOnlineThirdTapStillOpensTheDrawing() throws IOException {
        png("one.png", 1_000_000L);
        // The value returned here is passed back after the activity is rebuilt.
        NetworkInfo online = Waits.network(null);
        // Called a second time, this builds a new activity that replaces main.
        openMainScreen();
        Waits.network(online);
        // Granting before the first visit means the tab makes no request.
        shadowOf(main.getApplication()).grantPermissions(STORAGE);
        tapTab(2);
        RecyclerView grid = page().findViewById(R.id.item_recycler_view);
        // The third tap requests the interstitial.
        for (int click = 0; click < 3; click++) {
            // Each of the three taps must start SavedActivity with one.png.
            tapFirst(grid);
            assertEquals("one.png", ((File) shadowOf(main).getNextStartedActivity().getSerializableExtra("image_file")).getName());
        }
    }

    /**
     * position is the child index in tab_host; 2 is the saved tab, and idling lets the pager
     * switch.
     */
    private void tapTab(int position) {
        ((ViewGroup) main.findViewById(R.id.tab_host)).getChildAt(position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View page() {
        // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>"; page 2
        // is the saved tab.
        return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":2").getView();
    }

    /**
     * The grid must be laid out with at least one child, or getChildAt(0) is null.
     */
    private static void tapFirst(RecyclerView grid) {
        View first = grid.getChildAt(0);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // DOWN and UP share one timestamp and land 5 px inside the cell's top-left corner, so
            // the grid's touch handling sees a tap.
            MotionEvent event = MotionEvent.obtain(now, now, action, first.getLeft() + 5, first.getTop() + 5, 0);
            grid.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** A small real PNG in the folder, last modified at the given time. */
    private File png(String name, long modified) throws IOException {
        File file = new File(folder, name);
        // A 40×30 RGB image with every pixel zero, written as a real PNG.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);
        // The modification time fixes the file's place in the newest-first list.
        file.setLastModified(modified);
        return file;
    }
}
