/*
 * Shows one playlist's videos as a one-column scrolling list, fetched page by page from a JSON web
 * API, alongside banner and interstitial ads. onViewCreated binds the views, sets up ads only when
 * online and calls initialize, which rebuilds the list layout and its scroll listener, then either
 * starts task for the first page or shows the network view. task builds the request URL and runs
 * loadAsycTask: its background step reads the whole response, and onPostExecute appends the parsed
 * items to videoList, records nextPageToken and polls until a shared app list is filled before
 * calling loadArrayList. Scrolling near the end asks for the page named by nextPageToken, with
 * loading and previousTotal keeping that to one request per growth of the list.
 */
package com.talvenia.drawing.ui.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.talvenia.drawing.R;
import com.talvenia.drawing.adapters.PlayListRecyclerAdapterWithHeaderAppBanner;
import com.talvenia.drawing.adapters.PlayListRecyclerAdapterWithLoadMoreProgressBar;
import com.talvenia.drawing.app.MyApplication;
import com.talvenia.drawing.models.Video;
import com.talvenia.drawing.utilities.Config;
import com.talvenia.drawing.utilities.IntentUtil;
import com.talvenia.drawing.utilities.LogDebug;
import com.talvenia.drawing.utilities.PrefUtil;
import com.brarilix.lib.interfaces.OnResume;
import com.brarilix.lib.utils.AppStatus;
import com.brarilix.lib.utils.Base;
import com.brarilix.lib.utils.CustomToast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayListVideosFragment extends Fragment{

    private RecyclerView recyclerView;
    private PlayListRecyclerAdapterWithLoadMoreProgressBar mAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * networkView is shown when the device is offline, dataView when the server load failed, and
     * loadMoreView while a load-more request runs.
     */
    private View networkView,dataView,loadMoreView = null;
    /**
     * Set by requestMessage from the start of Config.ServerUrl; it keeps its previous value when
     * that URL starts with neither scheme.
     */
    private String urlScheme = "";
    private ProgressBar loadingProgressBar;
    /**
     * Created with the fragment, so it posts to that thread's looper; onPostExecute uses it to
     * poll for the shared app data.
     */
    private Handler handler = new Handler();
    /**
     * Milliseconds between the polling runs in onPostExecute.
     */
    private int delay = 1;
    /**
     * Counts online loadAdWithCount calls since the last interstitial; doAdCount raises it before
     * each use.
     */
    private int adCount = 0;
    private AdView mAdView;
    // The fragment on screen, for the banner adapters' static isAvailableGAdBanner call.
    private static PlayListVideosFragment current;
    private InterstitialAd interstitialAd;
    /**
     * Written by the scroll listener; lastVisibleItem holds the number of laid-out rows, not a
     * position.
     */
    private int firstVisibleItem,totalItemCount,lastVisibleItem;
    /**
     * Holds totalResults from the latest response; loadArrayList shows it in a toast.
     */
    private int maxResults = 0;
    private int jsonSize;
    // The page after the last answer; null once an answer names none.
    private String nextPageToken;
    /**
     * minResults is the page size sent as maxResults; previousTotal is the item count seen when
     * the last request's rows arrived.
     */
    private int minResults = 10,previousTotal = 0;
    /**
     * True from a request until the list is seen to grow, so the scroll listener does not ask for
     * the same page twice.
     */
    private boolean loading = true;
    /**
     * Stays 0 until loadArrayList has made the adapter, then 1.
     */
    private int firstLoading = 0;
    /**
     * Only set through Resuming.
     */
    OnResume onResume;

    public void Resuming(OnResume onResume){
        this.onResume = onResume;
    }

    /**
     * Shared by every request: each response appends to it, and after the first load the adapter
     * shows this same list, so clearing it also empties what is displayed.
     */
    ArrayList<Video> videoList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_videos, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Kept in a static field so the static isAvailableGAdBanner can reach the fragment
        // instance.
        current = this;

        loadingProgressBar = (ProgressBar)view.findViewById(R.id.loading_progress_bar);
        recyclerView = (RecyclerView) view.findViewById(R.id.item_recycler_view);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setColorSchemeColors(getActivity().getResources().getColor(R.color.colorAccent));
        networkView = view.findViewById(R.id.network_view);
        dataView = view.findViewById(R.id.data_view);
        loadMoreView = view.findViewById(R.id.load_more_view);

        //load ads
        if (AppStatus.getInstance(getContext()).isOnline()){

            MobileAds.initialize(getContext(), getResources().getString(R.string.admob_app_unit_id));
                interstitialAd = new InterstitialAd(getContext());
                interstitialAd.setAdUnitId(getResources().getString(R.string.admob_interstitial_unit_id));

                mAdView = (AdView) view.findViewById(R.id.adView);

                //check banner status
                if (PrefUtil.getAdBannerPref())
                    adViewBanner();
        }

        // Starts the first page load whether or not the ads were set up.
        initialize();

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Posting defers the reload until after the refresh callback returns. The list is
                // cleared before initialize so the new response does not mix with old items, and
                // the scroll count starts again so the new rows can ask for the next page.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        videoList.clear();
                        previousTotal = 0;
                        loading = true;
                        initialize();

                        loadAdWithCount();
                    }
                });

            }
        });
    }

    /*****************************************************************
     * help methods
     *****************************************************************/
    public void adViewBanner(){
        // Needs mAdView, which is only bound in the online branch of onViewCreated; the banner
        // keeps the layout's visibility until an ad loads.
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
     * Pre-increments, so with adCount at 2 it returns "3".
     */
    public String doAdCount(){
        return String.valueOf(++adCount);
    }

    public void initialize(){

        if(loadingProgressBar != null)
            loadingProgressBar.setVisibility(View.VISIBLE);

        // Each call sets a new layout manager and adds another scroll listener to the same
        // RecyclerView.
        loadAdapterData();

        swipeRefreshLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
        dataView.setVisibility(View.GONE);
        // Stops the pull-to-refresh indicator right away; the loading progress bar is what stays
        // visible until the data arrives.
        swipeRefreshLayout.setRefreshing(false);

        if (AppStatus.getInstance(getActivity()).isOnline()){
            networkView.setVisibility(View.GONE);
            // First page only (firstLoad 0): no pageToken is sent, so the request asks for up to
            // minResults (10) items.
            task(minResults,0);
        }else {

            if(loadingProgressBar != null)
                loadingProgressBar.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            networkView.setVisibility(View.VISIBLE);

            // Tapping the offline view retries the first page only if the device is online by
            // then, otherwise it shows a no-network toast.
            networkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppStatus.getInstance(getActivity()).isOnline()) {

                        if (networkView.getVisibility() == View.VISIBLE){
                            networkView.setVisibility(View.GONE);
                        }

                        if(loadingProgressBar != null)
                            loadingProgressBar.setVisibility(View.VISIBLE);

                        loadAdWithCount();
                        task(minResults,0);
                        Resuming(new OnResume() {
                            @Override
                            public void isAgain(boolean isReload) {

                                if (onResume != null)
                                    onResume.isAgain(true);
                            }
                        });
                    }
                    else {
                        new CustomToast.Builder()
                                .with(getActivity())
                                .view(Base.getView())
                                .message(getResources().getString(R.string.no_network_found))
                                .duration(Toast.LENGTH_SHORT)
                                .build().show();
                    }

                }
            });
        }

        // Retry after a failed server load: the list is emptied first so the first page is not
        // added twice.
        dataView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dataView.getVisibility() == View.VISIBLE){
                    dataView.setVisibility(View.GONE);
                }

                if(loadingProgressBar != null)
                    loadingProgressBar.setVisibility(View.VISIBLE);

                loadAdWithCount();
                videoList.clear();
                task(minResults,0);
            }
        });

    }

    /**
     * Loads an interstitial and shows it as soon as it has loaded, not at a later chosen moment.
     */
    public void interstitialAd(){
        // Not made yet when the device was offline during onViewCreated.
        if (interstitialAd == null) {
            interstitialAd = new InterstitialAd(getContext());
            interstitialAd.setAdUnitId(getResources().getString(R.string.admob_interstitial_unit_id));
        }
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
                // Guards show(), since the ad must report itself loaded before it can be shown.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            }
        });
    }

    /**
     * Depends on current, which is only set once onViewCreated has run.
     */
    public static void isAvailableGAdBanner(){
        if(AppStatus.getInstance(current.getActivity()).isOnline()){
            current.adViewBanner();
        }
    }

    /**
     * Only online calls count. Starting from adCount 0, the third call stores 3, which matches, so
     * the stored count and adCount go back to 0 and an interstitial is loaded.
     */
    public void loadAdWithCount(){

        if(AppStatus.getInstance(getActivity()).isOnline()){

            // The stored count always mirrors adCount, because it is written from doAdCount's
            // return value.
            PrefUtil.setAdCountPref("videos_fragment_interstitial", Integer.valueOf(doAdCount()));

            if (PrefUtil.getAdCountPref("videos_fragment_interstitial") == 3) {

                PrefUtil.setAdCountPref("videos_fragment_interstitial", 0);
                interstitialAd();
                adCount = 0;
            }
        }
    }

    public void loadAdapterData(){

        // A span count of 1 gives a single column, so the grid behaves like a vertical list.
        final GridLayoutManager layoutManager = new GridLayoutManager(getContext(),1);
        assert recyclerView != null;
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                totalItemCount = layoutManager.getItemCount();
                lastVisibleItem = layoutManager.getChildCount();
                firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

                // Once the item count passes previousTotal, the rows from the last request have
                // arrived and another page may be requested.
                if (loading) {
                    if (totalItemCount > previousTotal) {
                        loading = false;
                        previousTotal = totalItemCount;
                    }
                }

                // Triggers when the rows past the laid-out ones are no more than the first visible
                // position; for example 10 items, 5 laid out and first visible at 5 gives 10 - 5 =
                // 5 <= 5.
                if (!loading && (totalItemCount - lastVisibleItem) <= firstVisibleItem) {

                    // An answer that names no next page was the last: every item has been fetched.
                    if (nextPageToken == null){

                        new CustomToast.Builder()
                                .with(getActivity())
                                .view(Base.getView())
                                .message("No More Data Available")
                                .duration(Toast.LENGTH_SHORT)
                                .build().show();

                    }else {

                        // The next page is added to videoList, the existing adapter's list, which
                        // loadArrayList then shows.
                        task(minResults,1);
                    }
                    // Also set when there is no next page, so the toast is not repeated on every
                    // scroll event, since the list will not grow past previousTotal again.
                    loading = true;
                }
            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The ids 0, 1 and 2 are the item ids given in onCreateOptionsMenu; any other id returns
        // false so other handlers can take it.
        if (item.getItemId() == 0){
            IntentUtil.shareApp();
        }else if(item.getItemId() == 1){
            IntentUtil.rateApp(getActivity().getPackageName());
        }else if(item.getItemId() == 2){
            IntentUtil.contactFormDialog(getActivity());
        }else {
            return false;
        }

        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Arguments are group 0, item id, order 0; SHOW_AS_ACTION_NEVER keeps all three items in
        // the overflow menu.
        menu.add(0,0,0,getResources().getString(R.string.share_it)).setIcon(R.drawable.ic_share_black_24dp).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        menu.add(0,1,0,getResources().getString(R.string.rate_it)).setIcon(R.drawable.ic_star_half_black_24dp).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        menu.add(0,2,0,getResources().getString(R.string.contact_us)).setIcon(R.drawable.support_us).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mAdView is null when the device was offline during onViewCreated, hence the checks here
        // and in onPause and onResume.
        if (mAdView != null)
            mAdView.destroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mAdView != null)
            mAdView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null)
            mAdView.resume();
    }

    /**
     * The list passed in is the videoList field, so the adapter made on the first call keeps
     * showing later additions to it.
     */
    public void loadArrayList(List<Video> videoList) {
        Toast.makeText(getContext(), ""+maxResults, Toast.LENGTH_SHORT).show();
        // Hides the load-more indicator that onPreExecute showed for a page request.
        loadMoreView.setVisibility(View.GONE);
        //the first load
        if(firstLoading == 0) {
            mAdapter = new PlayListRecyclerAdapterWithLoadMoreProgressBar(getContext(), videoList);
            recyclerView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
            firstLoading = 1;

        }else {

            //the old adapter shows videoList itself, which now holds the new items
            mAdapter.notifyDataSetChanged();

        }
    }

    /*************************************
     * Process handling
     ************************************/

    public void requestMessage(String throwableMessage){

        // Only the scheme prefix is detected here, so that it can be removed before searching the
        // message for the host.
        boolean ishttp = Config.ServerUrl.startsWith("http://");
        boolean ishttps = Config.ServerUrl.startsWith("https://");

        if (ishttp) {
            urlScheme = "http://";
        } else {
            if (ishttps)
                urlScheme = "https://";
        }

        //hide the server host in the shown message
        final String text = throwableMessage.replace(Config.ServerUrl.replace(urlScheme,""),"P7fw36WSwUCXTyOEa/sKB4JsgOGZxz1BBuJAB/rbRCY=\n");

        LogDebug.w("Throwable Localized Message", ""+ text.toString());
        new CustomToast.Builder()
                .with(getActivity())
                .view(new View(getContext()))
                .message(""+ text)
                .duration(Toast.LENGTH_LONG)
                .build().show();
    }


    /**
     * This maxResults parameter hides the field of the same name. The field is only updated from a
     * response in onPostExecute. firstLoad is 1 for a scroll-triggered load-more, which asks for the
     * page after the last answer, and 0 otherwise (the first page).
     */
    public void task(final int maxResults, final int firstLoad){

        // For example, a load-more call gives BASE_URL +
        // "playlistItems?key=<key>&part=snippet&maxResults=10&playlistId=<id>&pageToken=<token>";
        // a first-page call omits the pageToken part.
        new loadAsycTask(MyApplication.BASE_URL+"playlistItems?key="
                +getResources().getString(R.string.youtube_api_key)+
                "&part=snippet&maxResults="+maxResults+
                "&playlistId="+getResources().getString(R.string.youtube_playlist_id)+
                (firstLoad == 1 ? "&pageToken="+nextPageToken : ""),firstLoad).execute();

    }

    /**
     * Runs one GET for the link given to its constructor; execute() is called with no parameters,
     * so doInBackground ignores its arguments.
     */
    class loadAsycTask extends AsyncTask<String,String,String>{

        String link;
        int firstLoad;

        public loadAsycTask(String link,int firstLoad) {
            this.link = link;
            this.firstLoad = firstLoad;
        }

        @Override
        protected String doInBackground(String... strings) {

            // On an IOException this empty buffer is returned, and onPostExecute then fails to
            // parse it and reports the error through requestMessage.
            StringBuffer stringBuffer = new StringBuffer("");
            try {

                URL url;
                BufferedReader reader;
                String line;
                HttpURLConnection con;
                //connect to server

                url = new URL(link);
                LogDebug.v("URL",url.toString());
                con = (HttpURLConnection) url.openConnection();
                con.setRequestMethod("GET");
                //get connection datas
                con.setDoInput(true);
                con.connect();

                reader = new BufferedReader(new InputStreamReader(
                        con.getInputStream()));

                // readLine drops line breaks, so the lines are joined with none between them,
                // which does not change the JSON.
                while ((line = reader.readLine())!= null){
                    stringBuffer.append(line);
                }
                reader.close();
                con.disconnect();

            }catch (IOException e){
                e.printStackTrace();
            }

            return stringBuffer.toString();
        }

        @Override
        protected void onPostExecute(String jsonString) {
            super.onPostExecute(jsonString);
            try {

                JSONObject jsonObject = new JSONObject(jsonString);
                // The fallback null is used when the response names no next page, which makes the
                // scroll listener show "No More Data Available" rather than request again.
                nextPageToken = jsonObject.optString("nextPageToken", null);
                // getJSONObject and getInt throw JSONException when a key is missing, which skips
                // the rest of the parsing.
                JSONObject Info = jsonObject.getJSONObject("pageInfo");
                int resultsInt = Info.getInt("totalResults");
                maxResults = resultsInt;
                JSONArray jsonArray = jsonObject.getJSONArray("items");
                jsonSize = jsonArray.length();

                // A missing field in one item throws and stops the loop, but items added before it
                // stay in videoList.
                for (int i = 0; i<jsonArray.length(); i++){
                    JSONObject array = (JSONObject) jsonArray.get(i);
                    JSONObject itemObject = array.getJSONObject("snippet");
                    JSONObject thumbnailObject = itemObject.getJSONObject("thumbnails");
                    JSONObject resourceObject = itemObject.getJSONObject("resourceId");

                    videoList.add(new Video(
                            itemObject.getString("title"),
                            resourceObject.getString("videoId"),
                            itemObject.getString("publishedAt"),
                            itemObject.getString("description"),
                            thumbnailObject.getJSONObject("medium").getString("url"),
                            thumbnailObject.getJSONObject("high").getString("url"),
                            itemObject.getString("channelTitle"),
                            PlayListRecyclerAdapterWithHeaderAppBanner.TYPE_ITEMS
                    ));
                }
            }catch (JSONException e){

                LogDebug.printStackTrace(e);
                requestMessage(e.getMessage());
            }

            if (videoList != null) {
                // Runs even after a parse error. It shows the list only once
                // MyApplication.moreAppItemDataArrayCategoryList has items; while it is empty, it
                // shows dataView if the server load failed, or otherwise posts itself again after
                // delay ms.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if (!MyApplication.moreAppItemDataArrayCategoryList.isEmpty()) {
                            //network progress bar
                            if(loadingProgressBar != null)
                                loadingProgressBar.setVisibility(View.GONE);

                            loadArrayList(videoList);
                        }

                        if (MyApplication.moreAppItemDataArrayCategoryList.isEmpty()) {
                            //show the data view if loading from the server failed
                            if (MyApplication.isFailedLoadDataFromServer) {
                                dataView.setVisibility(View.VISIBLE);
                                if(loadingProgressBar != null)
                                    loadingProgressBar.setVisibility(View.GONE);
                            } else {
                                //check again later
                                handler.postDelayed(this, delay);
                            }
                        }
                    }
                },delay);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Only load-more requests show the bottom indicator; first-page loads use
            // loadingProgressBar instead.
            if (firstLoad == 1) {
                loadMoreView.setVisibility(View.VISIBLE);
            }
        }
    }
}
