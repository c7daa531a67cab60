package com.google.android.youtube.player;

/**
 * Plain stand-in for the YouTubePlayer interface of the YouTube Android Player API, which no
 * registry serves; written from its caller YouTubePlayerActivity, with only the members it uses.
 * YouTubePlayerView implements it (see there for what the stand-in player does).
 */
public interface YouTubePlayer {

    /** Lets the player hide the system bars while it is in fullscreen. */
    int FULLSCREEN_FLAG_CONTROL_SYSTEM_UI = 2;

    void setPlayerStateChangeListener(PlayerStateChangeListener listener);

    void setOnFullscreenListener(OnFullscreenListener listener);

    void setFullscreenControlFlags(int flags);

    void setFullscreen(boolean fullscreen);

    void loadVideo(String videoId);

    enum ErrorReason {
        NOT_PLAYABLE
    }

    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    interface OnFullscreenListener {
        void onFullscreen(boolean isFullscreen);
    }

    interface PlayerStateChangeListener {
        void onLoading();

        void onLoaded(String videoId);

        void onAdStarted();

        void onVideoStarted();

        void onVideoEnded();

        void onError(ErrorReason reason);
    }
}
