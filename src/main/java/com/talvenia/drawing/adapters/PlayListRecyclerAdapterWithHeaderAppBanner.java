/*
 * Backs a RecyclerView of playlist videos in which each entry's view type picks one of three rows:
 * a video row, a banner for another app, or a load-more progress row. Binding the last row asks
 * the registered OnLoadMoreListener for more data once, and isLoading stays set until the owner
 * calls notifyDataChanged after appending, while setMoreDataAvailable(false) stops further
 * requests. Tapping a video opens YouTubePlayerActivity with its id and sometimes, when
 * GAdmobTimer allows, loads and shows an interstitial. Banner rows read app data from
 * MyApplication's shared category list, and their hide button can remove the row through a
 * confirmation dialog.
 */
package com.talvenia.drawing.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.talvenia.drawing.app.MyApplication;
import com.talvenia.drawing.models.Video;
import com.talvenia.drawing.ui.activities.YouTubePlayerActivity;
import com.talvenia.drawing.ui.fragments.PlayListVideosFragment;
import com.talvenia.drawing.utilities.IntentUtil;
import com.talvenia.drawing.utilities.PrefUtil;
import com.brarilix.lib.ads.GAdmobTimer;
import com.brarilix.lib.interfaces.OnLoadMoreListener;
import com.brarilix.lib.utils.Utils;

import java.util.List;
import java.util.Random;

