/*
 * Opens the Videos tab through Tabs and checks its list, paging, pull-to-refresh and error views
 * against stub servers. useApi writes MyApplication's static retrofitApi by reflection.
 * editQueries wraps the current client in a dynamic proxy that edits each query map before
 * forwarding the call, so a test can rewrite playlist ids, video ids or keys in flight. Where a
 * test later expects a normal load, it first puts back the real client it saved. Rows are read
 * through row(), which scrolls to a position and idles the looper before fetching its holder.
 */
package com.talvenia.drawing.ui.fragments;

import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talvenia.drawing.R;
import com.talvenia.drawing.Waits;
import com.talvenia.drawing.app.MyApplication;
import com.talvenia.drawing.ui.activities.YouTubePlayerActivity;
import com.talvenia.drawing.youtube.retrofit.RetrofitApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.Consumer;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import static com.talvenia.drawing.ui.fragments.Tabs.tap;
import static com.talvenia.drawing.ui.fragments.Tabs.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Videos tab (MainPlaylistFragment, MainPlaylistAdapter) against the replacement YouTube Data API. */
@RunWith(RobolectricTestRunner.class)
public class MainPlaylistFragmentTest {

    /**
     * Both fields are set by openVideosTab, so each test calls it before any helper that reads
     * them.
     */
    private View tab;
    private RecyclerView list;

    private void openVideosTab() {
        tab = Tabs.open(0);
        list = tab.findViewById(R.id.recyclerView);
    }

    /** Waits until the list shows rows whose durations have arrived. */
    private boolean rowsLoaded() {
        return Waits.until(() -> list.getChildCount() > 0 && text(list.getChildAt(0), R.id.duration).length() > 0);
    }

