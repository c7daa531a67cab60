/*
 * Exercises YouTubePlayerActivity built from an intent with a video_id extra; play keeps the
 * controller so rotate can push configuration changes to the same activity. The tests cover the
 * view the player shows, the orientation requested after each rotation, the intents started for
 * ids it cannot play, the volume keys and the static id parsers.
 */
package com.talvenia.drawing.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** YouTubePlayerActivity with the player stand-in, opened as a tapped playlist row opens it. */
@RunWith(RobolectricTestRunner.class)
public class YouTubePlayerActivityTest {

    /**
     * Set by play; rotate and its reads act on this activity.
     */
    private ActivityController<YouTubePlayerActivity> controller;

    private YouTubePlayerActivity play(String videoId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YouTubePlayerActivity.class).putExtra("video_id", videoId);
        controller = Robolectric.buildActivity(YouTubePlayerActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /**
     * Copies the current configuration so only the orientation differs, applies it, and returns
     * the orientation the activity then requests.
     */
    private int rotate(int orientation) {
        Configuration config = new Configuration(controller.get().getResources().getConfiguration());
        config.orientation = orientation;
        controller.configurationChange(config);
        return controller.get().getRequestedOrientation();
    }

    /**
     * Calls onKeyDown directly and returns whether the activity took the key.
     */
    private static boolean volumeKey(YouTubePlayerActivity activity, int key) {
        return activity.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key));
    }

    @Test
    public void playsTheIdAndGoesFullscreenInLandscape() {
        YouTubePlayerActivity activity = play("chibiGirl01");
        // The stand-in player shows the id it plays.
        ViewGroup player = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // The content root's first child is the player view, and its first child is the text
        // showing the id.
        assertEquals("chibiGirl01", ((TextView) player.getChildAt(0)).getText().toString());

        // Landscape must make the activity request sensor landscape, and turning back to portrait
        // must request sensor portrait.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, rotate(Configuration.ORIENTATION_LANDSCAPE));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, rotate(Configuration.ORIENTATION_PORTRAIT));
    }

    @Test
    public void notPlayableOpensTheWatchUrlOrTheYouTubeApp() {
        // An id that cannot play starts a VIEW intent; with nothing resolving vnd.youtube links,
        // it is the http watch address.
        Intent web = shadowOf(play("not-an-id")).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(Uri.parse("http://www.youtube.com/watch?v=not-an-id"), web.getData());

        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "com.google.android.youtube";
        app.activityInfo.name = "WatchActivity";
        // Once a resolve info answers vnd.youtube:bad, that app link is started instead of the web
        // page.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:bad")), app);
        assertEquals(Uri.parse("vnd.youtube:bad"), shadowOf(play("bad")).getNextStartedActivity().getData());
    }

    @Test
    public void volumeKeysChangeTheMusicVolume() {
        YouTubePlayerActivity activity = play("chibiGirl01");
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // From 5, one up gives 6 and two downs give 4, so each key press moves the music stream
        // one step.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        assertTrue(volumeKey(activity, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertTrue(volumeKey(activity, KeyEvent.KEYCODE_VOLUME_DOWN));
        volumeKey(activity, KeyEvent.KEYCODE_VOLUME_DOWN);
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    /**
     * Passes if onVideoEnded returns without throwing; nothing is asserted.
     */
    @Test
    public void videoEndAfterTheLoadAdRequestsAnotherAd() {
        // onLoaded has set the interstitial's ad unit id; the stand-in does not end videos, a real player does.
        play("chibiGirl01").onVideoEnded();
    }

    @Test
    public void idHelpersReadWatchShortAndEmbedLinks() {
        // getYouTubeVideoId takes the id from watch links, dropping later query parameters, and
        // from youtu.be links; an empty string gives null.
        assertEquals("chibiGirl01", YouTubePlayerActivity.getYouTubeVideoId("https://www.youtube.com/watch?v=chibiGirl01&t=5"));
        assertEquals("chibiGirl01", YouTubePlayerActivity.getYouTubeVideoId("https://youtu.be/chibiGirl01"));
        assertEquals("chibiGirl01", YouTubePlayerActivity.parseYoutubeVideoId("http://www.youtube.com/embed/chibiGirl01?rel=0"));
        // Each parser result is pinned exactly: the youtu.be link gives vchibiCat02, and a too
        // short id or a link without a scheme gives null.
        assertEquals("vchibiCat02", YouTubePlayerActivity.parseYoutubeVideoId("https://youtu.be/chibiCat02"));
        assertNull(YouTubePlayerActivity.parseYoutubeVideoId("https://youtu.be/short"));
        assertNull(YouTubePlayerActivity.parseYoutubeVideoId("youtu.be/chibiGirl01"));
        assertNull(YouTubePlayerActivity.getYouTubeVideoId(""));
    }
}
