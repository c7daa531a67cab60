/*
 * Shows a section of Video items with a header layout and an item layout: title, relative update
 * time and a Glide thumbnail. A thumbnail click opens YouTubePlayerActivity and, behind a random
 * draw and GAdmobTimer, loads and shows an interstitial ad. A click elsewhere on the row opens the
 * player with no ad. It also holds string helpers that turn an ISO 8601 style duration such as
 * "PT4M5S" into clock text and shorten a digit string such as "1234567" into "1M".
 */
package com.talvenia.drawing.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.View;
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
import com.talvenia.drawing.models.Video;
import com.talvenia.drawing.ui.activities.YouTubePlayerActivity;
import com.talvenia.drawing.utilities.LogDebug;
import com.brarilix.lib.ads.GAdmobTimer;
import com.brarilix.lib.recyclerView.StatelessSection;
import com.brarilix.lib.utils.Base;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

public class RecyclerViewItemAdapter extends StatelessSection {
    /**
     * Read directly for the item count and for each bind. A null list is counted as zero items.
     */
    public List<Video> videoList;
    Context context;

    public RecyclerViewItemAdapter(Context context, List<Video> videoList) {

        // Passes the layout for the section header and the layout for each item row.
        super(R.layout.section, R.layout.list_data_item);
        this.context = context;
        Base.initialize(context);
        this.videoList = videoList;
    }

    /**
     * Builds a new object on each call, using the unit id from resources. show() runs only from
     * onAdLoaded, and only when isLoaded() returns true.
     */
    public void interstitialAd() {
        final InterstitialAd interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getResources().getString(R.string.admob_interstitial_unit_id));
        interstitialAd.loadAd(new AdRequest.Builder().build());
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

    /**
     * Parses "yyyy-MM-dd'T'HH:mm:ss" in Locale.US as UTC, the zone of the feed's timestamps. Text
     * after the seconds is ignored by parse.
     * Unparseable input is logged and yields "".
     */
    private String convertDateFormat(String s) {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date parsedDate = simpleDateFormat.parse(s);
            // SECOND_IN_MILLIS sets the smallest unit shown. Times older than WEEK_IN_MILLIS show
            // as a date with a time instead of a relative phrase.
            return DateUtils.getRelativeDateTimeString(context, parsedDate.getTime(), DateUtils.SECOND_IN_MILLIS, DateUtils.WEEK_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE).toString();
        } catch (ParseException e) {
            LogDebug.printStackTrace(e);
        }
        return "";

    }

    /**
     * Starts at index 2 to skip a leading "PT". Digits accumulate until an H, M or S letter stores
     * them, padded to two. "PT1H2M3S" gives "01:02:03", "PT4M5S" gives "04:05", "PT45S" gives
     * "45". A missing minute or second field shows as "00": "PT1H5S" gives "01:00:05", "PT3M" gives
     * "03:00".
     */
    public String convertTimeFormat(String s) {
        String HH = "", MM = "", SS = "", dotchar = "";
        // Characters other than digits and H, M or S fall through the switch and only clear the
        // pending digits, so an unrecognized field is dropped.
        for (int i = 2; i < s.length(); i++) {
            char ch = s.charAt(i);
            if (ch >= '0' && ch <= '9') {
                dotchar = dotchar + ch;
            } else {
                switch (ch) {
                    case 'H':
                        // A single digit is padded: "5H" stores "05", while "12H" stores "12" as
                        // is.
                        if (dotchar.length() == 1) {
                            HH = "0" + dotchar;
                        } else {
                            HH = dotchar;
                        }
                        break;
                    case 'M':
                        if (dotchar.length() == 1) {
                            MM = "0" + dotchar;
                        } else {
                            MM = dotchar;
                        }
                        break;
                    case 'S':
                        if (dotchar.length() == 1) {
                            SS = "0" + dotchar;
                        } else {
                            SS = dotchar;
                        }
                        break;

                }
                dotchar = "";
            }
        }
        // Hours or minutes select the colon form; otherwise the result is just the seconds field,
        // which is empty when no S field was present.
        if (HH != "" || MM != "") {
            if (HH == "") {
                return MM + ":" + (SS.isEmpty() ? "00" : SS);
            }
            return HH + ":" + (MM.isEmpty() ? "00" : MM) + ":" + (SS.isEmpty() ? "00" : SS);
        } else {
            return SS;
        }
    }

    /**
     * Truncates with no rounding. Up to 3 characters are returned unchanged. 4 to 6 characters
     * drop the last three and add "K", so "1234" gives "1K" and "999999" gives "999K". Longer
     * strings drop the last six and add "M", so "1234567" gives "1M" and "1234567890" gives
     * "1234M".
     */
    public String convertViewCount(String s) {
        int i = 0;
        String dotvalue = "";
        if (s.length() > 3) {
            if (s.length() <= 6) {
                while (i < s.length() - 3) {
                    dotvalue = dotvalue + s.charAt(i);
                    i++;
                }
                s = dotvalue + "K";
            } else {
                while (i < s.length() - 6) {
                    dotvalue = dotvalue + s.charAt(i);
                    i++;
                }
                s = dotvalue + "M";
            }
        }
        return s;
    }

    @Override
    public int getContentItemsTotal() {
        return videoList != null ? videoList.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new HeaderViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new ItemViewHolder(view);
    }

    /**
     * The header layout has no data to bind.
     */
    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder) {
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        final ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;
        itemViewHolder.title.setText(videoList.get(position).getTitle());
        // The raw timestamp becomes relative text, or "" when it cannot be parsed.
        itemViewHolder.updated.setText(convertDateFormat(videoList.get(position).getUpdated()));
        // Both callbacks return false so Glide still sets the image. The spinner hides only after
        // a successful load.
        Glide.with(context).load(videoList.get(position).getThumbUrl())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                        if (itemViewHolder.progressBar != null)
                            itemViewHolder.progressBar.setVisibility(View.GONE);

                        return false;
                    }
                }).into(itemViewHolder.thumbnail);
        if (itemViewHolder.thumbnail != null) {
            itemViewHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(context, YouTubePlayerActivity.class);
                    // The video id is read from the list at click time using the position captured
                    // at bind.
                    i.putExtra("video_id", videoList.get(position).getId());
                    context.startActivity(i);

                    // admob ad
                    Random random = new Random();
                    // Values 2 to 4 of 0 to 4 pass, so about 3 in 5 thumbnail clicks ask
                    // GAdmobTimer. A true answer builds and loads a fresh interstitial.
                    int nextInt = random.nextInt(5);

                    if (nextInt > 1) {
                        final boolean shouldShowAd = GAdmobTimer.delayed();
                        if (shouldShowAd) {
                            interstitialAd();
                        }
                    }
                }
            });
        }
        // This listener replaces the one set in the holder's constructor, since both are set on
        // the same root view.
        itemViewHolder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, YouTubePlayerActivity.class);
                i.putExtra("video_id", videoList.get(position).getId());
                context.startActivity(i);

            }
        });

    }

    /**
     * Wraps the header layout; it has no fields.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);

        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        private ProgressBar progressBar;
        private TextView title;
        private TextView updated;
        private ImageView thumbnail;
        private View view;

        public ItemViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress_bar);
            title = (TextView) itemView.findViewById(R.id.title);
            updated = (TextView) itemView.findViewById(R.id.updated);
            thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
            // The row is not yet attached here, so the root view is itemView itself.
            view = itemView.getRootView();
            // This position-logging listener is active only until the first bind overwrites it.
            itemView.getRootView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogDebug.d("AdapterPosition", getAdapterPosition() + "");
                }
            });
        }
    }

}
