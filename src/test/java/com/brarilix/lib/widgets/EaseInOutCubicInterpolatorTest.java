/*
 * Checks the easing curve at both ends, the quarters and the middle.
 */
package com.brarilix.lib.widgets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** Slow, fast, slow, meeting at the middle. */
@RunWith(RobolectricTestRunner.class)
public class EaseInOutCubicInterpolatorTest {

    @Test
    public void easesInAndOut() {
        EaseInOutCubicInterpolator ease = new EaseInOutCubicInterpolator();
        // The expected values match 4t³ below the middle and 1 − 4(1 − t)³ above it. For example,
        // 0.25 gives 4 × 0.015625 = 0.0625, and 0.75 gives 1 − 4 × 0.015625 = 0.9375.
        float[][] points = {{0, 0}, {0.25f, 0.0625f}, {0.5f, 0.5f}, {0.75f, 0.9375f}, {1, 1}};
        for (float[] p : points) assertEquals(p[1], ease.getInterpolation(p[0]), 1e-6f);
    }
}
