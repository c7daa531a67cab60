/*
 * Shows a YouTube playlist in a RecyclerView. It fetches the playlist one page at a time through
 * RetrofitApi, then fills in each video's duration with a separate request per row. onCreateView
 * builds the list and adapter over the shared mList, asks for the first page with load(9) when
 * NetworkState reports a connection, and registers a load-more listener that calls loadMore(9).
 * nextPageToken is the paging state these methods share: null before any page, the API's token
 * between pages, and "last" once a response carries none, which makes every later request method
 * return early. Only public items become rows, and each page's rows are appended to mList before
 * the adapter is notified.
 */
package com.talvenia.drawing.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.talvenia.drawing.R;
import com.talvenia.drawing.adapters.PlaylistAdapter;
import com.talvenia.drawing.app.MyApplication;
import com.talvenia.drawing.utilities.LogDebug;
import com.talvenia.drawing.youtube.adapters.EndlessScrollListener;
import com.talvenia.drawing.youtube.classes.NetworkState;
import com.talvenia.drawing.youtube.model.playlist.Item;
import com.talvenia.drawing.youtube.model.playlist.VideoInfo;
import com.talvenia.drawing.youtube.model.realm.ListItem;
import com.talvenia.drawing.youtube.model.video.VideoDetail;
import com.talvenia.drawing.youtube.retrofit.RetrofitApi;
import com.brarilix.lib.interfaces.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.HttpException;

public class PlaylistFragment extends Fragment {

    public static final String TAG_RETROFIT = "RETROFIT";
    public static final String API_KEY = "YOUR_YOUTUBE_API_KEY";
    /**
     * Keys of the query map that each request method builds and passes to RetrofitApi.
     */
    public static final String QUERY_KEY = "key";
    public static final String QUERY_PART = "part";
    public static final String QUERY_PLAYLIST_ID = "playlistId";
    public static final String QUERY_PAGE_TOKEN = "pageToken";
    public static final String QUERY_MAX_RESULTS = "maxResults";

    // playlist id
    public static final String PLAYLIST_HIP_HOP_ID = "PL9tY0BWXOZFv-V7FvZP-PWuE-1x2Deqqe";
    public static final String PLAYLIST_POP_ID = "PL9tY0BWXOZFt2TyOofWG0XwA8IDC8SGIN";
    public static final String PLAYLIST_ROCK_ID = "PL9tY0BWXOZFvrS_oXmav-as9fy3lt1i34";

    // snippet
    public static final String SNIPPET = "snippet,status";

    private RecyclerView mRecyclerView;
    private PlaylistAdapter mPlaylistAdapter;
    private ProgressBar mProgressBar;
    private LinearLayoutManager mLayoutManager;
    private EndlessScrollListener scrollListener;
    /**
     * The same instance is handed to PlaylistAdapter in onCreateView; rows are added and removed
     * in place, and the adapter is notified after each change.
     */
    private List<ListItem> mList;

    /**
     * Fetched again from MyApplication at the start of every request method.
     */
    private RetrofitApi retrofitApi = null;
    /**
     * Null means no page has been fetched, so the request goes without pageToken. It is not reset
     * in onCreateView, so a recreated view keeps the token while mList starts empty.
     */
    private String nextPageToken;
    /**
     * Set true once a video's duration arrives.
     */
    private boolean isFirstLoadingDataFromNet;
    /**
     * Holds pageInfo.totalResults from the latest page response, the playlist's reported total
     * rather than the count of rows added.
     */
    private int maxResults;


