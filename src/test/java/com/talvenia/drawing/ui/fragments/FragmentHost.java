package com.talvenia.drawing.ui.fragments;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;

import com.talvenia.drawing.Waits;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** No screen of the app hosts these fragments: each test hosts one in a plain support-library activity. */
final class FragmentHost {

    static <F extends Fragment> F host(F fragment) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(android.R.id.custom);
        activity.setContentView(container);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.custom, fragment).commitNow();
        return fragment;
    }

    /** Like Waits.until, but lets the main looper's clock run too (for delayed posts). */
    static boolean until(BooleanSupplier condition) {
        return Waits.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            return condition.getAsBoolean();
        });
    }
}
