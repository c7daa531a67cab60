package com.talvenia.drawing.ui.activities;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** What a user does on these screens (tap, go offline) and what they see. */
final class Tap {

    static final String RATE = "market://details?id=com.talvenia.drawing";

    /** A finger's tap (down, then up) on the row at the adapter position. */
    static void row(RecyclerView list, int position) {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void view(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity started since the last call, checking that it was the only one. */
    static Intent started() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNull("a second activity was started", shadowOf(app).getNextStartedActivity());
        return intent;
    }

    /** The intent offered by the chooser that was started. */
    static Intent chosen() {
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }


    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
