package com.brarilix.lib.utils;

import android.view.animation.Interpolator;

/**
 * Half a sine wave: goes from 0 to 1 at the middle and back to 0, so a press animation returns
 * the view to where it started. Input 0.5 gives 1.
 */
public class CycleInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float input) {
        return (float) Math.sin(Math.PI * input);
    }
}
