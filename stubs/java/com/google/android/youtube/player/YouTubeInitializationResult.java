package com.google.android.youtube.player;

import android.app.Activity;
import android.app.Dialog;

/**
 * Plain stand-in for YouTubeInitializationResult of the YouTube Android Player API, which no
 * registry serves; written from its caller YouTubePlayerActivity. The stand-in player always
 * initialises, so SUCCESS is its only result; as with the real API, a result that is not a
 * user-recoverable error has no error dialog.
 */
public enum YouTubeInitializationResult {
    SUCCESS;

    public boolean isUserRecoverableError() {
        return false;
    }

    public Dialog getErrorDialog(Activity activity, int requestCode) {
        return null;
    }
}
