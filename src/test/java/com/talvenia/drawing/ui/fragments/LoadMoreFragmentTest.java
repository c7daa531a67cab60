/*
 * Hosts LoadMoreFragment on its own against the stub servers and follows its list from the first
 * page to the end of the playlist. The test checks that the first ten videos sit below a load row
 * of view type 1, and that tapping a row starts an activity carrying that row's video id. Repeated
 * scrolls to the last position fill fragment.videoList until the adapter's isMoreDataAvailable
 * turns false. A direct task(51) request then ends in a toast that shows the failure's message.
 */
package com.talvenia.drawing.ui.fragments;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.talvenia.drawing.R;
import com.talvenia.drawing.models.VideoListItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.talvenia.drawing.ui.fragments.FragmentHost.host;
import static com.talvenia.drawing.ui.fragments.FragmentHost.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoadMoreFragmentTest {

    @Test
    public void listsTheFirstTenVideosOnceBelowItsLoadRowThenTheRestOnScroll() {
        stubs.Servers.start();
        LoadMoreFragment fragment = host(new LoadMoreFragment());
        RecyclerView list = fragment.getView().findViewById(R.id.item_recycler_view);
        // More than one child is awaited because child 0 is the load row, so the first video row
        // is child 1.
        assertTrue(until(() -> list.getAdapter().getItemCount() > 0 && list.getChildCount() > 1));
        // 10 videos and, with the banner preference off, the load row at the top.
        assertEquals(11, list.getAdapter().getItemCount());
        assertEquals(1, list.getAdapter().getItemViewType(0));
        assertEquals("How to Draw a Chibi Girl", ((TextView) list.getChildAt(1).findViewById(R.id.title)).getText().toString());

        list.getChildAt(1).performClick();
        Intent started = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals("chibiGirl01", started.getStringExtra("video_id"));

        // Scrolling to the end lists each video of the playlist once, then stops asking.
        assertTrue(until(() -> {
            // Scrolls again on every poll because each arriving page moves the last position.
            // Polling stops once the adapter reports that no more data is available.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return !fragment.adapter.isMoreDataAvailable;
        }));
        List<String> ids = new ArrayList<>();
        // Counts only entries whose view type is "items", so the load row's entry stays out of the
        // id list.
        for (VideoListItem video : fragment.videoList) if (video.getViewType().equals("items")) ids.add(video.getId());
        assertEquals(Arrays.asList("chibiGirl01", "chibiCat002", "chibiBoy003", "chibiDog004", "chibiFox005", "chibiOwl006",
                "chibiDraft7", "chibiBear08", "chibiMaid09", "chibiFrog10", "chibiBunn11", "chibiHero12"), ids);
        // and the load row stays the only other row.
        assertEquals(13, fragment.videoList.size());

        // The replacement refuses more than 50: the failed request shows its message.
        fragment.task(51);
        assertTrue(until(() -> "End of input at character 0 of ".equals(ShadowToast.getTextOfLatestToast())));
    }
}
