/*
 * Shows a YouTube playlist as an endlessly scrolling list by paging through the YouTube Data API
 * with Retrofit and appending results to mList, which the adapter renders. onCreateView wires the
 * views, ads and scroll listener, then, when online, requests a first page of 9 items. Each scroll
 * to the bottom requests the page named by nextPageToken until the "last" marker stops paging, and
 * after every page a second request per listed video fills in its duration. Side features load
 * AdMob banner and interstitial ads, show a dialog that writes an ad-banner preference, and fill a
 * promotional banner from the app-wide more-apps list, polling until that list has data. The
 * AdView follows the fragment's pause, resume and destroy callbacks.
 */
package com.talvenia.drawing.ui.fragments;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.talvenia.drawing.R;
import com.talvenia.drawing.adapters.MainPlaylistAdapter;
import com.talvenia.drawing.app.MyApplication;
import com.talvenia.drawing.utilities.IntentUtil;
import com.talvenia.drawing.utilities.LogDebug;
import com.talvenia.drawing.utilities.PrefUtil;
import com.talvenia.drawing.youtube.adapters.EndlessScrollListener;
import com.talvenia.drawing.youtube.model.playlist.Item;
import com.talvenia.drawing.youtube.model.playlist.VideoInfo;
import com.talvenia.drawing.youtube.model.realm.ListItem;
import com.talvenia.drawing.youtube.model.video.VideoDetail;
import com.talvenia.drawing.youtube.retrofit.RetrofitApi;
import com.brarilix.lib.utils.AppStatus;
import com.brarilix.lib.utils.Base;
import com.brarilix.lib.utils.CustomToast;
import com.brarilix.lib.utils.CycleInterpolator;
import com.brarilix.lib.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.HttpException;

/**
 * Every view field is assigned in onCreateView, so the public methods that touch views assume it
 * has already run. mAdView and interstitialAd are assigned only when the device was online at that
 * moment.
 */
public class MainPlaylistFragment extends Fragment {


	// RecyclerItems Variable Declaration
	private List<ListItem> mList;

	// Youtube api Query Params
	public static final String QUERY_PART = "part";
	public static final String QUERY_PLAYLIST_ID = "playlistId";
	public static final String QUERY_MAX_RESULTS = "maxResults";
	public static final String QUERY_KEY = "key";
	public static final String QUERY_PAGE_TOKEN = "pageToken";
	/**
	 * Value for the part parameter. It asks for snippet (resource id, title, description,
	 * thumbnails, date) and status (privacy), and onResponse reads both.
	 */
	public static final String SNIPPET = "snippet,status";

	// Retrofit Tag
	public static final String TAG_RETROFIT = "RETROFIT";

	// Layout Assign Variables
	private RecyclerView mRecyclerView;
	private EndlessScrollListener scrollListener;
	private LinearLayoutManager mLayoutManager;
	private View networkView;
	private MainPlaylistAdapter mPlaylistAdapter;
	/**
	 * Null before the first page, so no pageToken is sent. After that it holds the API's token, or
	 * "last" once a response came back without one.
	 */
	private String nextPageToken;
	/**
	 * Total result count from the most recent page's pageInfo.
	 */
	private int maxResults;
	private ProgressBar mProgressBar;
	private View loadMoreView;
	private SwipeRefreshLayout swipeRefreshLayout;
	/**
	 * Error view shown when a playlist or duration request fails; tapping it requests the page
	 * nextPageToken names.
	 */
	private View dataView = null;
	private AdView mAdView;
	private InterstitialAd interstitialAd;
	private View appBannerView,adBannerView;
	private TextView appTitle,marketName;
	private ImageView imgAppIcon,imgAppReview,imgHideBanner;
	private ProgressBar progressBar;
	private Button btnInstall;
	private Handler handler = new Handler();
    /**
     * Milliseconds passed to postDelayed. loadAppBanner reposts its runnable at this interval
     * while the more-apps list is empty.
     */
    private int delay = 1;

	public MainPlaylistFragment() {

	}

	/**
	 *
	 * @param nextPage
	 *            method for loading next page from API
	 */
	public void loadNextDataFromApi(int nextPage) {

        // Each next page asks for as many items as the first (9); nextPageToken says which.
        getPlaylistInfoFromNet(9);

	}