    /**
     * Requests one page of up to totalItems playlist items, continuing from nextPageToken. It
     * shows the progress bar before building the request. Its response handling matches load
     * except that it has no isSuccessful branch, and a transport failure is only logged.
     */
    private void getPlaylistInfoFromNet(int totalItems) {

        // show progress bar while loading playlist
        mProgressBar.setVisibility(View.VISIBLE);

        retrofitApi = MyApplication.getRetrofitApi();

        // create map hash which include query keys
        Map<String, String> map = new HashMap<>();
        // The "snippet,status" part is needed because rows are built from snippet fields and
        // filtered on status.privacyStatus.
        map.put(QUERY_PART, SNIPPET);
        map.put(QUERY_PLAYLIST_ID, getResources().getString(R.string.youtube_playlist_id));
        map.put(QUERY_KEY, API_KEY);
        // The page size travels as a string, e.g. 9 becomes "9".
        map.put(QUERY_MAX_RESULTS, String.valueOf(totalItems));

        // if nextpagetoken is not null add it to map as a query
        // and if is "last" (no more pages) hide the progress bar and return.
        if (nextPageToken != null) {
            // The bar was made visible above, so it is hidden again before returning; no request
            // is sent once the last page has arrived.
            if (nextPageToken.equals("last")) {
                mProgressBar.setVisibility(View.GONE);
                return;
            } else map.put(QUERY_PAGE_TOKEN, nextPageToken);
        }

        // enqueue runs the call asynchronously, and Retrofit delivers the callbacks on Android's
        // main thread, so they may touch views and mList directly.
        Call<VideoInfo> call = retrofitApi.listRepos(map);

        call.enqueue(new Callback<VideoInfo>() {
            @Override
            public void onResponse(Call<VideoInfo> call, Response<VideoInfo> response) {
                // The fragment may have been left before the answer came: it has no resources then.
                if (!isAdded()) return;

                // get next page token. if is null make it "last" .
                nextPageToken = response.body().getNextPageToken();
                maxResults = response.body().getPageInfo().getTotalResults().intValue();
                // A response without nextPageToken was the last page; the sentinel stops every
                // further request.
                if (nextPageToken == null) nextPageToken = "last";

                for (final Item i : response.body().getItems()) {
                    // Private or deleted entries are skipped, so a page can add fewer rows than
                    // asked: 9 items with 2 non-public gives 7 rows.
                    if (i.getStatus().getPrivacyStatus().equals("public")) {
                        final ListItem listItem = new ListItem();
                        listItem.setVideoId(i.getSnippet().getResourceId().getVideoId());
                        listItem.setPhotoUrl(i.getSnippet().getThumbnails().getMedium().getUrl());
                        listItem.setTitle(i.getSnippet().getTitle());
                        listItem.setDescription(i.getSnippet().getDescription());
                        // getResources needs the fragment attached, which the isAdded guard above
                        // ensures.
                        listItem.setPlaylistId(getResources().getString(R.string.youtube_playlist_id));
                        mList.add(listItem);
                    }
                }

                // notify data are changed
                mPlaylistAdapter.notifyDataSetChanged();

                // hide the progress bar
                mProgressBar.setVisibility(View.GONE);

                // This walks the whole of mList, not only the new rows, so earlier rows are asked
                // again. After two pages of 9 public rows, the second response sends 18 detail
                // requests.
                for (final ListItem i : mList) {
                    Map<String, String> mapVideoDetail = new HashMap<>();
                    mapVideoDetail.put(QUERY_PART, "contentDetails");
                    // One request per row, each asking for a single video id.
                    mapVideoDetail.put("id", i.getVideoId());
                    mapVideoDetail.put(QUERY_KEY, API_KEY);

                    // Each callback captures its own row, so answers arriving in any order set the
                    // right row's duration.
                    retrofitApi.videoDetail(mapVideoDetail).enqueue(new Callback<VideoDetail>() {
                        @Override
                        public void onResponse(Call<VideoDetail> viseoDetailCall, Response<VideoDetail> videoDetailResponse) {

                            // An error answer, or a removed video's (no item), leaves the duration
                            // blank. The duration is stored as the API returns it.
                            if (!videoDetailResponse.isSuccessful() || videoDetailResponse.body().getItems().isEmpty()) return;
                            i.setDuration(videoDetailResponse.body().getItems().get(0).getContentDetails().getDuration());
                            mPlaylistAdapter.notifyDataSetChanged();
                            isFirstLoadingDataFromNet = true;
                        }

                        // A failed detail request leaves that row's duration unset.
                        @Override
                        public void onFailure(Call<VideoDetail> call, Throwable t) {

                        }
                    });

                }

            }

            @Override
            public void onFailure(Call<VideoInfo> call, Throwable t) {
                // Only the message is logged; mList and nextPageToken are left as they were.
                LogDebug.e(TAG_RETROFIT, t.getMessage());
            }
        });

    }

