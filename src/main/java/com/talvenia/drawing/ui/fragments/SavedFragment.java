/*
 * Lists the image files in a folder under the public Pictures directory, named after the app name
 * with its spaces removed, and shows them newest first. Tapping a file opens SavedActivity with
 * the whole list and the tapped position. initialize is both the first load and the swipe-refresh
 * path: it stores the previous count in prefs, clears arrayList, builds a new adapter over it,
 * then rescans the folder into it. Refreshes and taps made while online count toward an
 * interstitial ad, which is requested on every third.
 */
package com.talvenia.drawing.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.talvenia.drawing.R;
import com.talvenia.drawing.adapters.FullListDownloadsScreenAdapter;
import com.talvenia.drawing.ui.activities.SavedActivity;
import com.talvenia.drawing.utilities.FontUtil;
import com.talvenia.drawing.utilities.PrefUtil;
import com.brarilix.lib.recyclerView.RecyclerViewOnItemClickListener;
import com.brarilix.lib.utils.AppStatus;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import org.apache.commons.io.comparator.LastModifiedFileComparator;
import org.apache.commons.io.filefilter.FileFileFilter;

/**
 * Shows the saved drawings from the app's Pictures folder in a 2-column grid, refreshable by
 * swipe. The banner is set up only when online at view creation.
 */
public class SavedFragment extends Fragment {
    
    private FullListDownloadsScreenAdapter mAdapter;
    private RecyclerView recyclerView;
    private LinearLayout llNoDataFound;
    private ProgressBar loadingProgressBar;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView textNoDataFound;
    private View dataView;
    private ImageView imgNoDataFound;
    /**
     * Result of the latest folder scan, sorted newest first; its entries are copied into
     * arrayList.
     */
    private File[] files;

    /**
     * The same list instance is given to the adapter and put into the SavedActivity intent, so it
     * is cleared and refilled in place, never replaced.
     */
    private ArrayList<File> arrayList = new ArrayList<>();
    private boolean isPermissionDenied;

    private InterstitialAd interstitialAd;
    private AdView mAdView;
    /**
     * In-memory count of online refreshes and taps since the last interstitial request; it goes
     * back to 0 at 3.
     */
    private int adCount = 0;
    private RecyclerView.OnItemTouchListener itemClickListener;


