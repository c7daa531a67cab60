/*
 * Fills a video list with two kinds of row, chosen for each item by Video.getViewType(). Type 1
 * rows show a video's title, its formatted update date and its thumbnail, and a tap opens
 * YouTubePlayerActivity with the video's id, sometimes followed by an interstitial ad. Type 2 rows
 * show a banner for an app from the first category in
 * MyApplication.moreAppItemDataArrayCategoryList. The adapter keeps the list it was given, so
 * addItems and deleteItem change that same list and then notify the RecyclerView. A banner's hide
 * icon opens a dialog whose Yes button removes that banner row through deleteItem.
 */
package com.talvenia.drawing.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.talvenia.drawing.R;
import com.talvenia.drawing.app.MyApplication;
import com.talvenia.drawing.models.Video;
import com.talvenia.drawing.ui.activities.YouTubePlayerActivity;
import com.talvenia.drawing.ui.fragments.PlayListVideosFragment;
import com.talvenia.drawing.utilities.IntentUtil;
import com.talvenia.drawing.utilities.PrefUtil;
import com.brarilix.lib.ads.GAdmobTimer;
import com.brarilix.lib.utils.Utils;

import java.util.List;
import java.util.Random;

public class MainRecyclerAdapter_Backup extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Held by reference from the constructor, so items added or removed here also change the
     * caller's list.
     */
    private List<Video> videoList;
    private boolean isNotCheckedBox;

    public MainRecyclerAdapter_Backup(Context context, List<Video> videoList){
        this.context = context;
        this.videoList = videoList;
    }

    /**
     * Appends to the end of the held list, then redraws every row through notifyDataSetChanged, so
     * rows already on screen are bound again too.
     */
    public void addItems(List<Video> videoList){
        this.videoList.addAll(videoList);
        notifyDataSetChanged();
    }

    /**
     * Removes only the row at position, and the RecyclerView moves every later row up one slot;
     * position must lie within 0 to size-1, because List.remove throws IndexOutOfBoundsException
     * otherwise.
     */
    public void deleteItem(int position){
        videoList.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Type 1 inflates a video row and type 2 a banner row; no holder is built for any other
        // type, so each Video in the list needs to report 1 or 2.
        if (viewType == 1) {
            return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_data_item, parent, false));
        }
        else if (viewType == 2){
            return new BannerAppHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.more_apps_banner, parent, false));
        }

        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // A banner is simply an entry in videoList whose getViewType() is 2, so removing it shifts
        // the positions of the video rows after it.
        return videoList.get(position).getViewType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder.getItemViewType() == 1){

            final ItemHolder itemHolder = (ItemHolder) holder;
            // The text and the thumbnail read the Video at this index; the clicks read the row's
            // index when tapped, as a deletion may have moved it since.
            final int adapterPosition = itemHolder.getAdapterPosition();

            itemHolder.title.setText(videoList.get(adapterPosition).getTitle());
            itemHolder.updated.setText(Utils.convertDateFormat(videoList.get(adapterPosition).getUpdated()));

            // Both listener methods return false, so Glide still puts the image into the thumbnail
            // as usual; the progress bar is hidden only when a load succeeds, so it stays visible
            // after a failed load.
            Glide.with(context)
                    .load(videoList.get(adapterPosition).getThumbUrl())
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            if (itemHolder.progressBar != null){
                                itemHolder.progressBar.setVisibility(View.GONE);
                            }
                            return false;
                        }
                    })
                    .into(itemHolder.thumbnail);

            if (itemHolder.thumbnail != null){
                itemHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, YouTubePlayerActivity.class);
                        intent.putExtra("video_id", videoList.get(itemHolder.getAdapterPosition()).getId());
                        context.startActivity(intent);

                        // nextInt(5) yields 0 to 4, and only 2, 3 and 4 pass, so a thumbnail tap
                        // tries an interstitial three times in five, and then only if
                        // GAdmobTimer.delayed() returns true; the player activity starts either
                        // way.
                        if (new Random().nextInt(5) > 1) {
                            if (GAdmobTimer.delayed()){
                                interstitialAd();
                            }
                        }

                    }
                });
            }

            itemHolder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, YouTubePlayerActivity.class);
                    intent.putExtra("video_id", videoList.get(itemHolder.getAdapterPosition()).getId());
                    context.startActivity(intent);

                    // nextInt(3) yields 0 to 2, and only 2 passes, so a tap on the row tries an
                    // interstitial one time in three, again only when GAdmobTimer.delayed()
                    // returns true.
                    if (new Random().nextInt(3) > 1) {
                        if (GAdmobTimer.delayed()){
                            interstitialAd();
                        }
                    }
                }
            });


        } else if (holder.getItemViewType() == 2){

            // Example for the index below: with four apps in the first category, a banner at
            // adapter position 9 shows app 9 % 4 = 1, and a banner at position 5 shows that same
            // app.
            final BannerAppHolder bannerMoreApp = (BannerAppHolder) holder;
            // The index into the first category's apps: this row's adapter position, counted round
            // that app list. It is -1 when no category, or no app in the first one, is loaded.
            final int adapterPosition = MyApplication.moreAppItemDataArrayCategoryList.isEmpty() || MyApplication.moreAppItemDataArrayCategoryList.get(0).getApps().isEmpty()
                    ? -1 : bannerMoreApp.getAdapterPosition() % MyApplication.moreAppItemDataArrayCategoryList.get(0).getApps().size();

            // With no app loaded, the banner title, market name and icon keep their layout
            // defaults, and a tap does nothing.
            if (adapterPosition >= 0) {

                // The texts come from the first category's app at that index.
                bannerMoreApp.appTitle.setText(MyApplication.moreAppItemDataArrayCategoryList.get(0).getApps().get(adapterPosition).getAppName());
                bannerMoreApp.marketName.setText(MyApplication.moreAppItemDataArrayCategoryList.get(0).getApps().get(adapterPosition).getMarketName());

                // The icon comes from the same app as the texts and the install target.
                Glide.with(context)
                        .load(MyApplication.moreAppItemDataArrayCategoryList.get(0).getApps().get(adapterPosition).getAppIcon())
                        .listener(new RequestListener<Drawable>() {
                            // As with the thumbnails, returning false lets Glide set the icon, and
                            // the spinner is hidden only after a successful load.
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                if (bannerMoreApp.progressBar != null){
                                    bannerMoreApp.progressBar.setVisibility(View.GONE);
                                }
                                return false;
                            }
                        })
                        .into(bannerMoreApp.imgAppIcon);
            }

            // The button and the whole banner both pass the package name of the app at that index
            // to IntentUtil.rateApp.
            bannerMoreApp.btnInstall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The index was fixed when the row was bound, so a tap uses the app chosen at
                    // that time; the listener is set even when the index is -1, and then this
                    // check turns the tap into nothing.
                    if (adapterPosition >= 0) {
                        IntentUtil.rateApp(MyApplication.moreAppItemDataArrayCategoryList.get(0).getApps().get(adapterPosition).getAppPackageName());
                    }
                }
            });

            bannerMoreApp.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (adapterPosition >= 0) {
                        IntentUtil.rateApp(MyApplication.moreAppItemDataArrayCategoryList.get(0).getApps().get(adapterPosition).getAppPackageName());
                    }
                }
            });

        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as having no rows.
        return videoList != null ? videoList.size() : 0;
    }

    /**
     * Looks up the video row's views once, when the row is inflated, so binding only has to set
     * their contents and listeners.
     */
    class ItemHolder extends RecyclerView.ViewHolder  {

        private TextView title;
        private TextView updated;
        private ImageView thumbnail;
        private ProgressBar progressBar;
        private View view;

        public ItemHolder(View view) {
            super(view);

            progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
            title = (TextView) view.findViewById(R.id.title);
            updated = (TextView) view.findViewById(R.id.updated);
            thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
            this.view = view.getRootView();
        }
    }

    /**
     * Holds the banner row's views and wires the hide icon here in the constructor, because the
     * hide action uses only this holder's current position and not which app it shows.
     */
    class BannerAppHolder extends RecyclerView.ViewHolder {

        private ImageView imgHideBanner, imgAppIcon, imgAppReview;
        private TextView appTitle, marketName;
        private ProgressBar progressBar;
        private Button btnInstall;
        private View view;

        public BannerAppHolder(View itemView) {
            super(itemView);

            imgHideBanner = (ImageView) itemView.findViewById(R.id.img_hide_banner);
            imgAppIcon = (ImageView) itemView.findViewById(R.id.img_ad_app_icon);
            imgAppReview = (ImageView) itemView.findViewById(R.id.img_ad_app_review);
            appTitle = (TextView) itemView.findViewById(R.id.text_ad_app_title);
            marketName = (TextView) itemView.findViewById(R.id.text_ad_app_devname);
            progressBar = (ProgressBar) itemView.findViewById(R.id.loading_progress_bar);
            btnInstall = (Button) itemView.findViewById(R.id.btn_install_adapp);
            view = itemView.getRootView();

            // The hide icon is made visible whatever visibility the layout gives it.
            imgHideBanner.setVisibility(View.VISIBLE);

            imgHideBanner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    // Back presses and taps outside do not close the dialog, so it stays open
                    // until Yes or No is pressed.
                    builder.setCancelable(false);

                    View dialogView = LayoutInflater.from(itemView.getContext()).inflate(R.layout.app_banner_item_dialog, null);
                    TextView title = (TextView) dialogView.findViewById(R.id.text_title);
                    title.setText("NOTE:");

                    final TextView body = (TextView) dialogView.findViewById(R.id.text_body);
                    // The note starts hidden and dark yellow; only checking the box shows it, now
                    // in red.
                    body.setVisibility(View.GONE);
                    body.setTextColor(context.getResources().getColor(R.color.yellow_dark));

                    CheckBox checkBox = (CheckBox) dialogView.findViewById(R.id.checkBox);
                    // Each toggle writes the banner preference at once through
                    // PrefUtil.setAdBannerPref, before and whatever the user then picks, Yes or
                    // No.
                    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                            if (isChecked) {
                                body.setVisibility(View.VISIBLE);
                                body.setText("After hiding this ad will be compensated by Google ad");
                                body.setTextColor(context.getResources().getColor(R.color.red));
                                PrefUtil.setAdBannerPref(true);
                                isNotCheckedBox = isChecked;

                            } else{
                                PrefUtil.setAdBannerPref(false);
                                isNotCheckedBox = isChecked;
                            }

                        }
                    });

                    builder.setView(dialogView);

                    builder.setPositiveButton(context.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Yes removes this banner row from the list, then calls
                            // PlayListVideosFragment.isAvailableGAdBanner. No only closes the dialog.
                            deleteItem(getAdapterPosition());
                            PlayListVideosFragment.isAvailableGAdBanner();
                        }
                    })
                            .setNegativeButton(context.getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    dialogInterface.cancel();
                                }
                            })
                            .show();
                }

            });

        }

    }

    /**
     * Each call builds a new InterstitialAd and sends a fresh request, and nothing is kept between
     * calls. The listener shows the ad as soon as it has loaded, and the isLoaded check makes sure
     * show() runs only on a ready ad. If loading fails, no listener method here runs and nothing
     * is shown.
     */
    public void interstitialAd(){
        final InterstitialAd interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getResources().getString(R.string.admob_interstitial_unit_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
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
