/*
 * Displays a list of ListItem entries as either video rows or a loading-spinner row, depending on
 * each entry's type string. Binding the last position asks loadMoreListener for more data. Further
 * requests wait until notifyDataChanged clears isLoading, and they stop once
 * setMoreDataAvailable(false) is called. A video row shows the title, a formatted duration and a
 * Glide-loaded thumbnail whose spinner hides when the image is ready. Clicking the thumbnail or
 * the row opens YouTubePlayerActivity with the entry's video id.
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

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.talvenia.drawing.R;
import com.talvenia.drawing.ui.activities.YouTubePlayerActivity;
import com.talvenia.drawing.youtube.model.realm.ListItem;
import com.brarilix.lib.ads.GAdmobTimer;
import com.brarilix.lib.interfaces.OnLoadMoreListener;
import com.brarilix.lib.utils.Utils;

import java.util.List;
import java.util.Random;

public class PlaylistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type ids returned by getItemViewType and checked in onCreateViewHolder and
     * onBindViewHolder.
     */
    public final int TYPE_ITEMS = 0;
    public final int TYPE_LOAD = 1;
    Context context;
    List<ListItem> mList;
    /**
     * Set when a load-more request fires and cleared only by notifyDataChanged, so callers must
     * refresh through that method or no further requests are made.
     */
    boolean isLoading = false;
    boolean isMoreDataAvailable = true;
    OnLoadMoreListener loadMoreListener;

    public PlaylistAdapter(Context context, List<ListItem> mList) {
        this.context = context;
        this.mList = mList;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the exact type "items" gets a video row; any other type, for example "load", gets
        // the progress-bar row.
        return mList.get(position).getType().equals("items") ? TYPE_ITEMS : TYPE_LOAD;
    }

    /**
     * Refreshes every row, then re-arms load-more so the next bind of the last position can
     * request another page.
     */
    public void notifyDataChanged() {
        notifyDataSetChanged();
        isLoading = false;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Fires on the last position only: with 10 entries, binding position 9 triggers it, and
        // isLoading then blocks repeats until notifyDataChanged.
        if (position >= getItemCount() - 1 && isMoreDataAvailable && !isLoading && loadMoreListener != null) {
            isLoading = true;
            loadMoreListener.onLoadMore();
        }
        // Progress-bar rows have no data, so only video rows are bound.
        if (getItemViewType(position) == TYPE_ITEMS) {
            ItemHolder itemHolder = (ItemHolder) holder;
            itemHolder.bindData(mList.get(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflates without attaching, because RecyclerView adds the row itself.
        return viewType == TYPE_ITEMS ? new ItemHolder(inflater.inflate(R.layout.list_data_item, parent, false))
                : new LoadHolder(inflater.inflate(R.layout.load_more_progress_bar, parent, false));
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setMoreDataAvailable(boolean moreDataAvailable) {
        isMoreDataAvailable = moreDataAvailable;
    }

    /**
     * Caches the row's child views so each bind only sets data and listeners.
     */
    static class ItemHolder extends RecyclerView.ViewHolder {
        private ProgressBar progressBar;
        private TextView title;
        private TextView updated;
        private TextView duration;
        private ImageView thumbnail;
        private View view;

        public ItemHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress_bar);
            title = (TextView) itemView.findViewById(R.id.title);
            updated = (TextView) itemView.findViewById(R.id.updated);
            duration = (TextView) itemView.findViewById(R.id.duration);
            thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
            // The row has no parent yet when the holder is built, so this resolves to itemView
            // itself.
            view = itemView.getRootView();
        }

        void bindData(final ListItem item) {
            title.setText(item.getTitle());
            // The raw duration is converted to display text by Utils.setDuration.
            duration.setText(Utils.setDuration(item.getDuration()));
            // Both callbacks return false, so Glide still puts the result into the thumbnail. The
            // spinner is hidden only on success and stays visible after a failed load.
            Glide.with(itemView.getContext()).load(item.getPhotoUrl())
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                            if (progressBar != null) {
                                progressBar.setVisibility(View.GONE);
                            }

                            return false;
                        }
                    }).into(thumbnail);
            // Listeners are set anew on every bind, so a recycled holder always opens the video of
            // its current entry.
            if (thumbnail != null) {
                thumbnail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(itemView.getContext(), YouTubePlayerActivity.class);
                        i.putExtra("video_id", item.getVideoId());
                        itemView.getContext().startActivity(i);

                        Random random = new Random();
                        // nextInt(5) yields 0 to 4; values 2, 3 and 4 pass, so about 3 in 5
                        // thumbnail clicks consult GAdmobTimer.delayed().
                        int nextInt = random.nextInt(5);

                        if (nextInt > 1) {
                            boolean shouldShowAd = GAdmobTimer.delayed();
                            if (shouldShowAd) {
                            }
                        }
                    }
                });
            }
            // A click anywhere on the row opens the same player as a thumbnail click.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(itemView.getContext(), YouTubePlayerActivity.class);
                    i.putExtra("video_id", item.getVideoId());
                    itemView.getContext().startActivity(i);

                    Random random = new Random();
                    // nextInt(3) yields 0 to 2 and only 2 passes, so about 1 in 3 row clicks
                    // consult the timer.
                    int nextInt = random.nextInt(3);

                    if (nextInt > 1) {
                        boolean shouldShowAd = GAdmobTimer.delayed();
                        if (shouldShowAd) {
                        }
                    }
                }
            });
        }
    }

    /**
     * Holds the progress-bar layout; it has nothing to bind.
     */
    static class LoadHolder extends RecyclerView.ViewHolder {
        public LoadHolder(View itemView) {
            super(itemView);
        }
    }
}