    private View row(int position) {
        list.scrollToPosition(position);
        // Idles the main looper after the scroll so the pending layout has run before the holder
        // is looked up. The position must be inside the adapter's count, or the lookup finds no
        // holder.
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Points the app's YouTube client elsewhere (MyApplication keeps it in a static field). */
    private static void useApi(RetrofitApi api) throws Exception {
        Field field = MyApplication.class.getDeclaredField("retrofitApi");
        field.setAccessible(true);
        // The null target works only because retrofitApi is a static field.
        field.set(null, api);
    }

    /** Has the app's YouTube client change each query (listRepos and videoDetail take one map) before sending it. */
    private static void editQueries(Consumer<Map<String, String>> edit) throws Exception {
        RetrofitApi real = MyApplication.getRetrofitApi();
        // The proxy edits the map in place and then invokes the same method on the saved real
        // client. It returns whatever that client returns.
        useApi((RetrofitApi) Proxy.newProxyInstance(RetrofitApi.class.getClassLoader(), new Class<?>[]{RetrofitApi.class}, (proxy, method, args) -> {
            edit.accept((Map<String, String>) args[0]);
            return method.invoke(real, args);
        }));
    }

    @Test
    public void listsPublicVideosWithDurationsAndTapOpensPlayer() {
        openVideosTab();
        assertTrue(rowsLoaded());
        View first = list.getChildAt(0);
        assertEquals("How to Draw a Chibi Girl", text(first, R.id.title));
        assertEquals("3:05", text(first, R.id.duration));
        assertFalse(text(first, R.id.updated).isEmpty());

        first.performClick();
        // Tabs.activity is the activity that Tabs.open built, so the started intent is read from
        // its shadow.
        Intent started = shadowOf(Tabs.activity).getNextStartedActivity();
        assertEquals(YouTubePlayerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("chibiGirl01", started.getStringExtra(YouTubePlayerActivity.EXTRA_VIDEO_ID));
    }

    @Test
    public void scrollingLoadsNextPagesUntilNoneIsLeftSkippingPrivateItems() throws Exception {
        List<String> pageSizes = new ArrayList<>();
        editQueries(query -> {
            // Records maxResults only for queries that carry playlistId, which leaves video-detail
            // requests out of the count.
            if (query.containsKey("playlistId")) pageSizes.add(query.get("maxResults"));
        });
        openVideosTab();
        assertTrue(rowsLoaded());
        View loadMore = tab.findViewById(R.id.load_more_view);
        int count = 0;
        // Repeats until a scroll to the last row adds no rows. Each pass scrolls to the end, waits
        // for the load-more view to hide, then compares counts. Starting at 0 guarantees the first
        // pass runs, because the list already has rows.
        while (count != list.getAdapter().getItemCount()) {
            count = list.getAdapter().getItemCount();
            list.scrollToPosition(count - 1);
            assertTrue(Waits.until(() -> loadMore.getVisibility() == View.GONE));
        }
        List<String> titles = new ArrayList<>();
        // row(i) brings each position into view, since only rows near the screen have holders. The
        // shared title prefix is stripped so only the names are compared.
        for (int i = 0; i < count; i++) titles.add(text(row(i), R.id.title).replace("How to Draw a Chibi ", ""));
        // The twelve playlist entries give eleven rows: chibiDraft7 has no row.
        assertEquals(Arrays.asList("Girl", "Cat", "Boy", "Dog", "Fox", "Owl", "Bear", "Maid", "Frog", "Bunny", "Hero"), titles);
        // Durations come from separate requests after the rows, so the last row's duration is
        // polled for.
        assertTrue(Waits.until(() -> "60:05".equals(text(row(10), R.id.duration))));
        // Each page asks for 9.
        assertEquals(Arrays.asList("9", "9"), pageSizes);
    }

    @Test
    public void pullToRefreshEndsWithinASecondKeepingTheRows() throws Exception {
        openVideosTab();
        assertTrue(rowsLoaded());
        SwipeRefreshLayout swipe = tab.findViewById(R.id.swipe_refresh);
        // Turning the spinner on by hand stands in for the pull gesture, before the listener is
        // called directly.
        swipe.setRefreshing(true);
        // The layout calls its listener when the spinner's animation ends, which Robolectric does not run.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // Lets one second of main-looper time pass, covering any delayed post that ends the
        // refresh. The spinner must be off by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(swipe.isRefreshing());
        assertEquals("How to Draw a Chibi Girl", text(row(0), R.id.title));
    }

    @Test
    public void unknownPlaylistShowsDataView() throws Exception {
        // Saved first because editQueries replaces the client, and the retry below needs the
        // unedited one.
        RetrofitApi real = MyApplication.getRetrofitApi();
        editQueries(query -> query.put("playlistId", "PLnoSuchPlaylist"));
        openVideosTab();
        View dataView = tab.findViewById(R.id.data_view);
        assertTrue(Waits.until(() -> dataView.getVisibility() == View.VISIBLE));
        assertEquals(0, list.getAdapter().getItemCount());

        // A tap on it asks again; the list shows and the data view goes.
        useApi(real);
        tap(dataView);
        assertTrue(rowsLoaded());
        assertEquals(View.GONE, dataView.getVisibility());
    }

    @Test
    public void offlineShowsNetworkViewAndTapsRetry() throws Exception {
        // The returned network info is kept and passed back later to bring the device online
        // again.
        NetworkInfo online = Waits.network(null);
        openVideosTab();
        View networkView = tab.findViewById(R.id.network_view);
        View dataView = tab.findViewById(R.id.data_view);
        assertEquals(View.VISIBLE, networkView.getVisibility());
        tap(networkView);
        assertEquals(Tabs.activity.getString(R.string.no_network_found), ShadowToast.getTextOfLatestToast());

        // Back online but the server cannot be reached: the data view shows, and a tap on it retries.
        Waits.network(online);
        RetrofitApi real = MyApplication.getRetrofitApi();
        useApi(new Retrofit.Builder().baseUrl("http://127.0.0.1:1/").addConverterFactory(GsonConverterFactory.create()).build().create(RetrofitApi.class));
        tap(networkView);
        // The network view hides as soon as it is tapped, before any answer arrives.
        assertEquals(View.GONE, networkView.getVisibility());
        assertTrue(Waits.until(() -> dataView.getVisibility() == View.VISIBLE));
        useApi(real);
        tap(dataView);
        assertTrue(rowsLoaded());
    }

    @Test
    public void aRemovedOrRefusedVideoKeepsItsDurationBlank() throws Exception {
        editQueries(query -> {
            // The first video's detail request is pointed at an id the stub does not know, and the
            // second's key is blanked.
            if ("chibiGirl01".equals(query.get("id"))) query.put("id", "removedVideo");
            if ("chibiCat002".equals(query.get("id"))) query.put("key", "");
        });
        openVideosTab();
        assertTrue(Waits.until(() -> list.getAdapter().getItemCount() > 0));
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // Waiting for row 10's duration shows the second page's details have come, so the blanks
        // checked at rows 0 and 1 are final rather than still pending.
        assertTrue(Waits.until(() -> list.getAdapter().getItemCount() == 11 && "60:05".equals(text(row(10), R.id.duration))));
        assertEquals("", text(row(0), R.id.duration));
        assertEquals("", text(row(1), R.id.duration));
        assertEquals("62:03", text(row(2), R.id.duration));
    }

    @Test
    public void leavingBeforeThePlaylistComesAddsNothing() throws Exception {
        Queue<Runnable> held = new ConcurrentLinkedQueue<>();
        // callbackExecutor(held::add) parks every answer in held instead of delivering it, so the
        // test chooses when the playlist response reaches the fragment.
        useApi(new Retrofit.Builder().baseUrl(System.getProperty("youtube.api.url")).callbackExecutor(held::add)
                .addConverterFactory(GsonConverterFactory.create()).build().create(RetrofitApi.class));
        openVideosTab();
        assertTrue(Waits.until(() -> !held.isEmpty()));
        // The tag follows the support FragmentPagerAdapter's naming for page 0 of view_pager.
        Fragment videos = Tabs.activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":0");
        videos.getFragmentManager().beginTransaction().remove(videos).commitNow();
        // The parked answer runs only after the fragment is gone, and the list must stay empty.
        held.poll().run();
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