	/**
	 * noPage becomes the maxResults query value, so a call with 9 sends maxResults=9.
	 */
	private void getPlaylistInfoFromNet(int noPage){

		// Retrofit client for the YouTube Data API
		RetrofitApi retrofitApi = MyApplication.getRetrofitApi();

		// Query params for the playlist items request
		Map<String, String> query = new HashMap<>();

		query.put(QUERY_PART, SNIPPET);
		query.put(QUERY_PLAYLIST_ID, getResources().getString(R.string.youtube_playlist_id));
		query.put(QUERY_KEY, getResources().getString(R.string.youtube_api_key));
		query.put(QUERY_MAX_RESULTS, Utils.convertIntToString(noPage));

		if (nextPageToken != null) {
			// "last" is written after the final page arrives. From then on this method hides the
			// loading views and sends no request.
			if(nextPageToken.equals("last")){

				mProgressBar.setVisibility(View.GONE);
				loadMoreView.setVisibility(View.GONE);

				return;
			}
			// Get next page
			query.put(QUERY_PAGE_TOKEN, nextPageToken);

		}

		retrofitApi.listRepos(query).enqueue(new Callback<VideoInfo>() {
			@Override
			public void onResponse(Call<VideoInfo> call, Response<VideoInfo> response) {
				// The fragment may have been left before the answer came: it has no resources then.
				if (!isAdded()) return;
				// Enter the playlist info inside videoInfo model
				// An error answer (unknown playlist, bad key) has no body: it fails like a lost request.
				if (!response.isSuccessful()) {
					// This is the callback's own onFailure, so an HTTP error follows the
					// network-failure path: log, hide the spinners, show dataView.
					onFailure(call, new HttpException(response));
					return;
				}

				// The token is replaced before the items are read, so the next scroll asks for the
				// page after this one.
				nextPageToken = response.body().getNextPageToken();

				maxResults = response.body().getPageInfo().getTotalResults().intValue();

				// A missing token marks the final page. A 20-item playlist fetched 9 at a time
				// ends on its third page (2 items), which carries no token.
				if(nextPageToken == null){
					nextPageToken = "last";
				}

				for (Item videoItem : response.body().getItems()) {

					// Only public entries become rows, so a page can add fewer than 9 items, or
					// none at all.
					if(videoItem.getStatus().getPrivacyStatus().equals("public"))
					{
						// Each ListItem copies the video id, title, description, medium thumbnail
						// URL, publish date and the configured playlist id. Duration is filled in
						// later by the per-video request below.
						ListItem item = new ListItem();

						// Get the video id for youtube video url
						item.setVideoId(videoItem.getSnippet().getResourceId().getVideoId());

						//Get video title form playlist information
						item.setTitle(videoItem.getSnippet().getTitle());
						item.setDescription(videoItem.getSnippet().getDescription());

						//Get video thumbnails from information
						item.setPhotoUrl(videoItem.getSnippet().getThumbnails().getMedium().getUrl());

						//Get video data published date form information
						item.setPublishedAt(videoItem.getSnippet().getPublishedAt());

						//Get video playlist ID information
						item.setPlaylistId(getResources().getString(R.string.youtube_playlist_id));

						// playlist information item added to ListItem
						mList.add(item);
					}
				}


				// The whole list is refreshed because new items were appended at the end.
				mPlaylistAdapter.notifyDataSetChanged();
				//hide progress dialog
				mProgressBar.setVisibility(View.GONE);
				loadMoreView.setVisibility(View.GONE);
				// Hiding dataView on success removes an error view left by an earlier failure once
				// a retry succeeds.
				dataView.setVisibility(View.GONE);


				// The loop walks all of mList, not only this page. After a second page of 9 it
				// sends 18 detail requests, fetching again durations that were already set.
				for (final ListItem item : mList) {

					Map<String, String> query = new HashMap<>();
					query.put(QUERY_PART, "contentDetails");
					// Each request asks for the contentDetails of a single video id.
					query.put("id", item.getVideoId());
					query.put(QUERY_KEY, getResources().getString(R.string.youtube_api_key));
					// Get duration time from video contentDetails
					retrofitApi.videoDetail(query).enqueue(new Callback<VideoDetail>() {
						@Override
						public void onResponse(Call<VideoDetail> call, Response<VideoDetail> response) {
							// An error answer, or a removed video's (no item), leaves the duration blank.
							if (!response.isSuccessful() || response.body().getItems().isEmpty()) return;

							//Get video duration data from information
							item.setDuration(response.body().getItems().get(0).getContentDetails().getDuration());
							// Notify Recycler View list changes
							mPlaylistAdapter.notifyDataSetChanged();

						}

						@Override
						public void onFailure(Call<VideoDetail> call, Throwable t) {
							// Any single failed detail request shows the error view over the list.
							// Tapping it then asks for the next page, not the missing duration.
							dataView.setVisibility(View.VISIBLE);
						}
					});
				}

			}

			@Override
			public void onFailure(Call<VideoInfo> call, Throwable t) {
				LogDebug.e(TAG_RETROFIT,t.getMessage());
				// A failed playlist request logs the message, stops the spinners and shows the data
				// error view. nextPageToken is left unchanged, so a retry resumes from the same page.
				mProgressBar.setVisibility(View.GONE);
				loadMoreView.setVisibility(View.GONE);
				dataView.setVisibility(View.VISIBLE);
			}
		});
	}

/**
 * Loads a banner into mAdView, which becomes visible only in onAdLoaded, so a failed load leaves
 * the layout's own visibility in place. Call it only after onCreateView has assigned mAdView,
 * which happens only while online.
 */
public void adBanner(){

	// A request with a registered test device makes that device receive test ads.
	AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
	mAdView.loadAd(adRequest);
	mAdView.setAdListener(new AdListener() {
		@Override
		public void onAdClosed() {
			super.onAdClosed();

		}

		@Override
		public void onAdLoaded() {
			super.onAdLoaded();
			mAdView.setVisibility(View.VISIBLE);

		}
	});

}
	/**
	 * Non-cancelable dialog about hiding the promotional app banner. The checkbox writes the
	 * ad-banner preference at once on every toggle, before any button is pressed. Yes loads the
	 * AdMob banner; No only dismisses, so the preference stays as last toggled.
	 */
	public void apBannerCloseDialog(){


		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				getContext());

