/*
 * Shows the apps of one moreAppsCategory as small store cards, capped at six. Each card shows the
 * app name, the market name followed by a comma, and an icon loaded by Glide with a spinner that
 * hides once the icon is ready. Clicking the icon opens that app's detail through IntentUtil. Each
 * bind records its holder in lastHolder, which deleteItem uses to hide a removed row that is still
 * on screen.
 */
package com.talvenia.drawing.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.talvenia.drawing.R;
import com.talvenia.drawing.api.retrofit.model.moreAppsCategory;
import com.talvenia.drawing.api.retrofit.model.moreAppsListItem;
import com.talvenia.drawing.utilities.IntentUtil;
import com.brarilix.lib.utils.Base;

import java.util.List;

public class SmallImageInStoreScreenAdapter extends RecyclerView.Adapter<SmallImageInStoreScreenAdapter.MyViewHolder> {
    public List<moreAppsListItem> moreAppsCategoryList;
    public Context context;
    /**
     * Only the most recently bound holder, not necessarily the one at any given index. It stays
     * null until the first bind.
     */
    MyViewHolder lastHolder;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView txtAppName;
        private TextView txtMarketName;
        private ImageView imgAppIcon;
        private ImageView imgAppReview;
        private RelativeLayout cardView;
        private ProgressBar progressBar;

        public MyViewHolder(View view) {
            super(view);
            cardView = (RelativeLayout) view.findViewById(R.id.card_container);
            imgAppIcon = (ImageView) view.findViewById(R.id.img_app_icon);
            imgAppReview = (ImageView) view.findViewById(R.id.image_app_review);
            progressBar = (ProgressBar) view.findViewById(R.id.loading_progress_bar);
            txtAppName = (TextView) view.findViewById(R.id.text_app_name);
            txtMarketName = (TextView) view.findViewById(R.id.text_market_name);
            // CENTER draws the icon at its own size in the middle, without scaling.
            imgAppIcon.setScaleType(ImageView.ScaleType.CENTER);
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    /**
     * Requires at least one bind first, since lastHolder starts null, and an index within the
     * list. After removal it notifies from index onward, then hides the last bound row if it is
     * the removed one (its layout position changes only at the next layout).
     */
    public void deleteItem(int index) {
        moreAppsCategoryList.remove(index);
        notifyItemRemoved(index);
        notifyItemRangeChanged(index, moreAppsCategoryList.size());
        if (lastHolder.getLayoutPosition() == index)
            lastHolder.itemView.setVisibility(View.GONE);
    }


    public SmallImageInStoreScreenAdapter(moreAppsCategory moreAppsCategoryList, Context context) {
        // Keeps the category's app list itself, so deleteItem removes entries from that list.
        this.moreAppsCategoryList = moreAppsCategoryList.getApps();
        this.context = context;
        Base.initialize(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.store_small_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // remembered so deleteItem can hide it
        this.lastHolder = holder;
        // a recycled row hidden by deleteItem shows again
        holder.itemView.setVisibility(View.VISIBLE);

        // The name is shown as given. The market name gets a trailing comma, so "Store" shows as
        // "Store,".
        holder.txtAppName.setText(moreAppsCategoryList.get(position).getAppName().toString() + "");
        holder.txtMarketName.setText(moreAppsCategoryList.get(position).getMarketName().toString() + ",");
        // Both callbacks return false so Glide still displays the result. The spinner stays
        // visible if the load fails.
        Glide.with(context).load(moreAppsCategoryList.get(position).getAppIcon())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                        if (holder.progressBar != null) {
                            holder.progressBar.setVisibility(View.GONE);
                        }

                        return false;
                    }
                }).into(holder.imgAppIcon);
        if (holder.imgAppIcon != null) {
            holder.imgAppIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Opens the detail of the entry at the position captured when this row was
                    // bound.
                    IntentUtil.openMoreAppsListDetail(moreAppsCategoryList.get(position));
                }
            });
        }

    }

    /**
     * Caps the count at six. A list of 3 gives 3, a list of 6 or 10 gives 6, and a null list gives
     * 0.
     */
    public int itemCount() {
        final int count = 6;
        if (moreAppsCategoryList != null && moreAppsCategoryList.size() < 6) {
            return moreAppsCategoryList.size();
        } else if (moreAppsCategoryList != null && moreAppsCategoryList.size() > 5) {
            return count;
        } else if (moreAppsCategoryList != null) {
            return moreAppsCategoryList.size();
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        // Because of the cap, only the first six entries are ever created or bound as rows.
        return itemCount();
    }
}