    /**
     * Loads the first page. Only a successful response changes mList or the paging state. A failed
     * call leaves them as they were, hides the progress bar and shows its error.
     */
    private void load(final int totalItems) {

        retrofitApi = MyApplication.getRetrofitApi();

        // create map hash which include query keys
        Map<String, String> map = new HashMap<>();
        map.put(QUERY_PART, SNIPPET);
        map.put(QUERY_PLAYLIST_ID, getResources().getString(R.string.youtube_playlist_id));
        map.put(QUERY_KEY, API_KEY);
        map.put(QUERY_MAX_RESULTS, String.valueOf(totalItems));

        // if nextpagetoken is not null add it to map as a query
        // and if is "last" (no more pages) hide the progress bar and return.
        if (nextPageToken != null) {
            // Normally null on the first call, so the first page goes without pageToken. With
            // "last" left over from an earlier view, the call returns at once and the list stays
            // empty.
            if (nextPageToken.equals("last")) {
                mProgressBar.setVisibility(View.GONE);
                return;
            } else map.put(QUERY_PAGE_TOKEN, nextPageToken);
        }

        Call<VideoInfo> call = retrofitApi.listRepos(map);

        call.enqueue(new Callback<VideoInfo>() {
            @Override
            public void onResponse(Call<VideoInfo> call, Response<VideoInfo> response) {
                // A response arriving after the fragment was detached is dropped before
                // getResources can be reached.
                if (!isAdded()) return;
                // A non-2xx response is ignored here and leaves mList and the token unchanged.
                if (response.isSuccessful()) {

                    // get next page token. if is null make it "last" .
                    nextPageToken = response.body().getNextPageToken();
                    maxResults = response.body().getPageInfo().getTotalResults().intValue();
                    if (nextPageToken == null) nextPageToken = "last";

                    for (final Item i : response.body().getItems()) {
                        if (i.getStatus().getPrivacyStatus().equals("public")) {
                            final ListItem listItem = new ListItem();
                            listItem.setVideoId(i.getSnippet().getResourceId().getVideoId());
                            listItem.setPhotoUrl(i.getSnippet().getThumbnails().getMedium().getUrl());
                            listItem.setTitle(i.getSnippet().getTitle());
                            listItem.setDescription(i.getSnippet().getDescription());
                            listItem.setPlaylistId(getResources().getString(R.string.youtube_playlist_id));
                            mList.add(listItem);
                        }
                    }

                    // notify data are changed
                    mPlaylistAdapter.notifyDataSetChanged();

                    // hide the progress bar
                    mProgressBar.setVisibility(View.GONE);

                    // As in the first method, durations are requested for every row in mList.
                    for (final ListItem i : mList) {
                        Map<String, String> mapVideoDetail = new HashMap<>();
                        mapVideoDetail.put(QUERY_PART, "contentDetails");
                        mapVideoDetail.put("id", i.getVideoId());
                        mapVideoDetail.put(QUERY_KEY, API_KEY);

                        retrofitApi.videoDetail(mapVideoDetail).enqueue(new Callback<VideoDetail>() {
                            @Override
                            public void onResponse(Call<VideoDetail> viseoDetailCall, Response<VideoDetail> videoDetailResponse) {

                                if (!videoDetailResponse.isSuccessful() || videoDetailResponse.body().getItems().isEmpty()) return;
                                i.setDuration(videoDetailResponse.body().getItems().get(0).getContentDetails().getDuration());
                                mPlaylistAdapter.notifyDataSetChanged();
                                isFirstLoadingDataFromNet = true;
                            }

                            @Override
                            public void onFailure(Call<VideoDetail> call, Throwable t) {

                            }
                        });

                    }
                }
            }

            @Override
            public void onFailure(Call<VideoInfo> call, Throwable t) {
                // getContext() returns null once detached, so only the toast is guarded; hiding
                // the bar uses the view field directly.
                mProgressBar.setVisibility(View.GONE);
                if (isAdded()) Toast.makeText(getContext(), t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Fetches the next page for the end of the list. A ListItem("load") placeholder row is
     * appended while the request runs. A successful response removes it before adding the page; a
     * failure or non-2xx answer removes it in onFailure.
     */
    private void loadMore(final int totalItems) {

        retrofitApi = MyApplication.getRetrofitApi();

        // create map hash which include query keys
        Map<String, String> map = new HashMap<>();
        map.put(QUERY_PART, SNIPPET);
        map.put(QUERY_PLAYLIST_ID, getResources().getString(R.string.youtube_playlist_id));
        map.put(QUERY_KEY, API_KEY);
        map.put(QUERY_MAX_RESULTS, String.valueOf(totalItems));

        // if nextpagetoken is not null add it to map as a query
        // and if is "last" (no more pages) hide the progress bar and return.
        if (nextPageToken != null) {
            // The "last" check comes before the placeholder is added, so ending the paging leaves
            // no placeholder row behind.
            if (nextPageToken.equals("last")) {
                mProgressBar.setVisibility(View.GONE);
                return;
            } else map.put(QUERY_PAGE_TOKEN, nextPageToken);
        }

        mList.add(new ListItem("load"));
        // With 9 rows the placeholder lands at index 9, and only that position is announced, e.g.
        // notifyItemInserted(9).
        mPlaylistAdapter.notifyItemInserted(mList.size() - 1);

        Call<VideoInfo> call = retrofitApi.listRepos(map);

        call.enqueue(new Callback<VideoInfo>() {
            @Override
            public void onResponse(Call<VideoInfo> call, Response<VideoInfo> response) {
                if (!isAdded()) return;
                // A non-2xx answer is routed through onFailure with an HttpException, so the
                // placeholder removal and the error toast happen in one place.
                if (response.isSuccessful()) {

                    // get next page token. if is null make it "last" .
                    nextPageToken = response.body().getNextPageToken();
                    maxResults = response.body().getPageInfo().getTotalResults().intValue();
                    if (nextPageToken == null) nextPageToken = "last";

                    // This removes the last element, which is the "load" placeholder because
                    // nothing else is appended before this point. A failed call removes it in
                    // onFailure.
                    mList.remove(mList.size() - 1);


                    // An empty page, rather than the "last" token, is what tells the adapter that
                    // no more data is available.
                    if (response.body().getItems().size() > 0) {
                        for (final Item i : response.body().getItems()) {
                            if (i.getStatus().getPrivacyStatus().equals("public")) {
                                final ListItem listItem = new ListItem();
                                listItem.setVideoId(i.getSnippet().getResourceId().getVideoId());
                                listItem.setPhotoUrl(i.getSnippet().getThumbnails().getMedium().getUrl());
                                listItem.setTitle(i.getSnippet().getTitle());
                                listItem.setDescription(i.getSnippet().getDescription());
                                listItem.setPlaylistId(getResources().getString(R.string.youtube_playlist_id));
                                mList.add(listItem);
                            }
                        }


                        // notify data are changed
                        mPlaylistAdapter.notifyDataSetChanged();

                        // hide the progress bar
                        mProgressBar.setVisibility(View.GONE);

                        for (final ListItem i : mList) {
                            Map<String, String> map = new HashMap<>();
                            map.put(QUERY_PART, "contentDetails");
                            map.put("id", i.getVideoId());
                            map.put(QUERY_KEY, API_KEY);

                            retrofitApi.videoDetail(map).enqueue(new Callback<VideoDetail>() {
                                @Override
                                public void onResponse(Call<VideoDetail> viseoDetailCall, Response<VideoDetail> videoDetailResponse) {

                                    if (!videoDetailResponse.isSuccessful() || videoDetailResponse.body().getItems().isEmpty()) return;
                                    i.setDuration(videoDetailResponse.body().getItems().get(0).getContentDetails().getDuration());
                                    mPlaylistAdapter.notifyDataSetChanged();
                                    isFirstLoadingDataFromNet = true;
                                }

                                @Override
                                public void onFailure(Call<VideoDetail> call, Throwable t) {

                                }
                            });

                        }
                    } else {
                        mPlaylistAdapter.setMoreDataAvailable(false);
                        Toast.makeText(getContext(), "No More Data Available", Toast.LENGTH_LONG).show();
                    }
                    // Runs on both branches, after the placeholder has gone and any rows have been
                    // added.
                    mPlaylistAdapter.notifyDataChanged();
                } else onFailure(call, new HttpException(response));
            }

            @Override
            public void onFailure(Call<VideoInfo> call, Throwable t) {
                // The "load" placeholder goes and the error shows; no further page is asked.
                mList.remove(mList.size() - 1);
                // After the removal, size() equals the removed index: with 10 rows, index 9 is
                // removed, size becomes 9, and notifyItemRemoved(9) is sent.
                mPlaylistAdapter.notifyItemRemoved(mList.size());
                if (isAdded()) Toast.makeText(getContext(), t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });

    }


    /**
     * Each new view gets a fresh mList and adapter, but the paging fields keep their values.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_playlist, container, false);

        mProgressBar = (ProgressBar) view.findViewById(R.id.progressBar);

        mList = new ArrayList<>();
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mPlaylistAdapter = new PlaylistAdapter(getActivity(), mList);
        mRecyclerView.setAdapter(mPlaylistAdapter);

        // onLoadMore posts its work to the RecyclerView, so mList changes and adapter
        // notifications run after the current scroll or layout pass; RecyclerView rejects adapter
        // changes made during one.
        mPlaylistAdapter.setLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Each next page asks for 9, as the first does. The toast shows one less
                        // than the current row count.
                        int numberOfItems = mList.size() - 1;
                        Toast.makeText(getContext(), numberOfItems+"", Toast.LENGTH_SHORT).show();
                        loadMore(9);
                        if (isFirstLoadingDataFromNet) {
                        }
                    }
                });
            }

            // The variant with a start number does nothing here.
            @Override
            public void onLoadMore(int startNumber) {
            }
        });
        // Without a connection at view creation no page is requested, and nothing here retries
        // later.
        if (new NetworkState(getActivity()).checkNetworkState())
            load(9);
        return view;
    }
}
