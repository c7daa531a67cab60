/*
 * Shows a list of videos as rows of title, publish date, duration and thumbnail. Tapping a row or
 * its thumbnail opens YouTubePlayerActivity with the video id. onBindViewHolder hands each
 * ListItem to MyViewHolder.bindData, which fills the views, starts the Glide thumbnail load and
 * sets both click listeners. After starting the player, each tap draws a random number; if the
 * draw passes and GAdmobTimer.delayed() also returns true, it builds and loads a new interstitial
 * ad that shows itself once loaded.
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
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.talvenia.drawing.R;
import com.talvenia.drawing.ui.activities.YouTubePlayerActivity;
import com.talvenia.drawing.youtube.model.realm.ListItem;
import com.brarilix.lib.ads.GAdmobTimer;
import com.brarilix.lib.utils.Base;
import com.brarilix.lib.utils.Utils;

import java.util.List;
import java.util.Random;

public class MainPlaylistAdapter extends RecyclerView.Adapter<MainPlaylistAdapter.MyViewHolder> {

    private Context mContext;
    private List<ListItem> mList;

    public MainPlaylistAdapter(Context context, List<ListItem> data) {
        this.mContext  = context;
        this.mList = data;
        // Base.initialize runs with the adapter's context each time an adapter is built.
        Base.initialize(mContext);
    }


    /**
     * ViewHolder class holds the row items and later on can be re-used
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder{

        /**
         * Null if the row layout has no progress_bar id, which is why the Glide callback checks it
         * first.
         */
        private ProgressBar progressBar;
        private TextView title;
        private TextView duration;
        private TextView updated;
        private ImageView thumbnail;

        public MyViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress_bar);
            title = (TextView) itemView.findViewById(R.id.title);
            updated = (TextView) itemView.findViewById(R.id.updated);
            duration = (TextView) itemView.findViewById(R.id.duration);
            thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);

        }

        /**
         * set data on the view holder.
         * @param listItem : the data in Realm
         */
        void bindData(final ListItem listItem){

                // The text views are set before the thumbnail load starts, so they show at once
                // while the image is fetched.
                updated.setText(Utils.convertDateFormat(listItem.getPublishedAt()));
                title.setText(listItem.getTitle());
                duration.setText(Utils.setDuration(listItem.getDuration()));

                // The holder is static and cannot reach mContext, so the item view's context is
                // used. The spinner is hidden only when the thumbnail is ready.
                Glide.with(itemView.getContext()).load(listItem.getPhotoUrl()).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed( GlideException e,  Object model,  Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady( Drawable resource,  Object model, Target<Drawable> target, DataSource dataSource,  boolean isFirstResource) {
                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }
                        return false;
                    }
                }).into(thumbnail);

                // The thumbnail has its own listener, so taps on it are handled here rather than
                // by the row listener below. The two listeners differ only in the odds of an ad.
                if (thumbnail != null) {
                    thumbnail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // start youtube player activity
                            Intent intent = new Intent(itemView.getContext(), YouTubePlayerActivity.class);
                            // The video id goes into the intent under the extra key "video_id".
                            intent.putExtra("video_id", listItem.getVideoId());
                            itemView.getContext().startActivity(intent);

                            // display interstitialAd
                            Random random = new Random();
                            // nextInt(5) gives 0 to 4, and r > 1 keeps 2, 3 and 4, so a thumbnail
                            // tap passes the draw 3 times in 5.
                            int r = random.nextInt(5);

                            // With &&, GAdmobTimer.delayed() is only called after a draw passes.
                            if (r > 1 && GAdmobTimer.delayed()) {
                                interstitialAd();
                            }
                        }
                    });
                }
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // start youtube player activity
                            Intent intent = new Intent(itemView.getContext(), YouTubePlayerActivity.class);
                            intent.putExtra("video_id", listItem.getVideoId());
                            itemView.getContext().startActivity(intent);

                            // display interstitialAd
                            Random random = new Random();
                            // nextInt(3) gives 0 to 2, and only 2 passes r > 1, so a row tap
                            // passes the draw 1 time in 3.
                            int r = random.nextInt(3);

                            if (r > 1 && GAdmobTimer.delayed()) {
                                interstitialAd();
                            }
                        }
                    });

        }


        void interstitialAd ()
        {
            // A new ad object is created on every call, using the item view's context and the unit
            // id from string resources.
            final InterstitialAd interstitialAd = new InterstitialAd(itemView.getContext());
            interstitialAd.setAdUnitId(itemView.getContext().getResources().getString(R.string.admob_interstitial_unit_id));
            // Load ads into Interstitial Ads
            interstitialAd.loadAd(new AdRequest.Builder().build());
            // onAdLoaded shows the ad only after isLoaded confirms it, so the ad appears whenever
            // loading finishes, after the player activity has been started.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    }
                }
            });
    }
    }

    /**
     * method extend from the Adapter class.
     * return the count the size of mList.
     * @return int
     */
    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is not called and does not read it.
        return mList != null ? mList.size() : 0;
    }

    /**
     * create view holder to attach layout in the ViewGroup
     * @param viewGroup
     * @param viewType
     * @return MyViewHolder
     */
    @Override
    public MyViewHolder onCreateViewHolder( ViewGroup viewGroup, int viewType) {
        // Inflated with attachToRoot false, so the RecyclerView attaches the row itself.
        return new MyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_data_item, viewGroup, false));
    }

    /**
     * binding the data on view holder
     * @param myViewHolder : View Holder
     * @param position : Data position.
     */
    @Override
    public void onBindViewHolder( MyViewHolder myViewHolder, int position) {
        // mList is read by position at bind time, and the click listeners set in bindData use the
        // ListItem captured here.
        final ListItem listItem = mList.get(position);
        myViewHolder.bindData(listItem);
    }
}//end main class
