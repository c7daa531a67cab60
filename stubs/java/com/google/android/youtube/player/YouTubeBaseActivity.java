package com.google.android.youtube.player;

import android.app.Activity;

/**
 * Plain stand-in for YouTubeBaseActivity of the YouTube Android Player API, which no registry
 * serves; written from its caller YouTubePlayerActivity. Like the real one it is an Activity that
 * hosts a YouTubePlayerView; the stand-in player keeps no state of its own to save or restore.
 */
public class YouTubeBaseActivity extends Activity {
}
