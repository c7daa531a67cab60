package com.talvenia.drawing.ui.fragments;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.talvenia.drawing.R;
import com.talvenia.drawing.ui.activities.MainActivity;

import org.robolectric.Robolectric;

import java.time.Duration;

import stubs.Servers;

import static org.robolectric.Shadows.shadowOf;

/** Opens MainActivity as the launcher does and hands the tests one tab of its pager. */
final class Tabs {

    static MainActivity activity;

    /** The view of the fragment on the page (0 Videos, 1 Drawings), with the replacement servers up. */
    static View open(int page) {
        Servers.start();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + page).getView();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps the view as a user does; its press animation runs before the tap takes effect. */
    static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

}
