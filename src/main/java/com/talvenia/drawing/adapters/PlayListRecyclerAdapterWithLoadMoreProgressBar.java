/*
 * Backs a RecyclerView of playlist videos with two row kinds: a video row, and a progress row for
 * any entry whose view type is not 1. Binding the last row calls the registered OnLoadMoreListener
 * once; isLoading blocks repeat calls until the owner calls notifyDataChanged, and
 * setMoreDataAvailable(false) stops them. Tapping a thumbnail or a row opens YouTubePlayerActivity
 * with the video id and sometimes, when GAdmobTimer allows, loads and shows an interstitial.
 */
package com.talvenia.drawing.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.talvenia.drawing.R;
import com.talvenia.drawing.models.Video;
import com.talvenia.drawing.ui.activities.YouTubePlayerActivity;
import com.brarilix.lib.ads.GAdmobTimer;
import com.brarilix.lib.interfaces.OnLoadMoreListener;
import com.brarilix.lib.utils.Utils;

import java.util.List;
import java.util.Random;

public class PlayListRecyclerAdapterWithLoadMoreProgressBar extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Kept by reference, so addItems and deleteItem change the caller's list.
     */
    private List<Video> videoList;
    public static int TYPE_ITEMS = 1;
    public static int TYPE_LOAD_MORE = 2;
    /**
     * Set when onLoadMore is called and cleared only in notifyDataChanged; addItems leaves it set.
     */
    boolean isLoading = false;
    boolean isMoreDataAvailable = true;
    OnLoadMoreListener loadMoreListener;


    public PlayListRecyclerAdapterWithLoadMoreProgressBar(Context context, List<Video> movieList) {
        this.context = context;
        this.videoList = movieList;
    }

    public void addItems(List<Video> items) {
        videoList.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Notifies only the removed position; an out-of-range position makes List.remove throw
     * IndexOutOfBoundsException.
     */
    public void deleteItem(int position) {
        videoList.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Any view type other than 1, such as 0 or 3, gets the load-more progress row.
        return videoList.get(position).getViewType() == 1 ? TYPE_ITEMS : TYPE_LOAD_MORE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return viewType == TYPE_ITEMS ?
                new ItemHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_data_item, viewGroup, false)) :
                new LoadMoreHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.load_more_progress_bar, viewGroup, false));
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // With 8 entries, binding position 7 sends one request; later binds of that row do nothing
        // until notifyDataChanged clears isLoading.
        if (position >= getItemCount() - 1 && isMoreDataAvailable && !isLoading && loadMoreListener != null) {
            isLoading = true;
            loadMoreListener.onLoadMore();
        }
        if (viewHolder.getItemViewType() == TYPE_ITEMS) {
            final ItemHolder itemHolder = (ItemHolder) viewHolder;
            final int adapterPosition = viewHolder.getAdapterPosition();
            itemHolder.title.setText(videoList.get(adapterPosition).getTitle());
            itemHolder.updated.setText(Utils.convertDateFormat(videoList.get(adapterPosition).getUpdated()));

            // Returning false lets Glide go on with the image or failure; the spinner is hidden
            // only on success, so a failed thumbnail keeps it visible.
            Glide.with(context).load(videoList.get(adapterPosition).getThumbUrl())
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            if (itemHolder.progressBar != null)
                                itemHolder.progressBar.setVisibility(View.GONE);
                            return false;
                        }
                    }).into(itemHolder.thumbnail);

            if (itemHolder.thumbnail != null) {
                itemHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, YouTubePlayerActivity.class);
                        // The position is read at tap time, so the id follows later inserts or
                        // removals.
                        intent.putExtra("video_id", videoList.get(itemHolder.getAdapterPosition()).getId());
                        // nextInt(5) > 1 is true for 2, 3 or 4, so 3 thumbnail taps in 5 go on to
                        // the timer check.
                        context.startActivity(intent);

                        // occasionally show an interstitial once the ad timer allows it
                        if (new Random().nextInt(5) > 1 && GAdmobTimer.delayed()) {
                            interstitialAd();
                        }
                    }
                });
            }

            itemHolder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, YouTubePlayerActivity.class);
                    intent.putExtra("video_id", videoList.get(itemHolder.getAdapterPosition()).getId());
                    context.startActivity(intent);

                    // Only a draw of 2 passes, so 1 row tap in 3 reaches the timer check.
                    if (new Random().nextInt(3) > 1 && GAdmobTimer.delayed()) {
                        interstitialAd();
                    }
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return (null != videoList ? videoList.size() : 0);
    }

    /**
     * Call this after appending a load-more result; clearing isLoading lets the last row trigger
     * the next request.
     */
    public void notifyDataChanged() {
        notifyDataSetChanged();
        isLoading = false;
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setMoreDataAvailable(boolean moreDataAvailable) {
        isMoreDataAvailable = moreDataAvailable;
    }

    class ItemHolder extends RecyclerView.ViewHolder {
        private ProgressBar progressBar;
        private TextView title, updated;
        private ImageView thumbnail;
        private View view;

        public ItemHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progress_bar);
            title = (TextView) v.findViewById(R.id.title);
            updated = (TextView) v.findViewById(R.id.updated);
            thumbnail = (ImageView) v.findViewById(R.id.thumbnail);
            // The view has no parent when the holder is built, so this is the item view, used for
            // row-wide taps.
            view = v.getRootView();
        }
    }

    class LoadMoreHolder extends RecyclerView.ViewHolder {
        private ProgressBar progressBar;

        public LoadMoreHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.loading_progress_bar);
        }
    }

    /**
     * Builds a fresh InterstitialAd on every call and shows it as soon as onAdLoaded reports it
     * loaded.
     */
    public void interstitialAd() {

        final InterstitialAd interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getResources().getString(R.string.admob_interstitial_unit_id));

        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (interstitialAd.isLoaded())
                    interstitialAd.show();
            }
        });
    }
}
