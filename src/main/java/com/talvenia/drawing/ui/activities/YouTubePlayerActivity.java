/*
 * Plays one YouTube video, whose id comes from the video_id extra, in a full-window
 * YouTubePlayerView built in code. onCreate starts player initialization; on success the player is
 * stored, this activity is registered for state and fullscreen events, and the video loads unless
 * the player restored its state. Fullscreen and orientation follow each other both ways: rotating
 * toggles fullscreen, and entering or leaving fullscreen requests a sensor orientation. While
 * online, interstitials are requested and shown when a video loads and when it ends; a
 * not-playable error hands the video to another app by intent.
 */
package com.talvenia.drawing.ui.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.talvenia.drawing.R;
import com.brarilix.lib.utils.AppStatus;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class YouTubePlayerActivity extends YouTubeBaseActivity implements YouTubePlayer.OnFullscreenListener, YouTubePlayer.OnInitializedListener, YouTubePlayer.PlayerStateChangeListener {

	/**
	 * Read from resources in onCreate and reused when initialization is retried after a recovery
	 * dialog.
	 */
	public String GOOGLE_API_KEY;
	public static final String EXTRA_VIDEO_ID = "video_id";
	private static final boolean TOAST = false;
	private final static int RECOVERY_DIALOG_REQUEST = 1;
	/**
	 * Sensor variants let the device use either portrait or either landscape direction; below
	 * Gingerbread the fixed orientations are used.
	 */
	@SuppressLint("InlinedApi")
	private final static int PORTRAIT_ORIENTATION = Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
	@SuppressLint("InlinedApi")
	private final static int LANDSCAPE_ORIENTATION = Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;

	/**
	 * True when the system auto-rotate setting is on; read once in onCreate.
	 */
	private boolean mAutoRotation = false;
	private YouTubePlayer mPlayer = null;
	private YouTubePlayerView mPlayerView;
	private String mVideoId = null;

	private InterstitialAd interstitial;

	/**
	 * Tries the v query parameter first, so a watch URL with v=ID gives ID, then falls back to the
	 * regex parser for other forms; null or empty input gives null.
	 */
	public static String getYouTubeVideoId(String url) {
		String id = null;
		if (url != null && url.length() > 0) {
			Uri uri = Uri.parse(url);
			id = uri.getQueryParameter("v");
			if (id == null) id = parseYoutubeVideoId(url);
		}
		return id;
	}

	/**
	 * Only input starting with http is matched. Group 7 is what follows one of the markers
	 * youtu.be/, v/, /u/w/, embed/ or watch?, after an optional ?, v and =, up to #, & or ?. An 11
	 * character group is the id; a 10 character group gets a v put in front, because the optional
	 * v in the pattern swallows a leading v of the id; any other length gives null.
	 */
	public static String parseYoutubeVideoId(String url) {
		String id = null;
		if (url != null && url.trim().length() > 0 && url.startsWith("http")) {
			String expression = "^.*((youtu.be\\/)|(v\\/)|(\\/u\\/w\\/)|(embed\\/)|(watch\\?))\\??v?=?([^#\\&\\?]*).*";
			CharSequence input = url;
			Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
			Matcher matcher = pattern.matcher(input);
			if (matcher.matches()){
				String idGroup = matcher.group(7);
				if(idGroup!=null && idGroup.length()==11)
					id = idGroup;
				else if(idGroup!=null && idGroup.length()==10)
					id = "v"+idGroup;
			}
		}
		return id;
	}

	/**
	 * With a v parameter it prefers the vnd.youtube: scheme when some activity can handle it, else
	 * it opens the URI itself; without one it always opens the URI.
	 */
	private void startVideo(Activity ctx, Uri uri) {
		String id = uri.getQueryParameter("v");
		Intent i;
		if (id != null) {
			i = new Intent(Intent.ACTION_VIEW,Uri.parse("vnd.youtube:"+id));
			PackageManager pm = ctx.getPackageManager();
			List<ResolveInfo> resolveInfos = pm.queryIntentActivities(i,PackageManager.MATCH_DEFAULT_ONLY);
			if(resolveInfos.size()==0){
				i = new Intent(Intent.ACTION_VIEW,uri);
			}
		} else {
			i = new Intent(Intent.ACTION_VIEW,uri);
		}
		ctx.startActivity(i);
	}

	public YouTubePlayer.Provider getYouTubePlayerProvider() { return mPlayerView; }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == RECOVERY_DIALOG_REQUEST) {
			// Retry initialization if user performed a recovery action
			getYouTubePlayerProvider().initialize(GOOGLE_API_KEY, this);
		}
	}

	@Override
	public void onAdStarted() {

	}

	/**
	 * Called only for changes the manifest declares as handled; mPlayer is null until
	 * initialization succeeds.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			//fullscreen mode
			if (mPlayer != null) {
				mPlayer.setFullscreen(true);
			}
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			//non-fullscreen mode
			if (mPlayer != null) {
				mPlayer.setFullscreen(false);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		GOOGLE_API_KEY = getResources().getString(R.string.youtube_api_key);

		// Its ad unit id is set later, in onLoaded or onVideoEnded.
		interstitial = new InterstitialAd(getApplicationContext());

		mPlayerView = new YouTubePlayerView(this);

		// Initialization reports back through onInitializationSuccess or onInitializationFailure.
		mPlayerView.initialize(GOOGLE_API_KEY, this);
		mVideoId = getIntent().getStringExtra(EXTRA_VIDEO_ID);
		// A missing setting defaults to 0 and counts as off.
		mAutoRotation = Settings.System.getInt(getContentResolver(),
				Settings.System.ACCELEROMETER_ROTATION, 0) == 1;

		addContentView(mPlayerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

	}

	@Override
	public void onError(YouTubePlayer.ErrorReason error) {
		if (YouTubePlayer.ErrorReason.NOT_PLAYABLE.equals(error)){
			// Rebuilds a watch URL so startVideo finds the v parameter and can try the YouTube
			// scheme first; other error reasons are ignored.
			Uri uri = Uri.parse("http://www.youtube.com/watch?v="+mVideoId);
			startVideo(this, uri);
		}
	}

	@SuppressLint("WrongConstant")
	@Override
	public void onFullscreen(boolean isFullscreen) {
		if (isFullscreen) {
			setRequestedOrientation(LANDSCAPE_ORIENTATION);
		} else {
			setRequestedOrientation(PORTRAIT_ORIENTATION);
		}
	}

	@Override
	public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
		// The recovery dialog's result comes back to onActivityResult under
		// RECOVERY_DIALOG_REQUEST, which retries initialization.
		if (result.isUserRecoverableError()) {
			// Display a dialog to recover
			result.getErrorDialog( this, RECOVERY_DIALOG_REQUEST).show();
		} else {
			// Retrieve error message
			String errorMessage = String.format(
					"There was an error initializing the YouTubePlayer (%1$s)",
					result.toString());
			Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player,
										boolean wasRestored) {
		mPlayer = player;

		mPlayer.setPlayerStateChangeListener(this);
		mPlayer.setOnFullscreenListener(this);

		// Fullscreen control flags, with orientation control only when auto-rotation is enabled
		if (mAutoRotation) {
			mPlayer.setFullscreenControlFlags(15);
		} else {
			mPlayer.setFullscreenControlFlags(11);
		}

		// wasRestored means the player brought back its earlier state, so only a fresh player
		// loads mVideoId.
		if (!wasRestored) {
			player.loadVideo(mVideoId);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Volume keys are consumed and change the music stream with the volume panel shown and no
		// sound or vibration; other keys go to the base class.
		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			AudioManager audio = (AudioManager) getBaseContext().getSystemService(Context.AUDIO_SERVICE);
			audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			AudioManager audio = (AudioManager) getBaseContext().getSystemService(Context.AUDIO_SERVICE);
			audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
			return true;
		} else
			return super.onKeyDown(keyCode, event);

	}

	@Override
	public void onLoaded(String videoId) {
		// When online, sets the unit id and requests an ad, followed by a second request without
		// the test device; the listener shows the ad as soon as one has loaded.
		if (AppStatus.getInstance(this.getApplicationContext()).isOnline()) {
			interstitial.setAdUnitId(getResources().getString(R.string.admob_interstitial_unit_id));

			AdRequest adRequest = new AdRequest.Builder()
					.addTestDevice("YOUR_TEST_DEVICE_ID")
					.build();
			interstitial.loadAd(adRequest);
			interstitial.loadAd(new AdRequest.Builder().build());
			interstitial.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					if (interstitial.isLoaded()) {
						interstitial.show();
					}
				}
			});
		}
	}

	@Override
	public void onLoading() {
	}

	/**
	 * Called when the video reaches its end.
	 */
	@Override
	public void onVideoEnded() {
		// Requests another interstitial at the end of each video while online and shows it once
		// loaded.
		if (AppStatus.getInstance(this.getApplicationContext()).isOnline()) {
			// The ad unit id can be set only once, and onLoaded has set it when it was online.
			if (interstitial.getAdUnitId() == null) interstitial.setAdUnitId(getString(R.string.admob_interstitial_unit_id));
			interstitial.loadAd(new AdRequest.Builder().build());
			interstitial.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					if (interstitial.isLoaded()) {
						interstitial.show();
					}
				}
			});
		}
	}

	/**
	 * Called when the player view starts playing a video.
	 */
	@Override
	public void onVideoStarted() {
	}

}
