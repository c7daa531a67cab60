package com.google.android.youtube.player;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.regex.Pattern;

/**
 * Plain stand-in for YouTubePlayerView of the YouTube Android Player API, which no registry
 * serves; written from its caller YouTubePlayerActivity. It is not a real player: it shows the id
 * of the loaded video on a black view. As with the real API, its answers arrive later on the main
 * thread: initialize always succeeds (a fresh player, nothing restored); loadVideo reports
 * onLoading, then onLoaded(id) and onVideoStarted for an id that can be a YouTube video id (11 of
 * A-Z a-z 0-9 _ -), or onError(NOT_PLAYABLE) for any other. setFullscreen tells the fullscreen
 * listener when the state changes, and with FULLSCREEN_FLAG_CONTROL_SYSTEM_UI hides the system
 * bars while fullscreen.
 */
public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    private static final Pattern VIDEO_ID = Pattern.compile("[A-Za-z0-9_-]{11}");

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextView screen;
    private final Player player = new Player();

    public YouTubePlayerView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        screen = new TextView(context);
        screen.setTextColor(Color.WHITE);
        addView(screen, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationSuccess(YouTubePlayerView.this, player, false);
            }
        });
    }

    private class Player implements YouTubePlayer {

        private PlayerStateChangeListener stateListener;
        private OnFullscreenListener fullscreenListener;
        private int fullscreenFlags;
        private boolean fullscreen;

        @Override
        public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
            stateListener = listener;
        }

        @Override
        public void setOnFullscreenListener(OnFullscreenListener listener) {
            fullscreenListener = listener;
        }

        @Override
        public void setFullscreenControlFlags(int flags) {
            fullscreenFlags = flags;
        }

        @Override
        public void setFullscreen(boolean fullscreen) {
            if (this.fullscreen == fullscreen) {
                return;
            }
            this.fullscreen = fullscreen;
            if ((fullscreenFlags & FULLSCREEN_FLAG_CONTROL_SYSTEM_UI) != 0) {
                setSystemUiVisibility(fullscreen
                        ? View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        : View.SYSTEM_UI_FLAG_VISIBLE);
            }
            if (fullscreenListener != null) {
                fullscreenListener.onFullscreen(fullscreen);
            }
        }

        @Override
        public void loadVideo(final String videoId) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (stateListener != null) {
                        stateListener.onLoading();
                    }
                    if (videoId == null || !VIDEO_ID.matcher(videoId).matches()) {
                        screen.setText(null);
                        if (stateListener != null) {
                            stateListener.onError(ErrorReason.NOT_PLAYABLE);
                        }
                        return;
                    }
                    screen.setText(videoId);
                    if (stateListener != null) {
                        stateListener.onLoaded(videoId);
                        stateListener.onVideoStarted();
                    }
                }
            });
        }
    }
}