		// not cancelable
		alertDialogBuilder.setCancelable(false);

		View dialoglayout = LayoutInflater.from(getContext())
				.inflate(R.layout.app_banner_item_dialog, null);

		final TextView title = (TextView) dialoglayout.findViewById(R.id.text_title);
		final TextView textBody = (TextView) dialoglayout.findViewById(R.id.text_body);

		// The note stays hidden until the box is first checked. Unchecking writes false but leaves
		// the note visible.
		textBody.setVisibility(View.GONE);
		textBody.setTextColor(getResources().
				getColor(R.color.yellow_dark));
		CheckBox checkBox = (CheckBox) dialoglayout.findViewById(R.id.checkBox);


		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

				if(isChecked){
					textBody.setVisibility(View.VISIBLE);
					textBody.setText("Note"+" "+"After you hide this ad, it will be replaced by an ad from Google");
					textBody.setTextColor(getResources().
							getColor(R.color.red));
					PrefUtil.setAdBannerPref(true);

				}else {
					PrefUtil.setAdBannerPref(false);
				}
			}
		});
		alertDialogBuilder.setView(dialoglayout);


		alertDialogBuilder
				.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
										int id) {

						adBanner();

					}
				})
				.setNegativeButton(getResources().getString(R.string.no),new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						dialog.dismiss();
						dialog.cancel();
					}
				});

		// show alert dialog
		alertDialogBuilder.show();

	}
	/**
	 * Loads an interstitial and shows it as soon as it arrives. It needs interstitialAd, which is
	 * assigned only when onCreateView ran online.
	 */
	public void interstitialAd(){

		AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
		interstitialAd.loadAd(adRequest);
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				super.onAdClosed();

			}

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();

				// Shows the ad only when it is reported loaded, since show() presents nothing
				// otherwise.
				if (interstitialAd.isLoaded()) {
					interstitialAd.show();

				}
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);

			}
		});
	}



	/**
	 * Does nothing before onCreateView has created mList. Otherwise it polls the more-apps list
	 * and fills the banner from the first category.
	 */
	public void loadAppBanner(){
		if(mList != null) {
			handler.postDelayed(new Runnable() {
				public void run() {

					if (!MyApplication.moreAppItemDataArrayCategoryList.isEmpty()){
						appBannerView.setVisibility(View.VISIBLE);
						// The index falls in [0, size): with 5 apps it is 0 to 4. The same index
						// feeds the title, market name, icon and both click targets, so all of
						// them describe one app.
						final int random = new Random().nextInt(MyApplication.moreAppItemDataArrayCategoryList.get(0).getApps().size());


						if (!MyApplication.moreAppItemDataArrayCategoryList.isEmpty()){
							appTitle.setText(MyApplication.moreAppItemDataArrayCategoryList.get(0).getApps().get(random).getAppName());
							marketName.setText(MyApplication.moreAppItemDataArrayCategoryList.get(0).getApps().get(random).getMarketName());
							Glide.with(getContext())
									.load(MyApplication.moreAppItemDataArrayCategoryList.get(0).getApps().get(random).getAppIcon())
									.listener(new RequestListener<Drawable>() {
										@Override
										public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
											return false;
										}

										@Override
										public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
											// The spinner is hidden only when the icon loads; a
											// failed load leaves it showing. Returning false lets
											// Glide put the drawable into imgAppIcon itself.
											if(progressBar!=null){
												progressBar.setVisibility(View.GONE);
											}


											return false;
										}
									})
									.into(imgAppIcon);
						}

						btnInstall.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {


								IntentUtil.rateApp(MyApplication.moreAppItemDataArrayCategoryList.get(0).getApps().get(random).getAppPackageName());
							}
						});

						appBannerView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								IntentUtil.rateApp(MyApplication.moreAppItemDataArrayCategoryList.get(0).getApps().get(random).getAppPackageName());
							}
						});
					}

					// retry until the more-apps list has been loaded
					if (MyApplication.moreAppItemDataArrayCategoryList.isEmpty()) {
						// Reposts this same runnable, so the check repeats every delay
						// milliseconds until the list has data.
						handler.postDelayed(this, delay);
					}
				}
			}, delay);
	}
}

	/**
	 * Order matters here. mList is created before the adapter that renders it, and every view is
	 * looked up before getPlaylistInfoFromNet, which touches mProgressBar, loadMoreView and
	 * dataView.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {



		// Inflate the Main playlist_layout to this fragment's layout
		View mView = inflater.inflate(R.layout.fragment_playlist, container, false);
		// The inflated view is not attached to container, so its root view is mView itself.
		View mCView = mView.getRootView();

		networkView = mView.findViewById(R.id.network_view);
		dataView = mView.findViewById(R.id.data_view);
		loadMoreView = mView.findViewById(R.id.load_more_view);
		appBannerView = mView.findViewById(R.id.app_banner_view);
		adBannerView = mView.findViewById(R.id.ad_banner_view);

		imgHideBanner = (ImageView) mCView.findViewById(R.id.img_hide_banner);
		imgAppIcon = (ImageView) mCView.findViewById(R.id.img_ad_app_icon);
		appTitle = (TextView) mCView.findViewById(R.id.text_ad_app_title);
		marketName = (TextView) mCView.findViewById(R.id.text_ad_app_devname);
		imgAppReview = (ImageView) mCView.findViewById(R.id.img_ad_app_review);
		progressBar = (ProgressBar) mCView.findViewById(R.id.loading_progress_bar);
		btnInstall = (Button) mCView.findViewById(R.id.btn_install_adapp);

		imgHideBanner.setVisibility(View.VISIBLE);
		// ProgressDialog Assign to Variable
		mProgressBar = (ProgressBar) mView.findViewById(R.id.progressBar);

		// RecyclerItems Assign to List
		mList = new ArrayList<>();

		// AdMob is set up only if online at creation. Offline, mAdView stays null, and a later
		// reconnect through networkView does not set ads up.
		if(AppStatus.getInstance(getActivity()).isOnline()){
		//adMob initialization
		MobileAds.initialize(getContext(), getResources().getString(R.string.admob_app_unit_id));
		// Prepare an Interstitial Ad
		interstitialAd = new InterstitialAd(getContext());
		// The unitId will be provided by AdMob.
		interstitialAd.setAdUnitId(getResources().getString(R.string.admob_interstitial_unit_id));

		//AdMob Banner
		mAdView = (AdView) mView.findViewById(R.id.adView);
		adBanner();
		}


		//RecyclerView and SwipeRefreshLayout Assign to Variable
		mRecyclerView = (RecyclerView) mView.findViewById(R.id.recyclerView);
		swipeRefreshLayout = (SwipeRefreshLayout) mView.findViewById(R.id.swipe_refresh);
		// setting up swipeRefreshLayout
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {

				// Pull-to-refresh does not reload data; it only clears the indicator after 1000
				// ms.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// refresh complete
						swipeRefreshLayout.setRefreshing(false);
					}
				}, 1000L);

			}
		});

		mLayoutManager = new LinearLayoutManager(getActivity());
		mRecyclerView.setLayoutManager(mLayoutManager);

		// onLoadMore fires when scrolling nears the end. It shows the footer spinner and requests
		// the next page; the page number it passes is not used to choose the page.
		scrollListener = new EndlessScrollListener(mLayoutManager) {
			@Override
			public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {

				loadMoreView.setVisibility(View.VISIBLE);
				// Feed new data when it is scrolled at bottom position
				loadNextDataFromApi(page);
			}
		};

		// Playlist Adapter Add To mRecyclerview
		mPlaylistAdapter = new MainPlaylistAdapter(getActivity(), mList);
		mRecyclerView.setAdapter(mPlaylistAdapter);


		//Show mRecyclerview data if there is internet connection
		if(AppStatus.getInstance(getActivity()).isOnline()) {

			// The scroll listener is attached only when online. Offline, paging waits until a
			// networkView tap finds a connection and attaches it.
			mRecyclerView.addOnScrollListener(scrollListener);

			networkView.setVisibility(View.GONE);
			//Show Playlist from API using Retrofit2
			getPlaylistInfoFromNet(9);
		}else{
			//Stop progress bar and show No Network Layout
			mProgressBar.setVisibility(View.GONE);
			networkView.setVisibility(View.VISIBLE);
			networkView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					ViewCompat.animate(v).setDuration(200L)
							.scaleX(0.9f).scaleY(0.9f)
							.setInterpolator(new CycleInterpolator())
							.setListener(new ViewPropertyAnimatorListener() {
								@Override
								public void onAnimationStart(View view) {

								}

								@Override
								public void onAnimationEnd(View view) {

									// Connectivity is checked again after the tap animation.
									// Online, this repeats the first-load path; offline, a toast
									// reports no network.
									if(AppStatus.getInstance(getActivity()).isOnline()) {
										//Show progress bar
										mProgressBar.setVisibility(View.VISIBLE);
										//recyclerView
										mRecyclerView.addOnScrollListener(scrollListener);
										// if network view connected than NO Network View invisible
										networkView.setVisibility(View.GONE);
										//Show Playlist from API using Retrofit2
										getPlaylistInfoFromNet(9);
									}else{
										new CustomToast.Builder()
												.with(getActivity())
												.view(Base.getView())
												.message(getResources().getString(R.string.no_network_found))
												.duration(Toast.LENGTH_SHORT)
												.build()
												.show();
									}

								}

								@Override
								public void onAnimationCancel(View view) {

								}
							});
				}
			});
		}

			// Set online and offline alike: tapping the data error view asks for the page of 9 that
			// nextPageToken names (the first while none has come).
			dataView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ViewCompat.animate(v).setDuration(200L)
							.scaleX(0.9f).scaleY(0.9f)
							.setInterpolator(new CycleInterpolator())
							.setListener(new ViewPropertyAnimatorListener() {
								@Override
								public void onAnimationStart(View view) {

								}

								@Override
								public void onAnimationEnd(View view) {

									//Show Playlist from API using Retrofit2
									getPlaylistInfoFromNet(9);
								}

								@Override
								public void onAnimationCancel(View view) {

								}
							});
				}
			});


			return mView;
	}

	/**
	 * mAdView is null when the fragment was created offline, hence the check.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (mAdView != null) {
			mAdView.pause();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mAdView != null) {
			mAdView.resume();
		}
	}
	/**
	 * Releases the AdView after the fragment's own teardown.
	 */
	@Override
	public void onDestroy() {
		// Destroy the AdView.
		super.onDestroy();
		if (mAdView != null) {
			mAdView.destroy();
		}
	}
}
