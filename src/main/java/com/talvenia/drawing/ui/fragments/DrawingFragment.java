/*
 * Fetches the category list with a Retrofit call, flattens the items of every category into one
 * list and shows it in the ListView, or else shows one of two retry views. onCreateView finds the
 * views, sets up ads and calls initialize. That call either starts the request or, when offline,
 * shows the network view. The request's callback then calls addArrayListToAdapter on success or
 * shows the data view on failure. Both retry views run a press animation and then call initialize
 * again, while the banner follows the fragment's pause, resume and destroy.
 */
package com.talvenia.drawing.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.talvenia.drawing.R;
import com.talvenia.drawing.adapters.ListAdapter;
import com.talvenia.drawing.api.retrofit.model.ArrayListItem;
import com.talvenia.drawing.api.retrofit.model.CategoryItem;
import com.talvenia.drawing.app.MyApplication;
import com.talvenia.drawing.ui.activities.DrawingActivity;
import com.talvenia.drawing.utilities.LogDebug;
import com.talvenia.drawing.utilities.PrefUtil;
import com.brarilix.lib.utils.AppStatus;
import com.brarilix.lib.utils.Base;
import com.brarilix.lib.utils.CustomToast;
import com.brarilix.lib.utils.CycleInterpolator;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Lists drawing items from the category API and opens DrawingActivity for the tapped item. When
 * online at view creation, it also shows a banner; every third click made online shows an
 * interstitial.
 */
public class DrawingFragment extends Fragment {
    private ListView listView;
    private ImageView imageView;
    private ListAdapter listadapter;
    private ProgressBar loadingProgressBar;
    /**
     * networkView is shown when no connection is found, and dataView when the request fails or
     * returns a non-200 answer. Both act as retry buttons set up in initialize.
     */
    private View networkView = null, dataView = null;
    /**
     * One list kept for the fragment's life: each successful response clears and refills it, and
     * the adapter is built on this same list.
     */
    private List<ArrayListItem> arrayListItemsList = new ArrayList<>();
    /**
     * Replaced by the response body on success; item clicks read only its first entry.
     */
    private List<CategoryItem> categoryItemList = new ArrayList<>();

    private AdView mAdView;
    private InterstitialAd interstitialAd;


    /**
     * Called only from a successful response. It hides the progress bar and both retry views,
     * shows the list, and puts the splash image into imageView stretched to fill it. A new adapter
     * is built on each call, and the click listener reads positions from the list passed in here.
     */
    public void addArrayListToAdapter(List<ArrayListItem> arrayListItems) {
        if (loadingProgressBar != null) {
            loadingProgressBar.setVisibility(View.GONE);
        }
        Glide.with(getContext()).load(R.drawable.splash_screen).into(imageView);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        networkView.setVisibility(View.GONE);
        dataView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);

