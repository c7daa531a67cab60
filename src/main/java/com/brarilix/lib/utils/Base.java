package com.brarilix.lib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;

/**
 * Holds the current context and activity for helpers that are called without one. Each
 * initialize call replaces the context; the activity is replaced only when an Activity is passed,
 * so an application context keeps the last activity.
 */
public class Base {

    private static Context context;
    private static Activity activity;

    public static void initialize(Context context) {
        Base.context = context;
        if (context instanceof Activity) {
            Base.activity = (Activity) context;
        }
    }

    public static Context getContext() {
        return context;
    }

    public static Activity getActivity() {
        return activity;
    }

    /**
     * The content root of the current activity, or null before any activity was passed.
     */
    public static View getView() {
        if (activity == null) {
            return null;
        }
        return activity.findViewById(android.R.id.content);
    }

    public static Resources getResources() {
        return context.getResources();
    }
}
