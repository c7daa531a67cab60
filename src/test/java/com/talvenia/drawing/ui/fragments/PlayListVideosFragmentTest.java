package com.talvenia.drawing.ui.fragments;

import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.talvenia.drawing.R;
import com.talvenia.drawing.Waits;
import com.talvenia.drawing.adapters.PlayListRecyclerAdapterWithLoadMoreProgressBar;
import com.talvenia.drawing.app.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import static com.talvenia.drawing.ui.fragments.FragmentHost.host;
import static com.talvenia.drawing.ui.fragments.FragmentHost.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayListVideosFragmentTest {

    @Before
    public void servers() {
        stubs.Servers.start();
    }

    /** The list waits for the more-apps data that the Market tab loads into MyApplication. */
    private static void loadMoreApps() throws Exception {
        MyApplication.moreAppItemDataArrayCategoryList = MyApplication.retrofitClient1.getMoreApps().execute().body();
    }

    private static RecyclerView list(PlayListVideosFragment fragment) {
        return fragment.getView().findViewById(R.id.item_recycler_view);
    }

    /** The fragment hands a page to the list a moment after the page comes: that moment passes before this returns. */
    private static boolean rows(RecyclerView list, int count) {
        boolean shown = until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return shown;
    }

    /** Pulls to refresh (Robolectric runs no spinner animation, whose end calls the listener). */
    private static void refresh(PlayListVideosFragment fragment) throws Exception {
        SwipeRefreshLayout swipe = fragment.getView().findViewById(R.id.swipe_refresh);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsThePlaylistOnceOnScrollAndOnRefresh() throws Exception {
        loadMoreApps();
        PlayListVideosFragment fragment = host(new PlayListVideosFragment());
        RecyclerView list = list(fragment);
        assertTrue(rows(list, 10));
        assertEquals("12", ShadowToast.getTextOfLatestToast());
        assertEquals("How to Draw a Chibi Girl", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());

        // Scrolling down asks for the next page; its 2 join the first 10, and no more come.
        list.scrollToPosition(9);
        assertTrue(rows(list, 12));
        list.scrollToPosition(11);
        assertTrue(until(() -> "No More Data Available".equals(ShadowToast.getTextOfLatestToast())));

        // Pulling to refresh loads the first 10 again in place of the 12.
        refresh(fragment);
        assertTrue(rows(list, 10));

        list.getChildAt(1).performClick();
        Intent started = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals("chibiCat002", started.getStringExtra("video_id"));

        // A row shifted up by a deletion still opens its own video.
        View boy = list.getChildAt(2);
        ((PlayListRecyclerAdapterWithLoadMoreProgressBar) list.getAdapter()).deleteItem(0);
        boy.performClick();
        assertEquals("chibiBoy003", shadowOf(fragment.getActivity()).getNextStartedActivity().getStringExtra("video_id"));

        // Scrolling down the refreshed list asks for the next page again: its 2 join the 9 left.
        list.scrollToPosition(8);
        assertTrue(rows(list, 11));
    }

    @Test
    public void offlineShowsTheNetworkViewAndATapRetriesOnceOnline() throws Exception {
        loadMoreApps();
        NetworkInfo online = Waits.network(null);
        PlayListVideosFragment fragment = host(new PlayListVideosFragment());
        View networkView = fragment.getView().findViewById(R.id.network_view);
        assertEquals(View.VISIBLE, networkView.getVisibility());
        assertEquals(View.GONE, list(fragment).getVisibility());

        networkView.performClick();
        assertEquals("No network connection", ShadowToast.getTextOfLatestToast());

        Waits.network(online);
        networkView.performClick();
        assertEquals(View.GONE, networkView.getVisibility());
        assertTrue(rows(list(fragment), 10));

        // The third load online (the tap, two refreshes) asks for an interstitial ad.
        refresh(fragment);
        assertTrue(rows(list(fragment), 10));
        refresh(fragment);
        assertTrue(rows(list(fragment), 10));
    }

    @Test
    public void failedMoreAppsLoadShowsTheDataViewAndATapRetries() throws Exception {
        MyApplication.isFailedLoadDataFromServer = true;
        PlayListVideosFragment fragment = host(new PlayListVideosFragment());
        View dataView = fragment.getView().findViewById(R.id.data_view);
        assertTrue(until(() -> dataView.getVisibility() == View.VISIBLE));

        loadMoreApps();
        dataView.performClick();
        assertEquals(View.GONE, dataView.getVisibility());
        assertTrue(rows(list(fragment), 10));
    }
}
