package com.brarilix.lib.ads;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The ad timer lets no ad through on its first call, then one every 2 s at most. */
@RunWith(RobolectricTestRunner.class)
public class GAdmobTimerTest {

    @Test
    public void oneAdInTwoSecondsAfterTheFirstCall() {
        GAdmobTimer.first = false;
        GAdmobTimer.startTime = 0;
        assertFalse(GAdmobTimer.delayed());
        assertTrue(GAdmobTimer.delayed());
        assertFalse(GAdmobTimer.delayed());
        GAdmobTimer.startTime -= 1990; // as if almost 2 s had passed since the last ad
        assertFalse(GAdmobTimer.delayed());
        GAdmobTimer.startTime -= 2000;
        assertTrue(GAdmobTimer.delayed());
        assertFalse(GAdmobTimer.delayed());
    }
}