    /**
     * Nothing is scanned unless external storage reports MEDIA_MOUNTED; the adapter is notified in
     * every case.
     */
    private void LoadSavedImages() {
        try {
            String state = Environment.getExternalStorageState();

            if (state.equals(Environment.MEDIA_MOUNTED)) {

                File file = new File(
                        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                        getResources().getString(R.string.app_name).replace(" ","").trim());
                if (!file.exists()) {
                    // The folder is created on first use. If creation fails, exists() stays false
                    // and the grid is hidden below.
                    file.mkdirs();
                }

                try {
                    if (file.exists()) {
                        files = null;
                        // listFiles returns null if the directory can't be read, which counts as
                        // no files.
                        files = file.listFiles((FileFilter) FileFileFilter.FILE);
                        if (files == null) {
                            files = new File[0];
                        }
                        // LASTMODIFIED_REVERSE puts the most recently modified file first.
                        Arrays.sort(files, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
                        // A non-empty folder shows the grid and hides the empty-state view; an
                        // empty one shows the empty-state text and hides the grid.
                        if (files.length != 0) {
                            swipeRefreshLayout.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.VISIBLE);
                            dataView.setVisibility(View.GONE);
                            if (loadingProgressBar != null) {
                                loadingProgressBar.setVisibility(View.GONE);
                            }

                        } else {
                            if (loadingProgressBar != null) {
                                loadingProgressBar.setVisibility(View.GONE);
                            }
                            dataView.setVisibility(View.VISIBLE);
                            textNoDataFound.setText("no drawing saved found");
                            textNoDataFound.setTypeface(FontUtil.mahdiStyle(getContext()));
                            textNoDataFound.setAllCaps(true);
                            recyclerView.setVisibility(View.GONE);

                        }
                        // The files are copied into the list the adapter already holds, so the
                        // notify below makes them appear.
                        for (File inFile : files) {
                            arrayList.add(inFile);
                        }
                    } else {
                        recyclerView.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_videos, container, false);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        loadingProgressBar = (ProgressBar) v.findViewById(R.id.loading_progress_bar);
        recyclerView = (RecyclerView) v.findViewById(R.id.item_recycler_view);
        swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setColorSchemeColors(getActivity().getResources().getColor(R.color.colorAccent));
        dataView = v.findViewById(R.id.data_view);

        textNoDataFound = (TextView) dataView.findViewById(R.id.text_no_data_found);
        imgNoDataFound = (ImageView) dataView.findViewById(R.id.img_no_connection);
        llNoDataFound = (LinearLayout) dataView.findViewById(R.id.linear_connection_try_again);

        // The retry layout inside the empty-state view stays hidden, because this screen has no
        // retry action.
        llNoDataFound.setVisibility(View.GONE);

        // set up interstitial ad, offline too: a refresh or tap made once online requests it
        interstitialAd = new InterstitialAd(getContext());
        interstitialAd.setAdUnitId(getResources().getString(R.string.admob_interstitial_unit_id));

        // Offline at this point means mAdView stays null, so the banner and its lifecycle calls
        // are skipped for the life of this view.
        if (AppStatus.getInstance(getActivity()).isOnline()) {
            // load ad banner
            MobileAds.initialize(getContext(), getResources().getString(R.string.admob_app_unit_id));
            mAdView = (AdView) v.findViewById(R.id.adView);
            adViewBanner();
        }
        initialize();

        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // The Handler posts the refresh to the next pass of the main loop instead
                        // of running it inside the refresh callback.
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                initialize();
                                loadAdWithCount();
                            }
                        });
                    }
                }
        );

    }

    /**
     * The banner stays hidden until onAdLoaded makes it visible, so a failed load shows nothing.
     */
    public void adViewBanner() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();

        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                mAdView.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * Pre-increments, then returns the new value as text: 0 becomes "1".
     */
    public String doAdCount() {
        ++adCount;
        return String.valueOf(adCount);
    }

    /**
     * The pref is written before clear(), so it holds the count from the previous scan (0 on the
     * first call). setRefreshing(false) stops the swipe spinner. The adapter is rebuilt over the
     * emptied list before LoadSavedImages refills it.
     */
    public void initialize() {

        PrefUtil.setSavedFilesCountPref("files_array_list", arrayList.size());

        arrayList.clear();
        swipeRefreshLayout.setRefreshing(false);

        loadAdapterData();
        LoadSavedImages();
    }

    /**
     * Sends a new ad request on each call and shows the interstitial as soon as it loads.
     */
    public void interstitialAd() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();

        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                super.onAdClosed();


            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);

            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            }
        });
    }

    /**
     * Only counts while online. Starting from 0, three online calls store 1, 2, 3; on 3 the pref
     * and adCount go back to 0 and an interstitial is requested. Offline calls change nothing.
     */
    public void loadAdWithCount() {

        boolean isConnected = AppStatus.getInstance(getActivity()).isOnline();
        if (isConnected) {
            PrefUtil.setAdCountPref("drawing_activity_interstitial", Integer.valueOf(doAdCount()));
            if (PrefUtil.getAdCountPref("drawing_activity_interstitial") == 3) {
                PrefUtil.setAdCountPref("drawing_activity_interstitial", 0);
                interstitialAd();
                adCount = 0;
            }
        }
    }

    /**
     * Sets up a 2-column grid with a view cache of 20, then attaches a new adapter.
     */
    public void loadAdapterData() {
        // ======================
        // load recyclerView data
        // ======================

        GridLayoutManager mLayoutManager = new GridLayoutManager(getContext(), 2);

        assert recyclerView != null;
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        loadArrayList(arrayList);
    }

    /**
     * The parameter is the field arrayList passed in by loadAdapterData, so the adapter and the
     * click handler read the same list.
     */
    public void loadArrayList(final ArrayList<File> arrayList) {
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);

        mAdapter = new FullListDownloadsScreenAdapter(arrayList, getActivity());
        recyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

        recyclerView.removeOnItemTouchListener(itemClickListener); // drops the one an earlier refresh added, so a tap opens one screen
        recyclerView.addOnItemTouchListener(itemClickListener = new RecyclerViewOnItemClickListener(getContext(), new RecyclerViewOnItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // A tap counts toward the interstitial before the activity starts.
                loadAdWithCount();
                // The extras carry the whole list, the tapped position and the tapped file;
                // ArrayList and File are both Serializable.
                startActivity(new Intent(getContext(), SavedActivity.class)
                        .putExtra("image_position", position)
                        .putExtra("image_array", SavedFragment.this.arrayList)
                        .putExtra("image_file", SavedFragment.this.arrayList.get(position))
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            }
        }));

    }

    @Override
    public void onPause() {
        super.onPause();
        // mAdView is null when the view was created offline, so each lifecycle call checks it
        // first.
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAdView != null) {
            mAdView.destroy();
        }
    }
}
