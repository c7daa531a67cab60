/*
 * Opens the splash screen from the package's launch intent, advances the main looper 2.5 s so the
 * splash hands over, then builds whatever activity the splash started. It waits until the first
 * two pager pages both list rows, and gives delayed main-looper work one more second. It then
 * walks the view tree and prints each area's visible text. Finally it draws the window into a
 * bitmap. `Servers.start()` runs first, before either activity is built, and both activities are
 * built from the intents the app itself produced.
 */
package com.talvenia.drawing;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.Servers;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android does, with Robolectric as the host: the manifest's MAIN/LAUNCHER
 * intent opens the splash screen, its delay passes and the activity it starts is shown. Prints what
 * the main screen shows and writes a PNG of it to target/main-screen.png. It is the README's start
 * command, not a test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Called before any activity is built, so the servers are up for every request the screens
        // send.
        Servers.start();
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = open(launch);
        // Moves the main looper's clock 2.5 s ahead so delayed work the splash posted runs. If the
        // splash started nothing within that time, `getNextStartedActivity` returns null and
        // `open` throws a NullPointerException on `getComponent`.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        Activity main = open(shadowOf(splash).getNextStartedActivity());

        ViewPager pager = main.findViewById(R.id.view_pager);
        // Pages 0 and 1 are the pager's first two child views. A missing child gives null,
        // `list(null)` returns null and `rows` returns an empty list, so the wait keeps polling
        // rather than throwing. The result of `until` is not checked, so after 10 s the run
        // continues with whatever is shown.
        Waits.until(() -> rows(pager.getChildAt(0)).size() > 0 && rows(pager.getChildAt(1)).size() > 0);
        // Lets work posted with a delay of up to one second run, so the printout and the image
        // show it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        System.out.println("Activity: " + main.getClass().getName());
        System.out.println("Toolbar: " + texts(main.findViewById(R.id.toolbar)));
        // The tab names come from the string-array resource, not from the tab views. "selected" is
        // the pager's current page index, starting at 0.
        System.out.println("Tabs: " + String.join(", ", main.getResources().getStringArray(R.array.nav_bottom_items_name))
                + " (selected: " + pager.getCurrentItem() + ")");
        System.out.println("Drawer: " + texts(main.findViewById(R.id.nav_recycler_view)));
        for (int i = 0; i < pager.getChildCount(); i++) {
            System.out.println("Page " + i + " rows:");
            for (String row : rows(pager.getChildAt(i))) System.out.println("  " + row);
        }
        // `getLatestDialog` returns null when no dialog was ever shown, so both checks are needed
        // before reading its window.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog over the screen: " + texts(dialog.getWindow().getDecorView()));
        }

        View screen = main.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size. A zero width or height makes
        // `createBitmap` throw `IllegalArgumentException`.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // `FileOutputStream` does not create directories, so `target` must already exist;
        // otherwise this throws `FileNotFoundException`.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: target/main-screen.png (" + screen.getWidth() + "x" + screen.getHeight() + ")");
    }

    /** Starts the activity that the intent names, as the system would. */
    private static Activity open(Intent intent) throws ClassNotFoundException {
        // `asSubclass` throws `ClassCastException` if the named class is not an `Activity`. A
        // launch intent from `getLaunchIntentForPackage` names its component explicitly.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // `setup()` drives the activity through create, start, post-create, resume and visible, as
        // a real launch would.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The texts of each row of the first list in the view. */
    private static List<String> rows(View view) {
        List<String> rows = new ArrayList<>();
        // Only the list's current child views are read. For a `RecyclerView` these are the rows
        // laid out on screen, not every adapter item.
        ViewGroup list = list(view);
        if (list != null) {
            for (int i = 0; i < list.getChildCount(); i++) {
                String row = texts(list.getChildAt(i));
                // Rows whose visible text is empty, such as image-only rows or hidden rows, are
                // left out.
                if (!row.isEmpty()) rows.add(row);
            }
        }
        return rows;
    }

    private static ViewGroup list(View view) {
        // The search is depth-first and returns the first `RecyclerView` or `ListView` it finds,
        // even if that list is not visible. Other view groups are searched only while they are
        // visible.
        if (view instanceof RecyclerView || view instanceof ListView) return (ViewGroup) view;
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ViewGroup list = list(((ViewGroup) view).getChildAt(i));
                if (list != null) return list;
            }
        }
        return null;
    }

    /** The visible texts in the view, joined with " | ". */
    private static String texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return String.join(" | ", texts);
    }

    private static void collect(View view, List<String> texts) {
        // A view that is `INVISIBLE` or `GONE` drops its whole subtree.
        if (view == null || view.getVisibility() != View.VISIBLE) return;
        // Empty `TextView`s add nothing. For example, a row holding "Owl" and "3:05" gives "Owl |
        // 3:05".
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
