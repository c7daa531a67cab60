/*
 * Opens the Drawings tab through Tabs.open(1) and checks DrawingFragment's list: its rows, the
 * intent a tap starts, and that rebuilding the page's view does not add rows twice. The other
 * tests go offline through Waits.network, or swap the static MyApplication.retrofitClient for one
 * that fails, answers with an error or holds its callback, then restore the real one so a later
 * load succeeds. Loads are asynchronous, so checks poll through Waits.until.
 */
package com.talvenia.drawing.ui.fragments;

import android.content.Intent;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.talvenia.drawing.R;
import com.talvenia.drawing.Waits;
import com.talvenia.drawing.api.retrofit.client.RetrofitClient;
import com.talvenia.drawing.app.MyApplication;
import com.talvenia.drawing.ui.activities.DrawingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import static com.talvenia.drawing.ui.fragments.Tabs.tap;
import static com.talvenia.drawing.ui.fragments.Tabs.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Drawings tab (DrawingFragment, ListAdapter) against the replacement app server. */
@RunWith(RobolectricTestRunner.class)
public class DrawingFragmentTest {

    private View tab;
    private ListView list;

    private void openDrawingsTab() {
        tab = Tabs.open(1);
        list = tab.findViewById(R.id.listView_main);
    }

    private boolean rowsLoaded() {
        return Waits.until(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() > 0);
    }

    @Test
    public void listsDrawingsOfEveryCategoryAndTapOpensDrawingScreen() {
        openDrawingsTab();
        assertTrue(rowsLoaded());
        View first = list.getChildAt(0);
        assertEquals("Chibi Girl", text(first, R.id.item_title));
        assertEquals("5 (Steps)", text(first, R.id.item_description));
        // Row images load asynchronously, so the drawable is polled for.
        assertTrue(Waits.until(() -> ((ImageView) first.findViewById(R.id.item_image)).getDrawable() != null));
        assertEquals(6, list.getAdapter().getCount());
        View last = list.getAdapter().getView(5, null, list);
        assertEquals("Chibi Bunny", text(last, R.id.item_title));
        assertEquals("2 (Steps)", text(last, R.id.item_description));

        // Row 0 must start DrawingActivity with its name, a background address and its five step
        // images.
        list.performItemClick(first, 0, 0);
        Intent started = shadowOf(Tabs.activity).getNextStartedActivity();
        assertEquals(DrawingActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Chibi Girl", started.getStringExtra("name"));
        assertTrue(started.getStringExtra("background").endsWith("/images/bg_paper.png"));
        assertEquals(5, started.getStringArrayListExtra("image_list_array").size());

        // The pager's detach and attach make the view again on the same fragment: each drawing once.
        FragmentManager fragments = Tabs.activity.getSupportFragmentManager();
        // FragmentPagerAdapter tags each page android:switcher:<pager id>:<position>, so this
        // finds page 1.
        Fragment page = fragments.findFragmentByTag("android:switcher:" + R.id.view_pager + ":1");
        fragments.beginTransaction().detach(page).commitNow();
        fragments.beginTransaction().attach(page).commitNow();
        // Detach destroys the page's view and attach rebuilds it on the same fragment, so the list
        // is read afresh; six rows, not twelve, shows each drawing was added once.
        list = page.getView().findViewById(R.id.listView_main);
        assertTrue(rowsLoaded());
        assertEquals(6, list.getAdapter().getCount());
    }

    @Test
    public void offlineShowsNetworkViewAndTapsRetry() {
        // The value returned is kept and handed back later to go online again.
        NetworkInfo online = Waits.network(null);
        openDrawingsTab();
        View networkView = tab.findViewById(R.id.network_view);
        assertEquals(View.VISIBLE, networkView.getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        // Offline, a tap on the network view only toasts no_network_found.
        tap(networkView);
        assertEquals(tab.getResources().getString(R.string.no_network_found), ShadowToast.getTextOfLatestToast());
        Waits.network(online);
        // Online again, the same tap loads the list and hides the network view.
        tap(networkView);
        assertTrue(rowsLoaded());
        assertEquals(View.GONE, networkView.getVisibility());
        // Online now, the third tap requests the interstitial and still opens the drawing screen.
        for (int click = 0; click < 3; click++) {
            // Each of the three taps must still start the drawing screen for Chibi Girl.
            list.performItemClick(list.getChildAt(0), 0, 0);
            assertEquals("Chibi Girl", shadowOf(Tabs.activity).getNextStartedActivity().getStringExtra("name"));
        }
    }

    @Test
    public void serverFailureShowsDataViewAndTapRetries() {
        // Kept so the last retry can go back to the real client.
        RetrofitClient real = MyApplication.retrofitClient;
        // A failure whose exception carries no message.
        MyApplication.retrofitClient = new Retrofit.Builder().baseUrl("http://127.0.0.1:1/")
                .client(new OkHttpClient.Builder().addInterceptor(chain -> { throw new IOException(); }).build())
                .addConverterFactory(GsonConverterFactory.create()).build().create(RetrofitClient.class);
        // The interceptor throws before any request leaves, so the load fails and the data view
        // replaces the list.
        openDrawingsTab();
        View dataView = tab.findViewById(R.id.data_view);
        assertTrue(Waits.until(() -> dataView.getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, list.getVisibility());
        // An error answer (the video server has no drawings: 404) shows it again.
        MyApplication.retrofitClient = new Retrofit.Builder().baseUrl(MyApplication.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create()).build().create(RetrofitClient.class);
        // The retry uses whichever client is set at the tap, here one whose calls get an error
        // answer.
        tap(dataView);
        assertTrue(Waits.until(() -> dataView.getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, tab.findViewById(R.id.loading_progress_bar).getVisibility());
        MyApplication.retrofitClient = real;
        // With the real client back, this retry loads all six drawings and hides the data view.
        tap(dataView);
        assertTrue(rowsLoaded());
        assertEquals(View.GONE, dataView.getVisibility());
        assertEquals(6, list.getAdapter().getCount());
    }

    @Test
    public void leavingBeforeTheListComesIsNoCrash() {
        RetrofitClient real = MyApplication.retrofitClient;
        Queue<Runnable> held = new ConcurrentLinkedQueue<>();
        // callbackExecutor queues Retrofit's callbacks in held instead of running them, so the
        // answer waits until the test runs it.
        MyApplication.retrofitClient = new Retrofit.Builder().baseUrl(System.getProperty("drawing.server.url")).callbackExecutor(held::add)
                .addConverterFactory(GsonConverterFactory.create()).build().create(RetrofitClient.class);
        openDrawingsTab();
        assertTrue(Waits.until(() -> !held.isEmpty()));
        FragmentManager fragments = Tabs.activity.getSupportFragmentManager();
        // Removing page 1 tears the fragment and its view down before the callback runs.
        fragments.beginTransaction().remove(fragments.findFragmentByTag("android:switcher:" + R.id.view_pager + ":1")).commitNow();
        // Running the held callback after removal must not throw, and the list must be left
        // without an adapter.
        held.poll().run();
        MyApplication.retrofitClient = real;
        assertEquals(null, list.getAdapter());
    }
}
