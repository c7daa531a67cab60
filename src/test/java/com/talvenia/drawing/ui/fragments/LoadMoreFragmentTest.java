package com.talvenia.drawing.ui.fragments;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.talvenia.drawing.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.talvenia.drawing.ui.fragments.FragmentHost.host;
import static com.talvenia.drawing.ui.fragments.FragmentHost.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoadMoreFragmentTest {

    @Test
    public void listsTheFirstTenVideosOnceBelowItsLoadRow() {
        stubs.Servers.start();
        LoadMoreFragment fragment = host(new LoadMoreFragment());
        RecyclerView list = fragment.getView().findViewById(R.id.item_recycler_view);
        assertTrue(until(() -> list.getAdapter().getItemCount() > 0 && list.getChildCount() > 1));
        // 10 videos and, with the banner preference off, the load row at the top.
        assertEquals(11, list.getAdapter().getItemCount());
        assertEquals(1, list.getAdapter().getItemViewType(0));
        assertEquals("How to Draw a Chibi Girl", ((TextView) list.getChildAt(1).findViewById(R.id.title)).getText().toString());

        list.getChildAt(1).performClick();
        Intent started = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals("chibiGirl01", started.getStringExtra("video_id"));
    }
}
