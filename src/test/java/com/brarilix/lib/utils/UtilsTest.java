/*
 * Checks the text conversions used by the video lists: view counts, ISO-8601 durations in two
 * output forms, and publish times shown relative to the shadowed clock.
 */
package com.brarilix.lib.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowSystemClock;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The conversions of the video lists. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void viewCountsAreCutToThousandsAndMillions() {
        // Counts are cut off, not rounded. 1999 becomes "1K", 999999 becomes "999K" and 1234567
        // becomes "1M".
        assertEquals("999", Utils.convertViewCount("999"));
        assertEquals("1K", Utils.convertViewCount("1999"));
        assertEquals("999K", Utils.convertViewCount("999999"));
        assertEquals("1M", Utils.convertViewCount("1234567"));
    }

    @Test
    public void isoDurationsBecomeClockTimes() {
        // In `setDuration`, seconds are padded to two digits and minutes are not. Hours fold into
        // minutes, so 1 h 2 min 3 s gives 60 + 2 = "62:03". A null duration gives an empty string.
        assertEquals("3:05", Utils.setDuration("PT3M5S"));
        assertEquals("3:15", Utils.setDuration("PT3M15S"));
        assertEquals("62:03", Utils.setDuration("PT1H2M3S"));
        assertEquals("", Utils.setDuration(null));
        // In `convertTimeFormat`, hours and minutes are padded to two digits when present, and
        // missing minutes or seconds become "00". A seconds-only value stays bare: "PT45S" gives
        // "45".
        assertEquals("01:05:09", Utils.convertTimeFormat("PT1H5M9S"));
        assertEquals("12:30", Utils.convertTimeFormat("PT12M30S"));
        assertEquals("45", Utils.convertTimeFormat("PT45S"));
        assertEquals("03:00", Utils.convertTimeFormat("PT3M"));
        assertEquals("01:00:00", Utils.convertTimeFormat("PT1H"));
    }

    @Test
    public void publishedDatesAreRelativeForAWeek() throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        // Robolectric's clock starts at 1970; set it to noon on the day of the first timestamp.
        ShadowSystemClock.advanceBy(Duration.ofMillis(format.parse("2018-03-01T12:00:00").getTime() - ShadowSystem.currentTimeMillis()));
        // Two hours before the clock shows a relative time. `startsWith` allows for text after it.
        assertTrue(Utils.convertDateFormat("2018-03-01T10:00:00").startsWith("2 hr. ago"));
        // Nine days before the clock is past the relative range, so the month, day and time are
        // shown.
        assertTrue(Utils.convertDateFormat("2018-02-20T10:00:00").startsWith("Feb 20, 10:00"));
        // Text that does not parse as a timestamp gives an empty string rather than an exception.
        assertEquals("", Utils.convertDateFormat("last week"));
    }
}
