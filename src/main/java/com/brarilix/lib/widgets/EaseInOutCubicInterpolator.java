/*
 * A cubic ease-in-out timing curve for Android animators. The first half of the input accelerates
 * as 0.5·(2t)³ and the second half mirrors it, so the output rises from 0 to 1 and passes 0.5 at
 * t=0.5.
 */
package com.brarilix.lib.widgets;

import android.animation.TimeInterpolator;

/* ======================================= Easing Functions ======================================= */
//
// Usage:
// ObjectAnimator myAnimation = ObjectAnimator.ofFloat(myObject, "alpha", 1f);
// myAnimation.setInterpolator(new EaseInOutCubicInterpolator());
//

public class EaseInOutCubicInterpolator implements TimeInterpolator
{
    @Override
    public float getInterpolation(float input)
    {
        float position = input*2;
        if (position < 1) {
            return 0.5f*position*position*position;
        } else {
            // Shifting by 2 makes the second half the mirror image of the first. For example,
            // input 0.75 gives position -0.5, and 0.5·(-0.125+2) = 0.9375.
            position -= 2;
            return 0.5f*(position*position*position+2);
        }
    }
}
