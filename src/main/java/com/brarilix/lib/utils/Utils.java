/*
 * Static helpers for activities and display text: status bar and fullscreen window setup, margin
 * changes on a view, and formatting of timestamps, view counts and ISO-8601 durations into short
 * strings. It also restarts the app by scheduling an alarm for an activity and then ending the
 * process. The formatting methods are pure string transforms, except convertDateFormat, which
 * needs Base.getContext() to produce localized relative time.
 */
package com.brarilix.lib.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.threeten.bp.Duration;

import com.talvenia.drawing.utilities.LogDebug;

public class Utils {

    public static long startTime = 0;
    public static boolean first = false;

    /**
     * Does nothing below API 21. From API 21 the status bar color only takes effect when
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set, and the LAYOUT_FULLSCREEN and LAYOUT_STABLE flags
     * lay the content out behind the now transparent bar.
     */
    public static void changeStatusBarColor(Activity mActivity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = mActivity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    /**
     * requestWindowFeature has to run before the activity sets its content view, otherwise Android
     * throws, so call this early in onCreate.
     */
    public static void hidenStatusBar(Activity mActivity) {
        mActivity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void setViewMargins(View v, int left, int top, int right, int bottom) {
        // Only views whose layout params carry margins are changed; for any other view the call
        // does nothing. requestLayout is what makes the new margins show up.
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) v.getLayoutParams()).setMargins(left, top, right, bottom);
            v.requestLayout();
        }
    }

    /* Convert timestamp to PrettyTime duration Ex. 2022-04-27T13:12:57
                                                 -> Hai giờ trước*/
    public static String convertDateFormat(String timestamp) {
        String convertTimestampToPrettyTime = "";
        try {
            // The pattern has no zone field and the formatter keeps the default time zone, so the
            // timestamp is read as device-local time.
            @SuppressLint("SimpleDateFormat") SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
            Date currentDate = dateFormat.parse(timestamp);
            long time = currentDate.getTime();

            // Resolution runs down to seconds. Times less than a week away show as relative text,
            // and older ones fall back to an abbreviated date plus time.
            convertTimestampToPrettyTime = DateUtils
                    .getRelativeDateTimeString(Base.getContext(),
                            time,
                            DateUtils.SECOND_IN_MILLIS,
                            DateUtils.WEEK_IN_MILLIS, DateUtils.FORMAT_ABBREV_ALL).toString();

        } catch (ParseException e) {
            // A parse failure leaves the result as an empty string instead of throwing.
            LogDebug.printStackTrace(e);
        }

        return convertTimestampToPrettyTime;
    }

    public static String convertIntToString(int value) {
        return String.valueOf(value);
    }

    /**
     * Shortens the string by its length alone and truncates rather than rounds. A length of 4 to 6
     * drops three digits and adds K, and a longer one drops six and adds M: "12345" gives "12K"
     * and "1234567" gives "1M". Three characters or fewer are returned unchanged.
     */
    public static String convertViewCount(String viewCount) {
        String resViewCount;
        if (viewCount.length() > 3) {
            if (viewCount.length() <= 6) {
                String newViewCount = "";
                for (int i = 0; i < viewCount.length() - 3; ++i) {
                    newViewCount += viewCount.charAt(i);
                }
                resViewCount = newViewCount + "K";
            } else {
                String newViewCount = "";
                for (int i = 0; i < viewCount.length() - 6; ++i) {
                    newViewCount += viewCount.charAt(i);
                }
                resViewCount = newViewCount + "M";
            }
        } else {
            resViewCount = viewCount;
        }
        return resViewCount;
    }

    public static Integer convertStringToInteger(String data) {
        // Prefixing "" turns a null argument into the text "null", which then fails with
        // NumberFormatException rather than NullPointerException.
        Integer value = Integer.valueOf("" + data);
        return value;
    }

    /**
     * Parses an ISO-8601 duration and formats it as minutes:seconds, padding seconds to two digits
     * and folding hours into minutes. For example, "PT1H2M5S" is 3725 seconds, so 62 minutes
     * remain with 5 seconds, giving "62:05". A null input gives "".
     */
    public static String setDuration(String duration) {
        String newDuration = "";
        if (duration != null) {
            Duration callDuration = Duration.parse(duration);
            String minutes = Long.toString(callDuration.toMinutes());
            Long seconds = callDuration.minusMinutes(callDuration.toMinutes()).getSeconds();
            if (seconds < 10) {
                newDuration = minutes + ":0" + seconds;
            } else {
                newDuration = minutes + ":" + seconds;
            }
        }
        return newDuration;
    }

    // restart apps
    public static void restartApp(Class classCalled) {
        // Sets an RTC alarm that launches the given activity about 100 ms later, then ends the
        // process. The alarm has to be set first because nothing runs after System.exit.
        // FLAG_CANCEL_CURRENT replaces any pending intent already registered with the same request
        // code.
        AlarmManager mgr = (AlarmManager) Base.getContext().getSystemService(Context.ALARM_SERVICE);
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, PendingIntent.getActivity(Base.getContext(), 123456, new Intent(Base.getContext(), classCalled), PendingIntent.FLAG_CANCEL_CURRENT));
        System.exit(0);
    }

    // Retrieve hours:minutes:seconds from time string.
    public static String convertTimeFormat(String string_time) {
        String min = "";
        String sec = "";
        String hour = "";
        String time = "";

        // Skips the first two characters, then collects digits until H, M or S. "PT1H5M9S" gives
        // "01:05:09", "PT5M9S" gives "05:09", and "PT45S" gives "45". A missing minutes or seconds
        // field after a larger one reads as "00": "PT1H" gives "01:00:00".
        for (int i = 2; i < string_time.length(); i++) {
            char ch = string_time.charAt(i);
            if (ch >= '0' && ch <= '9') {
                time = time + ch;
            } else {
                switch (ch) {
                    case 'H':
                        // Single digits are padded to two so that every part of the output has a
                        // fixed width.
                        if (time.length() == 1)
                            hour = "0" + time;
                        else
                            hour = time;
                        break;
                    case 'M':
                        if (time.length() == 1)
                            min = "0" + time;
                        else
                            min = time;
                        break;
                    case 'S':
                        if (time.length() == 1)
                            sec = "0" + time;
                        else
                            sec = time;
                        break;
                }
                // Any non-digit clears the collected digits, including letters other than H, M and
                // S, so digits never carry over into the next field.
                time = "";
            }
        }
        // The output width follows the largest field that was found: with only seconds the result
        // is just the padded seconds, so "PT5S" gives "05".
        if (hour.isEmpty() && min.isEmpty()) {
            time = sec;
        } else if (hour.isEmpty()) {
            time = min + ":" + (sec.isEmpty() ? "00" : sec);
        } else {
            time = hour + ":" + (min.isEmpty() ? "00" : min) + ":" + (sec.isEmpty() ? "00" : sec);
        }
        return time;
    }

}