        listadapter = new ListAdapter(getContext(), R.layout.list_item, arrayListItems);
        listView.setAdapter(listadapter);
        listadapter.notifyDataSetChanged();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The ad counter is bumped before the activity starts; any interstitial it
                // requests loads and shows on its own later.
                loadAdWithCount();
                Intent intent = new Intent(getContext(), DrawingActivity.class);
                intent.putExtra("name", arrayListItems.get(position).getName());
                // The background comes from the first category for every item, whichever category
                // the item came from. Items exist only when some category holds them, so a click
                // can happen only when categoryItemList has at least one entry and get(0) has
                // something to return.
                intent.putExtra("background", categoryItemList.get(0).getBackground());
                intent.putStringArrayListExtra("image_list_array", arrayListItems.get(position).getImages());
                startActivity(intent);
            }
        });
    }

    /**
     * Requests a banner for mAdView, which is set only when the device is online at view creation.
     * The banner is made visible only when onAdLoaded fires, so a failed load leaves it as the
     * layout set it.
     */
    public void bannerAd() {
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
     * Clicks counted while online since the last interstitial. The count is kept in memory only,
     * so each new fragment instance starts from zero.
     */
    private int adCount = 0;

    /**
     * Increments first, so the first call returns 1; the caller parses the string back into an
     * int.
     */
    public String doAdCount() {
        adCount++;
        return String.valueOf(adCount);
    }

    /**
     * Checks connectivity once. When online it starts the request and leaves the progress bar to
     * the callbacks; when offline it hides the progress bar and the list and shows networkView.
     * The two retry listeners are set again on every call, each replacing the one before.
     */
    public void initialize() {
        if (AppStatus.getInstance(getActivity()).isOnline()) {
            loadDataViaRetrofit();
        } else {
            if (loadingProgressBar != null) {
                loadingProgressBar.setVisibility(View.GONE);
            }
            listView.setVisibility(View.GONE);
            networkView.setVisibility(View.VISIBLE);
        }
        networkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reload runs in onAnimationEnd, so it waits for the 200 ms press scale to
                // finish.
                ViewCompat.animate(v).setDuration(200).scaleX(0.9f).scaleY(0.9f).setInterpolator(new CycleInterpolator()).setListener(new ViewPropertyAnimatorListener() {
                    @Override
                    public void onAnimationStart(View view) {
                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        // Connectivity is checked again at the end of the press; when still
                        // offline a toast is shown and networkView stays.
                        if (AppStatus.getInstance(getActivity()).isOnline()) {
                            if (loadingProgressBar != null) {
                                loadingProgressBar.setVisibility(View.VISIBLE);
                            }
                            if (networkView.getVisibility() == View.VISIBLE) {
                                networkView.setVisibility(View.GONE);
                            }
                            dataView.setVisibility(View.GONE);
                            // initialize checks connectivity a second time and starts the request.
                            initialize();
                        } else {
                            new CustomToast.Builder().with(getActivity())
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

        dataView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewCompat.animate(v).setDuration(200).scaleX(0.9f).scaleY(0.9f).setInterpolator(new CycleInterpolator()).setListener(new ViewPropertyAnimatorListener() {
                    @Override
                    public void onAnimationStart(View view) {
                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        // Unlike the network view, this listener runs no connectivity check of its
                        // own; initialize makes it and falls back to networkView when offline.
                        if (loadingProgressBar != null) {
                            loadingProgressBar.setVisibility(View.VISIBLE);
                        }
                        if (networkView.getVisibility() == View.VISIBLE) {
                            networkView.setVisibility(View.GONE);
                        }
                        dataView.setVisibility(View.GONE);
                        initialize();
                    }

                    @Override
                    public void onAnimationCancel(View view) {
                    }
                });
            }
        });
    }

    /**
     * Each call sends a new request and shows the ad from onAdLoaded, so it appears whenever
     * loading completes; a failed load shows nothing.
     */
    public void interstitialAd() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }
        });
    }

    // Shows an interstitial on every third item click while online
    public void loadAdWithCount() {
        // Offline clicks are not counted. Trace: clicks one and two store 1 and 2 in the
        // preference. The third stores 3, which matches, so the preference and adCount go back to
        // 0 and an interstitial is requested. The preference is written from adCount on every
        // click, so adCount alone decides the count.
        if (AppStatus.getInstance(getActivity()).isOnline()) {
            PrefUtil.setAdCountPref("drawing_activity_interstitial", Integer.valueOf(doAdCount()));
            if (PrefUtil.getAdCountPref("drawing_activity_interstitial") == 3) {
                PrefUtil.setAdCountPref("drawing_activity_interstitial", 0);
                interstitialAd();
                adCount = 0;
            }
        }
    }

    /**
     * Runs asynchronously; Retrofit on Android delivers the callbacks on the main thread, so they
     * may touch the views directly.
     */
    public void loadDataViaRetrofit() {
        MyApplication.retrofitClient.getCategory().enqueue(new Callback<List<CategoryItem>>() {

            @Override
            public void onResponse(Call<List<CategoryItem>> call, Response<List<CategoryItem>> response) {
                // The fragment may have been left before the answer came: it has no context then.
                if (!isAdded()) return;
                // Only a 200 response fills the list. Any other response shows the retry view, as
                // a failed request does.
                if (response.isSuccessful() && response.code() == 200) {
                    categoryItemList = response.body();
                    // Flattens the items of every category into one list in category order,
                    // copying each item field by field. The list is emptied first, so a reload
                    // replaces the earlier items.
                    arrayListItemsList.clear();
                    for (int i = 0; i < response.body().size(); i++) {
                        for (int j = 0; j < response.body().get(i).getArrayListItems().size(); j++) {
                            ArrayListItem arrayListItem = new ArrayListItem();
                            arrayListItem.setId(response.body().get(i).getArrayListItems().get(j).getId());
                            arrayListItem.setName(response.body().get(i).getArrayListItems().get(j).getName());
                            arrayListItem.setUpdated(response.body().get(i).getArrayListItems().get(j).getUpdated());
                            arrayListItem.setIcon(response.body().get(i).getArrayListItems().get(j).getIcon());
                            arrayListItem.setCount(response.body().get(i).getArrayListItems().get(j).getCount());
                            arrayListItem.setViewType(response.body().get(i).getArrayListItems().get(j).getCount());
                            arrayListItem.setImages(response.body().get(i).getArrayListItems().get(j).getImages());
                            arrayListItemsList.add(arrayListItem);
                        }
                    }
                    // The adapter is handed the shared list, which the next successful reload
                    // clears and refills in place.
                    addArrayListToAdapter(arrayListItemsList);
                    LogDebug.e("Request Response", response.code() + " = " + response.message());
                } else {
                    // A non-200 answer is routed through onFailure with an HttpException built
                    // from the response, so both cases end in the same retry view.
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<List<CategoryItem>> call, Throwable t) {
                // String.valueOf turns a null message into the text null.
                LogDebug.e("Request Response", String.valueOf(t.getMessage()));
                dataView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                if (loadingProgressBar != null) {
                    loadingProgressBar.setVisibility(View.GONE);
                }
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_drawing, container, false);
        // These views are found before initialize runs, since it and the request callbacks read
        // them.
        loadingProgressBar = (ProgressBar) view.findViewById(R.id.loading_progress_bar);
        networkView = view.findViewById(R.id.network_view);
        dataView = view.findViewById(R.id.data_view);

        // The interstitial is set up in any case, since a click made once online requests it. The
        // ad SDK and banner are set up only if the device is online when the view is created.
        // Otherwise mAdView stays null.
        interstitialAd = new InterstitialAd(getContext());
        interstitialAd.setAdUnitId(getResources().getString(R.string.admob_interstitial_unit_id));
        if (AppStatus.getInstance(getActivity()).isOnline()) {
            MobileAds.initialize(getContext(), getResources().getString(R.string.admob_app_unit_id));
            mAdView = (AdView) view.findViewById(R.id.adView);
            bannerAd();

        }
        imageView = (ImageView) view.findViewById(R.id.image_view);
        listView = (ListView) view.findViewById(R.id.listView_main);
        // Runs last, after every view that it or its callbacks touch has been found.
        initialize();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mAdView is null when the device was offline at view creation, so the banner lifecycle
        // calls are skipped then; pause and resume below use the same check.
        if (mAdView != null) {
            mAdView.destroy();
        }
    }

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
}
