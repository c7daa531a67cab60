/*
 * Drives MainActivity under Robolectric. Each test builds the activity through open, which sets
 * the main, screen and drawer fields the helpers share. The test then taps drawer rows, menu items
 * and dialog buttons and reads the intents they start from the application's shadow. Tap.started
 * takes one started intent and fails if another was queued, so each assertion sees only what its
 * own tap produced. Two tests fill the static more-apps list in MyApplication with a blocking call
 * before building the screens that read it. The drawer moves only while frames are drawn, so slide
 * draws the decor view as it advances the looper clock.
 */
package com.talvenia.drawing.ui.activities;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import com.talvenia.drawing.R;
import com.talvenia.drawing.Waits;
import com.talvenia.drawing.api.retrofit.model.moreAppsCategory;
import com.talvenia.drawing.app.MyApplication;
import com.talvenia.drawing.ui.fragments.DrawingFragment;
import com.talvenia.drawing.ui.fragments.MainPlaylistFragment;
import com.talvenia.drawing.ui.fragments.SavedFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.List;

import stubs.Servers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start, the drawer and menu actions, and the exit dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h900dp")
public class MainActivityTest {

    /**
     * The Robolectric application: its shadow queues every started activity, and its package
     * manager is where tests install packages and register the browser.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set anew by open for each built activity; screen is its decor view, which slide draws, and
     * drawer is the navigation list that Tap.row taps by adapter position.
     */
    private MainActivity main;
    private View screen;
    private RecyclerView drawer;

    @Before
    public void servers() {
        Servers.start();
    }

    /** The launcher intent, the 2.5 s splash, then the main screen. */
    @Test
    public void splashOpensMainScreen() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        // Idling 2400 ms and then 100 ms more brackets the splash delay: nothing is started at 2.4
        // s, while at 2.5 s the splash has finished and started the main screen, whose intent open
        // then builds from.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2400));
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(splash.isFinishing());
        open(Tap.started());

