/*
 * Collects a toast's activity, message and duration in a chainable Builder; build() copies them
 * into a CustomToast whose show() hands them to Toast.makeText.
 */
package com.brarilix.lib.utils;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

/**
 * A Toast built step by step: new CustomToast.Builder().with(activity).view(view)
 * .message(text).duration(Toast.LENGTH_SHORT).build().show().
 */
public class CustomToast {

    private Activity activity;
    private String message;
    private int duration;

    /**
     * Values are copied, so changing the builder after build() leaves this toast as it was.
     */
    private CustomToast(Builder builder) {
        this.activity = builder.activity;
        this.message = builder.message;
        this.duration = builder.duration;
    }

    public void show() {
        // Makes a new Toast on each call, so one CustomToast can be shown more than once.
        Toast.makeText(activity, message, duration).show();
    }

    public static class Builder {

        private Activity activity;
        /**
         * Taken from callers but not drawn: the system draws the toast.
         */
        private View view;
        private String message;
        /**
         * Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1).
         */
        private int duration;

        /**
         * Each setter stores one value and returns this builder for chaining; unset fields keep
         * their defaults, null or 0.
         */
        public Builder with(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder view(View view) {
            this.view = view;
            return this;
        }

        public Builder message(String message) {
            this.message = message;
            return this;
        }

        public Builder duration(int duration) {
            this.duration = duration;
            return this;
        }

        public CustomToast build() {
            return new CustomToast(this);
        }
    }
}
