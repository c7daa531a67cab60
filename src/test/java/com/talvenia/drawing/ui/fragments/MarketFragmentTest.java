/*
 * Hosts MarketFragment in a bare FragmentActivity against the stub servers. The tests cover the
 * category list, nested app rows, the MoreAppsCategoryList screen, failure and offline views, and
 * deleting an app. The fragment's client and its failure flag are static fields of MyApplication
 * (retrofitClient1, isFailedLoadDataFromServer), which tests overwrite and then restore.
 * nextStarted reports a started intent by its data URI when it has one, and otherwise by its
 * target class, so store links and screen changes can both be compared as strings.
 */
package com.talvenia.drawing.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;

import com.talvenia.drawing.R;
import com.talvenia.drawing.Waits;
import com.talvenia.drawing.adapters.SmallImageInStoreScreenAdapter;
import com.talvenia.drawing.api.retrofit.client.RetrofitClient;
import com.talvenia.drawing.app.MyApplication;
import com.talvenia.drawing.ui.activities.MoreAppsCategoryList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import stubs.Servers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MarketFragmentTest {

    /**
     * Replaced by each host() call and by the MoreAppsCategoryList build, so nextStarted reads
     * from whichever activity was built last.
     */
    private FragmentActivity activity;

    @Before
    public void setUp() {
        Servers.start();
    }

    private View host() {
        activity = Robolectric.setupActivity(FragmentActivity.class);
        // Adding into android.R.id.content puts the fragment's view straight under the content
        // root, which host returns for lookups by id.
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new MarketFragment()).commitNow();
        return activity.findViewById(android.R.id.content);
    }

    private static boolean shown(View root, int id) {
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private String nextStarted() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent.getData() != null ? intent.getDataString() : intent.getComponent().getClassName();
    }

    @Test
    public void listsCategoriesOpensMoreAndApps() {
        View root = host();
        RecyclerView list = root.findViewById(R.id.item_recycler_view);
        assertTrue(Waits.until(() -> list.getChildCount() > 0));
        View row = list.getChildAt(0);
        assertEquals("Drawing", ((TextView) row.findViewById(R.id.text_item_name_category)).getText().toString());
        RecyclerView apps = row.findViewById(R.id.recycler_view_section);
        assertTrue(Waits.until(() -> apps.getChildCount() > 0));
        assertEquals("Coloring Book", ((TextView) apps.getChildAt(0).findViewById(R.id.text_app_name)).getText().toString());

        // The click goes to the icon view, not to the row itself.
        apps.getChildAt(0).findViewById(R.id.img_app_icon).performClick();
        assertEquals("market://details?id=com.example.coloring", nextStarted());
        row.findViewById(R.id.btn_more_item).performClick();
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals(MoreAppsCategoryList.class.getName(), more.getComponent().getClassName());

        // Builds the screen from the captured intent, so it receives the same extras that name the
        // "Drawing" category.
        activity = Robolectric.buildActivity(MoreAppsCategoryList.class, more).setup().get();
        assertEquals("Drawing", ((TextView) activity.findViewById(R.id.text_toolbar_sub_title)).getText().toString());
        RecyclerView full = activity.findViewById(R.id.card_recycler_view);
        assertTrue(Waits.until(() -> full.getChildCount() == 3));
        assertEquals("Sketch Pad", ((TextView) full.getChildAt(2).findViewById(R.id.text_app_name)).getText().toString());
        full.getChildAt(1).performClick();
        assertEquals("market://details?id=com.example.anime", nextStarted());

        full.getChildAt(2).findViewById(R.id.image_popup_menu).performClick();
        // The popup menu lives in its own window outside the activity's view tree. The test reads
        // WindowManagerGlobal's private mViews list and searches the most recently added window.
        List<View> windows = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        ListView menu = listIn(windows.get(windows.size() - 1));
        assertEquals(activity.getString(R.string.install), menu.getAdapter().getItem(0).toString());
        menu.performItemClick(null, 0, 0);
        assertEquals("market://details?id=com.example.sketch", nextStarted());
    }

    /**
     * Depth-first search that returns the first ListView found, or null when the subtree has none.
     */
    private static ListView listIn(View view) {
        if (view instanceof ListView) return (ListView) view;
        // Keeping the instanceof check in the loop condition ends the loop at once on a leaf view,
        // before any cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = listIn(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void failedRequestToastsAndRetryLoads() {
        // Saved so the working client can be put back for the retry and at the end of the test.
        RetrofitClient working = MyApplication.retrofitClient1;
        // A failure whose exception carries no message.
        MyApplication.retrofitClient1 = new Retrofit.Builder().baseUrl("http://127.0.0.1:1/")
                .client(new OkHttpClient.Builder().addInterceptor(chain -> { throw new IOException(); }).build())
                .addConverterFactory(GsonConverterFactory.create()).build().create(RetrofitClient.class);
        View root = host();
        assertTrue(Waits.until(() -> shown(root, R.id.data_view)));
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertTrue(MyApplication.isFailedLoadDataFromServer);
        assertTrue(!shown(root, R.id.loading_progress_bar));

        MyApplication.retrofitClient1 = working;
        // The tap retries with the restored client, which must fill the list and hide the data
        // view.
        root.findViewById(R.id.data_view).performClick();
        RecyclerView list = root.findViewById(R.id.item_recycler_view);
        assertTrue(Waits.until(() -> list.getChildCount() > 0));
        assertTrue(!shown(root, R.id.data_view));

        // Left before a failure comes: it is still recorded, with no toast for a screen that is gone.
        Queue<Runnable> held = new ConcurrentLinkedQueue<>();
        // Port 1 on loopback is not expected to answer, and callbackExecutor(held::add) parks the
        // resulting failure until the test runs it.
        MyApplication.retrofitClient1 = new Retrofit.Builder().baseUrl("http://127.0.0.1:1/").callbackExecutor(held::add)
                .addConverterFactory(GsonConverterFactory.create()).build().create(RetrofitClient.class);
        // Cleared so the later check can pass only if this failed request sets the flag again.
        MyApplication.isFailedLoadDataFromServer = false;
        host();
        assertTrue(Waits.until(() -> !held.isEmpty()));
        // The fragment that host() just added is taken to be the first one the manager lists.
        activity.getSupportFragmentManager().beginTransaction().remove(activity.getSupportFragmentManager().getFragments().get(0)).commitNow();
        held.poll().run();
        assertTrue(MyApplication.isFailedLoadDataFromServer);
        MyApplication.retrofitClient1 = working;
    }

    @Test
    public void offlineShowsNetworkViewUntilOnline() {
        // The current network info is saved, and the shadow then reports no active network, so the
        // fragment sees itself offline.
        ConnectivityManager cm = (ConnectivityManager) MyApplication.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        View root = host();
        assertTrue(shown(root, R.id.network_view));
        root.findViewById(R.id.network_view).performClick();
        assertEquals(activity.getString(R.string.no_network_found), ShadowToast.getTextOfLatestToast());

        shadowOf(cm).setActiveNetworkInfo(online);
        // Once online, the tap reloads and hides the network view straight away.
        root.findViewById(R.id.network_view).performClick();
        assertTrue(!shown(root, R.id.network_view));
        RecyclerView list = root.findViewById(R.id.item_recycler_view);
        assertTrue(Waits.until(() -> list.getChildCount() > 0));
    }

    @Test
    public void deletingAnAppLeavesTheOthersShown() {
        RecyclerView list = host().findViewById(R.id.item_recycler_view);
        assertTrue(Waits.until(() -> list.getChildCount() > 0));
        RecyclerView apps = list.getChildAt(0).findViewById(R.id.recycler_view_section);
        // The first category's section holds three apps, and the third is Sketch Pad.
        assertTrue(Waits.until(() -> apps.getChildCount() == 3));
        View sketchPad = apps.getChildAt(2);
        ((SmallImageInStoreScreenAdapter) apps.getAdapter()).deleteItem(0);
        assertEquals(View.VISIBLE, sketchPad.getVisibility());
        // The count is polled because the removed child leaves the RecyclerView on a later layout
        // pass, not during deleteItem.
        assertTrue(Waits.until(() -> apps.getChildCount() == 2));
    }
}
