/*
 * Fetches a list of app categories from a server and shows it in a recycler view, with separate
 * views for being offline and for a failed or empty load. After the view is created, onViewCreated
 * looks up the views, registers this fragment as the static resume listener and calls initialize.
 * initialize either shows the offline view or sets up the layout manager and starts the request,
 * and swipe-to-refresh runs initialize again. The callbacks of loadRetrofit choose between the
 * list and the retry view, and store the result and its size in static application fields. Error
 * text goes through requestMessage, which replaces the server host with a fixed string before
 * showing a toast.
 */
package com.talvenia.drawing.ui.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.talvenia.drawing.R;
import com.talvenia.drawing.adapters.ListOfCategoryInStoreScreenAdapter;
import com.talvenia.drawing.api.retrofit.model.moreAppsCategory;
import com.talvenia.drawing.app.MyApplication;
import com.talvenia.drawing.utilities.Config;
import com.talvenia.drawing.utilities.IntentUtil;
import com.talvenia.drawing.utilities.LogDebug;
import com.brarilix.lib.interfaces.OnResume;
import com.brarilix.lib.recyclerView.PreCachingLayoutManager;
import com.brarilix.lib.utils.AppStatus;
import com.brarilix.lib.utils.Base;
import com.brarilix.lib.utils.CustomToast;
import com.brarilix.lib.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Because it implements the resume listener, a call to isAgain(true) from elsewhere starts a fresh
 * request.
 */
public class MarketFragment extends Fragment implements OnResume {

    /**
     * Static, so it keeps the last fragment that created its view, until that view is destroyed.
     */
    public static OnResume onResume;

    /**
     * Replaced by a new adapter on each successful, non-empty response and then attached to
     * recyclerView.
     */
    private ListOfCategoryInStoreScreenAdapter customAdapter;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ProgressBar loadingProgressBar;

    /**
     * Only one listener is held, so the latest caller replaces any fragment set before it.
     */
    public static void setResumingListener(OnResume onResume) {
        MarketFragment.onResume = onResume;
    }

    /**
     * Shown while offline; each tap checks connectivity again before loading.
     */
    private View networkView;
    /**
     * Retry view shown after an empty response, a non-200 status or a failure; it stays null until
     * onViewCreated assigns it.
     */
    private View dataView = null;