public class PlayListRecyclerAdapterWithHeaderAppBanner extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<Video> videoList;
    /**
     * Row type codes; getItemViewType maps a Video's view type 1 or 2 onto the first two, and any
     * other value onto TYPE_LOAD_MORE.
     */
    public static int TYPE_ITEMS = 1;
    public static int TYPE_APP_BANNER = 2;
    public static int TYPE_LOAD_MORE = 3;
    /**
     * Set when a load-more request goes out and cleared only by notifyDataChanged, so rebinding
     * the last row while data is still loading sends no second request.
     */
    boolean isLoading = false;
    boolean isMoreDataAvailable = true;
    OnLoadMoreListener loadMoreListener;
    /**
     * Holds the last state of the hide dialog's checkbox, written next to the stored banner
     * preference.
     */
    private boolean isNotCheckedBox;

    /**
     * The list is kept by reference, so addItems and deleteItem change the caller's list too.
     */
    public PlayListRecyclerAdapterWithHeaderAppBanner(Context context, List<Video> movieList) {
        this.context = context;
        this.videoList = movieList;
    }

    /**
     * Does not clear isLoading; after a load-more request the owner must still call
     * notifyDataChanged, or the last row never triggers another request.
     */
    public void addItems(List<Video> items) {
        videoList.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Notifies only the removed position so the rows below move up; an out-of-range position makes
     * List.remove throw IndexOutOfBoundsException.
     */
    public void deleteItem(int position) {
        videoList.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public int getItemViewType(int position) {
        // For example, an entry with view type 3 or 0 gets TYPE_LOAD_MORE and therefore the
        // progress-bar row.
        return (videoList.get(position).getViewType() == 1 ? TYPE_ITEMS :
                (videoList.get(position).getViewType() == 2 ? TYPE_APP_BANNER : TYPE_LOAD_MORE));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Each layout is inflated without attaching, so the RecyclerView supplies the layout
        // params and adds the view itself.
        return viewType == TYPE_ITEMS ?
                new ItemHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_data_item, viewGroup, false)) : viewType
                == TYPE_APP_BANNER ?
                new AppBannerHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.more_apps_banner, viewGroup, false)) :
                new LoadMoreHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.load_more_progress_bar, viewGroup, false));
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        // With 10 entries, binding position 9 fires onLoadMore once; binding it again while
        // isLoading is true, or after setMoreDataAvailable(false), does nothing.
        if (position >= getItemCount() - 1 && isMoreDataAvailable && !isLoading && loadMoreListener != null) {
            isLoading = true;
            loadMoreListener.onLoadMore();
        }
        if (viewHolder.getItemViewType() == TYPE_ITEMS) {
            final ItemHolder itemHolder = (ItemHolder) viewHolder;
            final int adapterPosition = viewHolder.getAdapterPosition();
            itemHolder.title.setText(videoList.get(adapterPosition).getTitle());
            itemHolder.updated.setText(Utils.convertDateFormat(videoList.get(adapterPosition).getUpdated()));

            // Both callbacks return false, so Glide still handles the image or failure itself;
            // only a successful load hides the row's progress bar, so a failed load leaves the
            // spinner visible.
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
                        // The position is read at tap time through getAdapterPosition, so the id
                        // matches the row even after items are inserted or removed.
                        Intent intent = new Intent(context, YouTubePlayerActivity.class);
                        intent.putExtra("video_id", videoList.get(itemHolder.getAdapterPosition()).getId());
                        // The activity starts first; nextInt(5) > 1 is true for 2, 3 or 4, so 3
                        // taps in 5 go on to the timer check.
                        context.startActivity(intent);

                        // occasionally show an interstitial once the ad timer allows it
                        if (new Random().nextInt(5) > 1 && GAdmobTimer.delayed()) {
                            interstitialAd();
                        }
                    }
                });
            }

            // A tap anywhere on the row opens the same video as the thumbnail, but with a lower
            // interstitial chance.
            itemHolder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, YouTubePlayerActivity.class);
                    intent.putExtra("video_id", videoList.get(itemHolder.getAdapterPosition()).getId());
                    context.startActivity(intent);

                    // nextInt(3) > 1 holds only for 2, so 1 tap in 3 reaches the timer check.
                    if (new Random().nextInt(3) > 1 && GAdmobTimer.delayed()) {
                        interstitialAd();
                    }
                }
            });

        } else if (viewHolder.getItemViewType() == TYPE_APP_BANNER) {
            final AppBannerHolder appBannerHolder = (AppBannerHolder) viewHolder;

            // One index is drawn per bind and kept by both click handlers. A tap therefore opens
            // the same app whose title and icon are shown, and each rebind may show a different
            // app. With no category, or no app in the first one, it is -1: the banner keeps its
            // layout defaults and a tap does nothing.
            final int random = MyApplication.moreAppItemDataArrayCategoryList.isEmpty() || MyApplication.moreAppItemDataArrayCategoryList.get(0).getApps().isEmpty()
                    ? -1 : new Random().nextInt(MyApplication.moreAppItemDataArrayCategoryList.get(0).getApps().size());

            // set banner into views
            if (random >= 0) {
                // Title, market name and icon all come from the same entry of the first category,
                // chosen by random.
                appBannerHolder.appTitle.setText(MyApplication.moreAppItemDataArrayCategoryList.get(0).getApps().get(random).getAppName());
                appBannerHolder.marketName.setText(MyApplication.moreAppItemDataArrayCategoryList.get(0).getApps().get(random).getMarketName());

                // set image into views
                Glide.with(context).load(MyApplication.moreAppItemDataArrayCategoryList.get(0).getApps().get(random).getAppIcon())
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                if (appBannerHolder.progressBar != null)
                                    appBannerHolder.progressBar.setVisibility(View.GONE);
                                return false;
                            }
                        }).into(appBannerHolder.imgAppIcon);
            }

            appBannerHolder.btnInstall.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (random >= 0)
                        IntentUtil.rateApp(MyApplication.moreAppItemDataArrayCategoryList.get(0).getApps().get(random).getAppPackageName());
                }
            });

            appBannerHolder.view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (random >= 0)
                        IntentUtil.rateApp(MyApplication.moreAppItemDataArrayCategoryList.get(0).getApps().get(random).getAppPackageName());
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // A null list is shown as zero rows instead of failing.
        return (null != videoList ? videoList.size() : 0);
    }

    /**
     * The owner calls this once a load-more result is appended; clearing isLoading lets the next
     * bind of the last row request again.
     */
    public void notifyDataChanged() {
        notifyDataSetChanged();
        isLoading = false;
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * Passing false stops load-more requests even when the last row is bound, until it is set back
     * to true.
     */
    public void setMoreDataAvailable(boolean moreDataAvailable) {
        isMoreDataAvailable = moreDataAvailable;
    }

    /**
     * The hide button's listener is wired once here, when the holder is created, not on each bind.
     */
    class AppBannerHolder extends RecyclerView.ViewHolder {
        private TextView appTitle, marketName;
        private ImageView imgAppIcon, imgAppReview, imgHideBanner;
        private ProgressBar progressBar;
        private Button btnInstall;
        private View view;


        public AppBannerHolder(View itemView) {
            super(itemView);

            imgHideBanner = (ImageView) itemView.findViewById(R.id.img_hide_banner);
            imgAppIcon = (ImageView) itemView.findViewById(R.id.img_ad_app_icon);
            imgAppReview = (ImageView) itemView.findViewById(R.id.img_ad_app_review);
            appTitle = (TextView) itemView.findViewById(R.id.text_ad_app_title);
            marketName = (TextView) itemView.findViewById(R.id.text_ad_app_devname);
            progressBar = (ProgressBar) itemView.findViewById(R.id.loading_progress_bar);
            btnInstall = (Button) itemView.findViewById(R.id.btn_install_adapp);


            // At creation the inflated view has no parent yet, so this is the item view itself,
            // used for row-wide taps.
            view = itemView.getRootView();


            // Forced visible whatever the layout's default is, so every banner row can be hidden.
            imgHideBanner.setVisibility(View.VISIBLE);


            imgHideBanner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    // Not cancelable, so only the yes or no button closes the dialog.
                    builder.setCancelable(false);

                    View inflate = LayoutInflater.from(itemView.getContext())
                            .inflate(R.layout.app_banner_item_dialog, null);
                    TextView textTitle = (TextView) inflate.findViewById(R.id.text_title);

                    textTitle.setText("NOTE:");

                    final TextView textBody = (TextView) inflate.findViewById(R.id.text_body);
                    // The body text stays hidden until the checkbox is ticked.
                    textBody.setVisibility(View.GONE);

                    textBody.setTextColor(context.getResources().getColor(R.color.yellow_dark));


                    CheckBox checkBox = (CheckBox) inflate.findViewById(R.id.checkBox);

                    // The preference is saved on each tick or untick, before either button is
                    // pressed, so choosing no keeps whatever state the box was left in.
                    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                            if (isChecked) {
                                textBody.setVisibility(View.VISIBLE);
                                textBody.setText("After hiding this ad will be compensated by Google ad");

                                textBody.setTextColor(context.getResources().getColor(R.color.red));

                                PrefUtil.setAdBannerPref(true);
                                isNotCheckedBox = isChecked;
                            } else {
                                PrefUtil.setAdBannerPref(false);
                                isNotCheckedBox = isChecked;
                            }
                        }
                    });

                    builder.setView(inflate)
                            .setPositiveButton(context.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Yes removes this banner row at the holder's current
                                    // position, then makes the static call on
                                    // PlayListVideosFragment.
                                    deleteItem(getAdapterPosition());
                                    PlayListVideosFragment.isAvailableGAdBanner();
                                }
                            })

                            .setNegativeButton(context.getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    dialog.cancel();
                                }
                            })
                            .show();
                }
            });

        }
    }

    /**
     * progressBar is checked for null in the Glide callback before it is hidden.
     */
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
            view = v.getRootView();
        }
    }

    /**
     * Holds only the spinner; onBindViewHolder binds nothing for this row type.
     */
    class LoadMoreHolder extends RecyclerView.ViewHolder {
        private ProgressBar progressBar;

        public LoadMoreHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.loading_progress_bar);
        }
    }

    /**
     * Each call builds a new InterstitialAd, requests one ad and shows it from onAdLoaded once
     * isLoaded confirms it, so repeated taps can start several loads.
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
