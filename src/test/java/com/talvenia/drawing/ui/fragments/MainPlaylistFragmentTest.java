package com.talvenia.drawing.ui.fragments;

import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Looper;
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
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Points the app's YouTube client elsewhere (MyApplication keeps it in a static field). */
    private static void useApi(RetrofitApi api) throws Exception {
        Field field = MyApplication.class.getDeclaredField("retrofitApi");
        field.setAccessible(true);
        field.set(null, api);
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
        Intent started = shadowOf(Tabs.activity).getNextStartedActivity();
        assertEquals(YouTubePlayerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("chibiGirl01", started.getStringExtra(YouTubePlayerActivity.EXTRA_VIDEO_ID));
    }

    @Test
    public void scrollingLoadsNextPagesUntilNoneIsLeftSkippingPrivateItems() {
        openVideosTab();
        assertTrue(rowsLoaded());
        View loadMore = tab.findViewById(R.id.load_more_view);
        int count = 0;
        while (count != list.getAdapter().getItemCount()) {
            count = list.getAdapter().getItemCount();
            list.scrollToPosition(count - 1);
            assertTrue(Waits.until(() -> loadMore.getVisibility() == View.GONE));
        }
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < count; i++) titles.add(text(row(i), R.id.title).replace("How to Draw a Chibi ", ""));
        assertEquals(Arrays.asList("Girl", "Cat", "Boy", "Dog", "Fox", "Owl", "Bear", "Maid", "Frog", "Bunny", "Hero"), titles);
        assertTrue(Waits.until(() -> "60:05".equals(text(row(10), R.id.duration))));
    }

    @Test
    public void pullToRefreshEndsWithinASecondKeepingTheRows() throws Exception {
        openVideosTab();
        assertTrue(rowsLoaded());
        SwipeRefreshLayout swipe = tab.findViewById(R.id.swipe_refresh);
        swipe.setRefreshing(true);
        // The layout calls its listener when the spinner's animation ends, which Robolectric does not run.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(swipe.isRefreshing());
        assertEquals("How to Draw a Chibi Girl", text(row(0), R.id.title));
    }

    @Test
    public void unknownPlaylistShowsDataView() throws Exception {
        RetrofitApi real = MyApplication.getRetrofitApi();
        useApi((RetrofitApi) Proxy.newProxyInstance(RetrofitApi.class.getClassLoader(), new Class<?>[]{RetrofitApi.class}, (proxy, method, args) -> {
            ((Map<String, String>) args[0]).put("playlistId", "PLnoSuchPlaylist");
            return method.invoke(real, args);
        }));
        openVideosTab();
        assertTrue(Waits.until(() -> tab.findViewById(R.id.data_view).getVisibility() == View.VISIBLE));
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void offlineShowsNetworkViewAndTapsRetry() throws Exception {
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
        assertEquals(View.GONE, networkView.getVisibility());
        assertTrue(Waits.until(() -> dataView.getVisibility() == View.VISIBLE));
        useApi(real);
        tap(dataView);
        assertTrue(rowsLoaded());
    }
}