    /**
     * Must run after onViewCreated has looked up the views, which it uses without null checks.
     * When online, it installs the layout manager before enqueuing the request, so the adapter
     * attached later already has a layout manager. Both click listeners are attached again on
     * every call.
     */
    public void initialize() {
        // Stops the swipe spinner straight away; the request that follows shows its progress
        // through loadingProgressBar.
        swipeRefreshLayout.setRefreshing(false);
        if (dataView.getVisibility() == View.VISIBLE) {
            dataView.setVisibility(View.GONE);
        }

        if (AppStatus.getInstance(getActivity()).isOnline()) {
            networkView.setVisibility(View.GONE);
            loadStoreData();
            loadRetrofit();
        } else {
            if (null != loadingProgressBar)
                loadingProgressBar.setVisibility(View.GONE);
            networkView.setVisibility(View.VISIBLE);
            // While still offline, a tap only shows a toast, and the offline view stays visible.
            networkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isConnected = AppStatus.getInstance(getActivity()).isOnline();

                    if (isConnected) {
                        if (networkView.getVisibility() == View.VISIBLE) {
                            networkView.setVisibility(View.GONE);
                        }
                        if (null != loadingProgressBar)
                            loadingProgressBar.setVisibility(View.VISIBLE);

                        loadStoreData();
                        loadRetrofit();
                    } else {
                        new CustomToast.Builder().with(getActivity())
                                .view(Base.getView())
                                .message(getResources().getString(R.string.no_network_found))
                                .duration(Toast.LENGTH_SHORT)
                                .build().show();
                    }


                }
            });
        }
        // The layout manager is already set by this point, so a retry only repeats the request.
        dataView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dataView.getVisibility() == View.VISIBLE) {
                    dataView.setVisibility(View.GONE);
                }
                if (null != loadingProgressBar)
                    loadingProgressBar.setVisibility(View.VISIBLE);

                loadRetrofit();
            }
        });
    }


    @Override
    public void isAgain(boolean isAgain) {

        // A false argument is ignored.
        if (isAgain) {
            loadRetrofit();
        }

    }


    /**
     * Holds the last response body and stays null until the first successful response.
     */
    List<moreAppsCategory> moreAppsCategoryList;

    /**
     * The request is asynchronous, and Retrofit on Android delivers these callbacks on the main
     * thread by default, so they change views directly.
     */
    public void loadRetrofit() {

        MyApplication.retrofitClient1.getMoreApps().enqueue(new Callback<List<moreAppsCategory>>() {
            @Override
            public void onResponse(Call<List<moreAppsCategory>> call, Response<List<moreAppsCategory>> response) {

                // Only status 200 reaches the list. Any other code, including other 2xx codes,
                // takes the error branch and shows the retry view.
                if (response.code() == 200) {
                    if (response.isSuccessful()) {
                        // The new empty list is replaced at once by the response body.
                        moreAppsCategoryList = new ArrayList<>();
                        moreAppsCategoryList = response.body();

                        // The body and its size are also kept in static application fields,
                        // outside this fragment.
                        MyApplication.moreAppItemDataArrayCategoryList = response.body();
                        int jsonSizeLenth = response.body().size();

                        MyApplication.setMoreAppsJsonSize(jsonSizeLenth);

                        // An empty list shows the retry view and stops the progress bar.
                        if (moreAppsCategoryList.isEmpty()) {
                            if (null != loadingProgressBar)
                                loadingProgressBar.setVisibility(View.GONE);
                            dataView.setVisibility(View.VISIBLE);
                        } else {
                            if (null != loadingProgressBar)
                                loadingProgressBar.setVisibility(View.GONE);
                            dataView.setVisibility(View.GONE);

                            // The swipe layout and list are made visible only when there is data
                            // to show.
                            swipeRefreshLayout.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.VISIBLE);


                            customAdapter = new ListOfCategoryInStoreScreenAdapter(moreAppsCategoryList, getContext());
                            recyclerView.setAdapter(customAdapter);
                            // The adapter is new, so this call only asks the list to bind the rows
                            // it already has.
                            customAdapter.notifyDataSetChanged();
                        }
                    }
                } else {

                    // A fragment left before the answer came has no screen to toast on.
                    if (isAdded()) requestMessage(response.message().toString());

                    if (null != loadingProgressBar)
                        loadingProgressBar.setVisibility(View.GONE);
                    dataView.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onFailure(Call<List<moreAppsCategory>> call, Throwable t) {
                // String.valueOf turns a null localized message into the text "null", so
                // requestMessage can still call replace on it.
                if (isAdded()) requestMessage(String.valueOf(t.getLocalizedMessage()));

                if (null != loadingProgressBar)
                    loadingProgressBar.setVisibility(View.GONE);
                dataView.setVisibility(View.VISIBLE);
                // This flag is set only here; nothing in this fragment clears it.
                MyApplication.isFailedLoadDataFromServer = true;
            }
        });


    }


    /**
     * Configures the recycler view's layout and caching and loads no data itself. Extra layout
     * space of one screen height makes items beyond the visible area get laid out before the user
     * scrolls to them.
     */
    public void loadStoreData() {

        // Java checks assertions only when they are enabled at run time.
        assert recyclerView != null;
        PreCachingLayoutManager preCachingLayoutManager = new PreCachingLayoutManager(getActivity());
        preCachingLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        preCachingLayoutManager.setExtraLayoutSpace(DeviceUtils.getScreenHeight(getActivity()));

        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(preCachingLayoutManager);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Base is set up with the activity before any view exists, because the offline toast in
        // initialize uses Base.getView().
        Base.initialize(getActivity());
        // Without this call, onCreateOptionsMenu is never called for this fragment.
        setHasOptionsMenu(true);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // Item ids 0, 1 and 2 must match the ids checked in onOptionsItemSelected.
        menu.add(Menu.NONE, 0, Menu.NONE, getResources().getString(R.string.share_it))
                .setIcon(R.drawable.ic_share_black_24dp)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);

        menu.add(Menu.NONE, 1, Menu.NONE, getResources().getString(R.string.rate_it))
                .setIcon(R.drawable.ic_star_half_black_24dp)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);

        menu.add(Menu.NONE, 2, Menu.NONE, getResources().getString(R.string.contact_us))
                .setIcon(R.drawable.support_us)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_market, container, false);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns false for any other id, so the selection can be handled elsewhere.
        boolean returnValue = true;
        if (item.getItemId() == 0) {
            IntentUtil.shareApp();
        } else if (item.getItemId() == 1) {
            String packageName = getActivity().getPackageName();
            IntentUtil.rateApp(packageName);
        } else if (item.getItemId() == 2) {
            IntentUtil.contactFormDialog(getActivity());
        } else {
            returnValue = false;
        }

        return returnValue;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        loadingProgressBar = (ProgressBar) view.findViewById(R.id.loading_progress_bar);
        recyclerView = (RecyclerView) view.findViewById(R.id.item_recycler_view);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        networkView = view.findViewById(R.id.network_view);
        dataView = view.findViewById(R.id.data_view);

        // Registered before initialize, so a request started from another place during loading
        // also reaches this fragment.
        setResumingListener(this);

        initialize();

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // A Handler built without a looper uses the current thread's looper, which is the
                // main thread here. Posting runs initialize in a later message, after onRefresh
                // has returned.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {

                        initialize();
                    }
                });

            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A destroyed view is no longer reloaded through the static listener.
        if (onResume == this)
            setResumingListener(null);
    }

    /**
     * Kept between calls, so an earlier scheme is used again when the URL has neither prefix.
     */
    private String urlScheme = "";

    public void requestMessage(String message) {
        // Finds the scheme prefix of the server URL so only the host and path are matched in the
        // message. If neither prefix matches, urlScheme keeps its value from an earlier call.
        boolean isHttp = Config.ServerMoreAppsUrl.startsWith("http://");
        boolean isHttps = Config.ServerMoreAppsUrl.startsWith("https://");

        if (isHttp) {
            urlScheme = "http://";
        } else if (isHttps) {
            urlScheme = "https://";
        }

        // Hide the server host from the message shown to the user
        String replaceUri = Config.ServerMoreAppsUrl.replace(urlScheme, "");
        // Fixed text put in place of the host and path; its final newline starts the rest of the
        // message on a new line.
        String string2encript = "P7fw36WSwUCXTyOEa/sKB4JsgOGZxz1BBuJAB/rbRCY=\n";
        String throwableLocalizedMessage = message.replace(replaceUri, string2encript);
        // The log receives the text after the replacement.
        LogDebug.w("Throwable Localized Message", "" + throwableLocalizedMessage.toString());

        // Uses a new detached View instead of Base.getView(), unlike the offline toast.
        new CustomToast.Builder().with(getActivity())
                .view(new View(getContext()))
                .message("" + throwableLocalizedMessage)
                .duration(Toast.LENGTH_LONG)
                .build().show();
    }
}