        assertEquals("Drawing", Tap.text(screen, R.id.text_toolbar_title));
        assertEquals("Learn to draw step by step", Tap.text(screen, R.id.text_toolbar_sub_title));
        assertEquals("Drawing", Tap.text(screen, R.id.header_title));
        ViewPager pager = main.findViewById(R.id.view_pager);
        FragmentPagerAdapter pages = (FragmentPagerAdapter) pager.getAdapter();
        assertTrue(pages.getItem(0) instanceof MainPlaylistFragment && pages.getItem(1) instanceof DrawingFragment
                && pages.getItem(2) instanceof SavedFragment);
        ViewGroup tabs = main.findViewById(R.id.tab_host);
        assertEquals(3, tabs.getChildCount());
        tabs.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());

        String[] rows = {"More apps", "Rate this app", "Share this app", "Social media", "Facebook page",
                "Instagram", "Twitter", "Other", "About"};
        // Nine rows; positions 3 and 7 are section headers whose text is in item_title, and all
        // others use nav_title, so the loop picks the id per position.
        assertEquals(rows.length, drawer.getAdapter().getItemCount());
        for (int i = 0; i < rows.length; i++) {
            // findViewHolderForAdapterPosition gives null for a row that is not laid out, so this
            // needs every row to fit within the 900dp height set on the class.
            View row = drawer.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(rows[i], Tap.text(row, i == 3 || i == 7 ? R.id.item_title : R.id.nav_title));
        }
    }

    /** Opened with the toolbar's button, each drawer row starts one page, headers none; so does the menu. */
    @Test
    public void drawerAndMenuStartTheirPages() {
        open(null);
        DrawerLayout layout = main.findViewById(R.id.drawer_layout);
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        for (int round = 0; round < 2; round++) {
            // The index depends on the order of the toolbar's child views, so a change there moves
            // the button.
            toolbar.getChildAt(1).performClick(); // the navigation button
            slide();
            assertTrue(layout.isDrawerOpen(GravityCompat.START));
            // Row 8 starts AboutActivity and the drawer must then close; the second slide lets
            // that finish, and the two rounds show the button opens it again after a start.
            Tap.row(drawer, 8);
            assertEquals(AboutActivity.class.getName(), Tap.started().getComponent().getClassName());
            slide();
            assertFalse(layout.isDrawerVisible(GravityCompat.START));
        }
        // The home item, as the action bar sends it to onOptionsItemSelected, rebuilds the list each time.
        shadowOf(main).clickMenuItem(android.R.id.home);
        // After the home clicks the drawer is slid open and row 8 must still start AboutActivity,
        // so each rebuild keeps the rows in order.
        shadowOf(main).clickMenuItem(android.R.id.home);
        slide();
        Tap.row(drawer, 8);
        assertEquals(AboutActivity.class.getName(), Tap.started().getComponent().getClassName());
        Tap.row(drawer, 0);
        assertTrue(Tap.started().getDataString().startsWith(main.getString(R.string.market_dev_url)));
        Tap.row(drawer, 1);
        assertEquals(Tap.RATE, Tap.started().getDataString());
        Tap.row(drawer, 2);
        assertEquals(Intent.ACTION_SEND, Tap.chosen().getAction());
        // Rows 3 and 7 are headers, so tapping both must start nothing, as the null check after
        // them confirms.
        Tap.row(drawer, 3);
        Tap.row(drawer, 7);
        assertNull(shadowOf(app).getNextStartedActivity());
        Tap.row(drawer, 4);
        assertEquals("https://www.facebook.com/YOUR_FACEBOOK_PAGE_ID", Tap.started().getDataString());
        Tap.row(drawer, 5);
        assertEquals("https://instagram.com/YOUR_SOCIAL_MEDIA_USER", Tap.started().getDataString());
        Tap.row(drawer, 6);
        assertEquals("https://twitter.com/YOUR_SOCIAL_MEDIA_USER", Tap.started().getDataString());

        // The two toolbar menu items are found by their numeric ids and must give the same share
        // chooser and store intent as drawer rows 2 and 1.
        assertEquals("Share it", toolbar.getMenu().findItem(1048321).getTitle());
        assertEquals("Rate it", toolbar.getMenu().findItem(1048322).getTitle());
        shadowOf(main).clickMenuItem(1048321);
        assertEquals(Intent.ACTION_SEND, Tap.chosen().getAction());
        shadowOf(main).clickMenuItem(1048322);
        assertEquals(Tap.RATE, Tap.started().getDataString());
    }

    /** Installed social apps are opened directly; with no store app the app's page opens on the web. */
    @Test
    public void installedAppsAndWebFallback() {
        // Installing the three packages in the shadow package manager makes the activity find the
        // social apps, so rows 4 to 6 start app links instead of web pages.
        for (String name : new String[]{"com.facebook.katana", "com.instagram.android", "com.twitter.android"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        open(null);
        Tap.row(drawer, 4);
        assertEquals("fb://page/YOUR_FACEBOOK_PAGE_ID", Tap.started().getDataString());
        Tap.row(drawer, 5);
        assertEquals("http://instagram.com/_u/YOUR_SOCIAL_MEDIA_USER", Tap.started().getDataString());
        Tap.row(drawer, 6);
        Intent twitter = Tap.started();
        assertEquals("com.twitter.android.ProfileActivity", twitter.getComponent().getClassName());
        assertEquals("YOUR_SOCIAL_MEDIA_USER", twitter.getStringExtra("screen_name"));

        ComponentName browser = new ComponentName("org.example.browser", "Browser");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        // A browser that answers http VIEW intents is registered, and checkActivities(true) makes
        // a start fail when nothing resolves the intent; the market link has no handler here, so
        // the rate row falls back to the http store address.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);
        shadowOf(app).checkActivities(true);
        Tap.row(drawer, 1);
        assertEquals("http://play.google.com/store/apps/details?id=com.talvenia.drawing", Tap.started().getDataString());
    }

    /** Offline the splash still opens the main screen, network actions only toast, the exit banner hides. */
    @Test
    public void offlineActionsToastNoNetwork() throws IOException {
        // Loaded while still online, since Waits.network(null) follows; the exit dialog later has
        // data yet must still hide its banner.
        MyApplication.moreAppItemDataArrayCategoryList = loadMoreApps();
        Waits.network(null);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertTrue(splash.isFinishing());
        open(Tap.started());
        // Taps 0 to 2 are drawer rows (more apps, rate, share) and taps 3 and 4 are the share and
        // rate menu items; resetting ShadowToast first makes each check see only that tap's toast.
        for (int tap = 0; tap < 5; tap++) {
            ShadowToast.reset();
            if (tap < 3) Tap.row(drawer, tap);
            else shadowOf(main).clickMenuItem(tap == 3 ? 1048321 : 1048322);
            assertEquals("No network connection", ShadowToast.getTextOfLatestToast());
        }
        assertNull(shadowOf(app).getNextStartedActivity());

        main.onBackPressed();
        assertEquals(View.GONE, exitDialog().findViewById(R.id.appbanner_view).getVisibility());
    }

    /** Back asks first: no stays, yes goes to the home screen; the banner shows an app of the loaded data. */
    @Test
    public void exitDialogOnBack() throws IOException {
        open(null);
        main.onBackPressed();
        AlertDialog dialog = exitDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.appbanner_view).getVisibility());
        Tap.view(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());

        // With the list loaded, a second back press must show the banner with one of the loaded
        // apps.
        MyApplication.moreAppItemDataArrayCategoryList = loadMoreApps();
        main.onBackPressed();
        dialog = exitDialog();
        View banner = dialog.findViewById(R.id.appbanner_view);
        assertEquals(View.VISIBLE, banner.getVisibility());
        String title = Tap.text(banner, R.id.text_ad_app_title);
        assertEquals("Google Play", Tap.text(banner, R.id.text_ad_app_devname));
        assertTrue(Waits.until(() -> banner.findViewById(R.id.loading_progress_bar).getVisibility() == View.GONE));
        Tap.view(banner.findViewById(R.id.btn_install_adapp));
        String store = Tap.started().getDataString();
        // The banner may show either loaded app, so each title must go with its own store link;
        // the message prints both when neither pair matches.
        assertTrue(title + " " + store, title.equals("Coloring Book") && store.equals("market://details?id=com.example.coloring")
                || title.equals("Anime Drawing") && store.equals("market://details?id=com.example.anime"));

        Tap.view(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent home = Tap.started();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }

    /** The more-apps list from the app's server, as MarketFragment keeps it in MyApplication. */
    private static List<moreAppsCategory> loadMoreApps() throws IOException {
        // A blocking Retrofit call on the test thread; body() is the parsed list, or null when the
        // server answers with an error.
        return MyApplication.retrofitClient1.getMoreApps().execute().body();
    }

    private void open(Intent intent) {
        // setup runs the activity through create, start and resume and makes it visible; idling
        // the looper then runs posted work before the views are read.
        main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        screen = main.getWindow().getDecorView();
        drawer = main.findViewById(R.id.nav_recycler_view);
    }

    /** Lets the drawer slide: it moves as the screen is drawn, frame by frame. */
    private void slide() {
        // 30 frames of 20 ms give the drawer 600 ms of looper time, drawing into a bare Canvas
        // each frame so its slide advances.
        for (int frame = 0; frame < 30; frame++) {
            screen.draw(new Canvas());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    private static AlertDialog exitDialog() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }
}
