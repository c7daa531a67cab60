/*
 * Shows a playlist's videos in a scrolling list that fetches more pages as the user reaches its
 * end. onCreateView wires the RecyclerView and the inner adapter to one shared ArrayList and
 * starts the first request through task. LoadVideosTask fetches the playlistItems JSON off the
 * main thread, appends parsed rows to that list in onPostExecute, then calls loadArrayList to
 * refresh. Binding the last row makes the adapter call its load-more listener, which runs task
 * again with the stored nextPageToken; isLoading blocks further requests until loadArrayList
 * clears it, and a missing token stops paging.
 */
package com.talvenia.drawing.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.talvenia.drawing.R;
import com.talvenia.drawing.adapters.PlayListRecyclerAdapterWithHeaderAppBanner;
import com.talvenia.drawing.api.retrofit.client.RetrofitClient;
import com.talvenia.drawing.api.retrofit.service.ServiceGenerator;
import com.talvenia.drawing.app.MyApplication;
import com.talvenia.drawing.models.VideoListItem;
import com.talvenia.drawing.ui.activities.YouTubePlayerActivity;
import com.talvenia.drawing.utilities.Config;
import com.talvenia.drawing.utilities.LogDebug;
import com.talvenia.drawing.utilities.PrefUtil;
import com.brarilix.lib.interfaces.OnLoadMoreListener;
import com.brarilix.lib.interfaces.OnResume;
import com.brarilix.lib.utils.CustomToast;
import com.brarilix.lib.utils.Utils;
import com.brarilix.lib.widgets.VerticalLineDecorator;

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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoadMoreFragment extends Fragment {

	OnResume onResume;
	mAdapter adapter;
	private static View windowView;
	private View loadMoreView = null;
	private static Context context;
	private View dataView;
	private ProgressBar loadingProgressBar;
	private SwipeRefreshLayout swipeRefreshLayout;
	private View networkView;
	private RecyclerView recyclerView;
	private PlayListRecyclerAdapterWithHeaderAppBanner mainRecyclerAdapter;
	private InterstitialAd interstitialAd;
	private static AdView bannerAd;
	private String urlScheme = "";
	private Handler handler = new Handler();
	private int delay = 1;
	private int adCount = 0;
	private int totalItemCount;
	private int lastVisibleItem;
	private int maxResults = 0;
	/**
	 * Sent as maxResults on every request, so each page asks for up to this many rows.
	 */
	private int minResults = 10;
	// The page after the last answer; null before the first and once an answer names none.
	private String nextPageToken;
	private int firstVisibleItem;
	private int previousTotal = 0;
	private boolean loading = true;
	private int firstLoading = 0;
	/**
	 * Shared by reference with the adapter: LoadVideosTask appends here and the adapter reads the
	 * same object, so a change shows only after a notify call.
	 */
	ArrayList<VideoListItem> videoList = new ArrayList<>();

	RetrofitClient retrofitClient = null;

	/**
	 * Hides the load-more view and calls notifyDataChanged, which both redraws the shared list and
	 * clears the adapter's isLoading so binding the last row can request the next page.
	 */
	public void loadArrayList(List<VideoListItem> videoList) {

		loadMoreView.setVisibility(View.GONE);

		adapter.notifyDataChanged();
	}

	/**
	 * Needs recyclerView already looked up, so it runs after findViewById in onCreateView and
	 * before the adapter is set; the view cache keeps up to 20 off-screen rows bound.
	 */
	public void loadLayoutManager() {

		assert recyclerView != null;

		recyclerView.setHasFixedSize(true);

		recyclerView.setItemViewCacheSize(20);
		recyclerView.setDrawingCacheEnabled(true);
		recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
		// use a linear layout manager
		LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
		recyclerView.setLayoutManager(layoutManager);
		final VerticalLineDecorator decorator =  new VerticalLineDecorator(2);
		recyclerView.addItemDecoration(decorator);
	}

	public void loadVideosFromYoutube(int minResult) {

		String apiKey = getResources().getString(R.string.youtube_api_key);
		String playListId = getResources().getString(R.string.youtube_playlist_id);
		// Failures of this Retrofit call are reported through requestMessage, the same path as
		// parse errors from LoadVideosTask.
		retrofitClient.getVideos(apiKey, playListId, minResult, "snippet").enqueue(new Callback<List<VideoListItem>>() {
			@Override
			public void onResponse(Call<List<VideoListItem>> call, Response<List<VideoListItem>> response) {

			}

			@Override
			public void onFailure(Call<List<VideoListItem>> call, Throwable throwable) {

				requestMessage(throwable.getMessage());
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_videos, container, false);
		this.loadingProgressBar = rootView.findViewById(R.id.loading_progress_bar);
		this.recyclerView = rootView.findViewById(R.id.item_recycler_view);
		this.swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh);
		swipeRefreshLayout.setColorSchemeColors(getActivity().getResources().getColor(R.color.colorAccent));
		this.networkView = rootView.findViewById(R.id.network_view);
		this.dataView = rootView.findViewById(R.id.data_view);
		this.loadMoreView = rootView.findViewById(R.id.load_more_view);

		// Starts with the swipe container shown and its refresh spinner off; the first load is
		// shown by loadingProgressBar, which onPostExecute hides.
		swipeRefreshLayout.setVisibility(View.VISIBLE);
		dataView.setVisibility(View.GONE);
		swipeRefreshLayout.setRefreshing(false);

		loadLayoutManager();
		adapter = new mAdapter(getContext(), videoList);
		recyclerView.setAdapter(adapter);

		adapter.setLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// Posted rather than run at once because onLoadMore fires from inside
				// onBindViewHolder while the RecyclerView is laying out; the request starts on a
				// later pass.
				recyclerView.post(new Runnable() {
					@Override
					public void run() {
						// Each next page asks for minResults (10), as the first does.
						int index = videoList.size() - 1;
						// Shows the index of the last row, which also counts the placeholder row
						// once it is in the list.
						Toast.makeText(getContext(), "" + index, Toast.LENGTH_SHORT).show();
						task(minResults);

					}
				});

			}

			@Override
			public void onLoadMore(int totalItemCount) {

			}
		});

		// Created before the first task call, though task fetches through HttpURLConnection; in
		// this class only loadVideosFromYoutube uses this client.
		retrofitClient = ServiceGenerator.createService(RetrofitClient.class);
		task(minResults);

		return rootView;
	}

	public void requestMessage(String throwable) {

		boolean isHttp = Config.ServerUrl.startsWith("http://");
		boolean isHttps = Config.ServerUrl.startsWith("https://");
		if (isHttp) {
			urlScheme = "http://";
		} else {
			if (isHttps) {
				urlScheme = "https://";
			}
		}

		// hide the server host in the shown message
		String message = throwable.replace(Config.ServerUrl.replace(urlScheme, ""), "P7fw36WSwUCXTyOEa/sKB4JsgOGZxz1BBuJAB/rbRCY=\n");

		LogDebug.w("Throwable Localized Message", "" + message.toString());

		View v = new View(getContext());

		new CustomToast.Builder().with(getActivity()).view(v).message("" + message).duration(Toast.LENGTH_LONG).build().show();
	}

	/**
	 * A new LoadVideosTask is built per call because an AsyncTask instance can run only once.
	 */
	public void task(int minResult) {
		// Each call asks for the given count from the page the last answer named (the start when
		// none has).
		new LoadVideosTask(MyApplication.BASE_URL + "playlistItems?key=" + getResources().getString(R.string.youtube_api_key) + "&part=snippet" + "&maxResults=" + minResult + "&playlistId=" + getResources().getString(R.string.youtube_playlist_id) + (nextPageToken == null ? "" : "&pageToken=" + nextPageToken)).execute();
	}

	/**
	 * Adapter over the fragment's list with two row kinds, video rows and a load-more spinner row,
	 * chosen by each item's view type; isLoading and isMoreDataAvailable gate the load-more
	 * callback.
	 */
	public class mAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

		public int TYPE_ITEMS = 0;
		public int TYPE_LOAD_MORE = 1;
		boolean isLoading = false;
		boolean isMoreDataAvailable = true;

		private Context context;
		private List<VideoListItem> videoList;
		OnLoadMoreListener loadMoreListener;

		public mAdapter(Context context, List<VideoListItem> videoList) {
			this.context = context;
			this.videoList = videoList;
		}

		public void addItems(List<VideoListItem> videoListItems) {
			this.videoList.addAll(videoListItems);
			notifyDataSetChanged();
		}

		/**
		 * index must be within 0 to size minus 1, otherwise ArrayList.remove throws;
		 * notifyItemRemoved updates just that row.
		 */
		public void deleteItem(int index) {
			videoList.remove(index);

			notifyItemRemoved(index);
		}

		@Override
		public int getItemCount() {
			return videoList != null ? videoList.size() : 0;
		}

		@Override
		public int getItemViewType(int position) {
			// Any view type other than "items" maps to TYPE_LOAD_MORE, so onCreateViewHolder
			// builds the spinner row for it.
			return videoList.get(position).getViewType().equals("items") ? TYPE_ITEMS : TYPE_LOAD_MORE;
		}

		/**
		 * In this class this is the only place isLoading returns to false, so each load-more
		 * request must end in a call here or paging stops.
		 */
		public void notifyDataChanged() {
			notifyDataSetChanged();
			isLoading = false;
		}

		@Override
		public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
			// Fires when binding the last position. Example: with 11 rows, binding position 10
			// sets isLoading and asks for the next page; binding position 10 again before the
			// answer arrives does nothing.
			if (position >= getItemCount() - 1 && isMoreDataAvailable && !isLoading && loadMoreListener != null) {
				isLoading = true;
				loadMoreListener.onLoadMore();
			}

			if (holder.getItemViewType() == TYPE_ITEMS) {
				final ItemHolder itemHolder = (ItemHolder) holder;
				// Reads the holder's adapter position at bind time; the thumbnail click uses this
				// captured i, while the row click uses the bound position.
				final int i = itemHolder.getAdapterPosition();

				itemHolder.title.setText(videoList.get(i).getTitle());
				itemHolder.updated.setText(Utils.convertDateFormat(videoList.get(i).getUpdated()));

				// Both listener methods return false so Glide still places the result into the
				// thumbnail; only a successful load hides the row's progress bar.
				Glide.with(context).load(videoList.get(i).getThumbUrl()).listener(new RequestListener<Drawable>() {
					@Override
					public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

						return false;
					}

					@Override
					public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
						if (itemHolder.progressBar != null) {
							itemHolder.progressBar.setVisibility(View.GONE);
						}
						return false;
					}
				}).into(itemHolder.thumbnail);

				if (itemHolder.thumbnail != null) {
					itemHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context, YouTubePlayerActivity.class);
							intent.putExtra("video_id", videoList.get(i).getId());
							context.startActivity(intent);
						}
					});
				}

				itemHolder.view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, YouTubePlayerActivity.class);
						intent.putExtra("video_id", videoList.get(position).getId());
						context.startActivity(intent);
					}
				});

			}
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			if (viewType == TYPE_ITEMS) {
				return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_data_item, parent, false));
			} else {
				return new LoadMoreHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more_progress_bar, parent, false));
			}
		}

		public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
			this.loadMoreListener = loadMoreListener;
		}

		/**
		 * Set to false by onPostExecute when an answer has no nextPageToken; nothing in this class
		 * sets it back to true.
		 */
		public void setMoreDataAvailable(boolean moreDataAvailable) {
			isMoreDataAvailable = moreDataAvailable;
		}

		/* VIEW HOLDER */

		class ItemHolder extends RecyclerView.ViewHolder {

			private View view;
			// elements
			private TextView title;
			private TextView updated;
			private ImageView thumbnail;
			private ProgressBar progressBar;


			public ItemHolder(View itemView) {
				super(itemView);
				this.progressBar = itemView.findViewById(R.id.progress_bar);
				this.title = (TextView) itemView.findViewById(R.id.title);
				this.updated = (TextView) itemView.findViewById(R.id.updated);
				this.thumbnail = itemView.findViewById(R.id.thumbnail);
				// Called right after inflation with attachToRoot false, when itemView has no
				// parent yet, so getRootView returns itemView itself.
				this.view = itemView.getRootView();
			}

		}

		class LoadMoreHolder extends RecyclerView.ViewHolder {

			private ProgressBar progressBar;

			public LoadMoreHolder(View itemView) {
				super(itemView);
				progressBar = itemView.findViewById(R.id.loading_progress_bar);
			}
		}

	}

	/**
	 * Downloads one page of JSON on a background thread, then parses it on the main thread, where
	 * it may touch views and the shared list.
	 */
	class LoadVideosTask extends AsyncTask<String, String, String> {

		String link;

		public LoadVideosTask(String link) {
			this.link = link;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			// readLine drops line breaks, which JSON parsing does not need. On an IOException
			// whatever was read so far, often an empty string, is returned, and the JSONObject
			// constructor then throws, routing to requestMessage.
			StringBuffer data = new StringBuffer("");
			try {
				URL url = new URL(link);
				LogDebug.v("URL", url.toString());

				HttpURLConnection con = (HttpURLConnection) url.openConnection();
				con.setRequestMethod("GET");
				con.setDoInput(true);
				con.connect();

				BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream()));
				String line = "";

				while ((line = reader.readLine()) != null) {

					data.append(line);
				}
				reader.close();
				con.disconnect();
			} catch (IOException e) {
				e.printStackTrace();
			}

			return data.toString();
		}

		@Override
		protected void onPostExecute(String jsonString) {
			super.onPostExecute(jsonString);

			try {
				JSONObject jsonObject = new JSONObject(jsonString);
				JSONArray jsonArray = jsonObject.getJSONArray("items");

				// Each answer names the next page; the last names none, which ends the loading.
				nextPageToken = jsonObject.optString("nextPageToken", null);
				if (nextPageToken == null) adapter.setMoreDataAvailable(false);
				for (int i = 0; i < jsonArray.length(); i++) {

					// A missing key on an item throws JSONException and ends the loop; items
					// already added stay, and nextPageToken has already moved on.
					JSONObject item = (JSONObject) jsonArray.get(i);
					JSONObject snippet = item.getJSONObject("snippet");

					JSONObject thumbnails = snippet.getJSONObject("thumbnails");

					JSONObject resourceId = snippet.getJSONObject("resourceId");

					// Thumbnail URLs come from the medium and high sizes; the last argument
					// "items" is the view type that getItemViewType maps to TYPE_ITEMS.
					videoList.add(new VideoListItem(
							snippet.getString("title"),
							resourceId.getString("videoId"),
							snippet.getString("publishedAt"),
							snippet.getString("description"),
							thumbnails.getJSONObject("medium").getString("url"),
							(thumbnails.getJSONObject("high").getString("url")),
							snippet.getString("channelTitle"),
							"items"
					));

				}
				// The placeholder has no "items" view type, so getItemViewType maps it to
				// TYPE_LOAD_MORE. It is inserted at position 0 once, with the first page (whose
				// rows are all the list holds), while the banner preference is off.
				if (!PrefUtil.getAdBannerPref() && videoList.size() == jsonArray.length()) {
					videoList.add(0, new VideoListItem("load"));
				}
			} catch (JSONException e) {
				LogDebug.printStackTrace(e);
				requestMessage(e.getMessage());
			}

			// Reached after both success and a parse error, so the spinner hides and loadArrayList
			// resets isLoading either way.
			if (videoList != null) {
				if (loadingProgressBar != null) {
					loadingProgressBar.setVisibility(View.GONE);
				}
				loadArrayList(videoList);
			}

		}
	}

}
