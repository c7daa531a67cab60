/*
 * Shows one saved drawing full screen and lets the user share or delete it. onCreate reads a
 * position, a file and a file list from the launching intent's extras, decodes the file into a
 * square preview, and wires the share and delete buttons to shareImage and deleteImage with the
 * stored position. Sharing loads the list entry through Glide, writes the bitmap as a PNG into the
 * external cache directory and sends it with ACTION_SEND. Banner and interstitial ad objects exist
 * only when AppStatus reports the device online at creation, and loadAdWithCount requests an
 * interstitial on every third call.
 */
package com.talvenia.drawing.ui.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;
import android.support.v7.app.AlertDialog;

import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.talvenia.drawing.R;
import com.talvenia.drawing.Share.DisplayMetricsHandler;
import com.talvenia.drawing.utilities.PrefUtil;
import com.brarilix.lib.utils.AppStatus;
import com.brarilix.lib.utils.Base;
import com.brarilix.lib.utils.CustomToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class SavedActivity extends BaseActivity implements View.OnClickListener {

    private ImageView imageView, imageShare, imageDelete;

    /**
     * Index into imageArray of the shown file; both click handlers act on this index, not on
     * imageFile.
     */
    private int imagePosition;
    private File imageFile = null;
    /**
     * List handed over by the launcher; deleteImage removes from it and onDestroy clears it.
     */
    private List<File> imageArray = null;

    private InterstitialAd interstitialAd;
    private AdView mAdView;
    /**
     * Counts loadAdWithCount calls in this instance; it is mirrored into a preference and reset to
     * 0 when it reaches 3.
     */
    private int adCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved);

        Base.initialize(this);

        setToolbarTitle(getResources().getString(R.string.app_name));
        setToolbarSubTitle(getResources().getString(R.string.full_screen));
        setToolbar();

        imageView = findViewById(R.id.image_view);
        imageShare = findViewById(R.id.image_share);
        imageDelete = findViewById(R.id.image_delete);

        // Offline at creation, interstitialAd and mAdView stay null, so bannerAd and
        // interstitialAd must only run after this branch has been taken.
        if (AppStatus.getInstance(getApplicationContext()).isOnline()) {
            MobileAds.initialize(this, getResources().getString(R.string.admob_app_unit_id));

            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getResources().getString(R.string.admob_interstitial_unit_id));

            mAdView = findViewById(R.id.adView);
            bannerAd();
        }

        // Extras are read on every creation, so a recreated screen (e.g. after rotation) shows the
        // image and keeps the list again.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // A missing key yields 0, which selects the first entry of the list.
            imagePosition = extras.getInt("image_position");
            // Only the preview below uses imageFile; share and delete go by imageArray at
            // imagePosition.
            imageFile = (File) extras.getSerializable("image_file");
            imageArray = (List<File>) extras.getSerializable("image_array");

            // A null imageFile or an undecodable file makes decodeFile or createScaledBitmap
            // throw, so the catch shows a toast and the view stays empty.
            try {
                Bitmap b = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
                // Scales to a square of screen width by screen width whatever the source aspect
                // ratio, e.g. a 1080 pixel wide screen gives a 1080x1080 bitmap; false turns off
                // filtering.
                Bitmap bitmap = Bitmap.createScaledBitmap(b, DisplayMetricsHandler.getScreenWidth(), DisplayMetricsHandler.getScreenWidth(), false);
                imageView.setImageBitmap(bitmap);
            } catch (Exception ex) {
                Toast.makeText(this, getResources().getString(R.string.img_not_available), Toast.LENGTH_SHORT).show();
            }
        }

        imageShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareImage(imagePosition);
            }
        });

        imageDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteImage(imagePosition);
            }
        });
    }

    /**
     * Asks for confirmation; on yes it deletes the file at position from disk and, only if that
     * succeeds, removes it from the list and leaves the screen through onBackPressed. If the
     * delete fails, the dialog closes and nothing else changes.
     */
    private void deleteImage(final int position) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, R.style.MyAlertDialog);

        alertDialog.setMessage(getResources().getString(R.string.delete_draw_msg));
        alertDialog.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (imageArray.get(position).delete()) {
                    imageArray.remove(position);
                    onBackPressed();
                    if (imageArray.size() == 0) {
                        dialog.cancel();
                    }
                }
            }
        });
        alertDialog.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        alertDialog.show();
    }

    /**
     * Loads the file at position as a bitmap through Glide with no view target; on success the
     * listener passes it to loadBitmapViaResource, on failure it shows a custom toast. Returning
     * false lets Glide go on with its normal handling. The catch covers exceptions thrown before
     * the load starts, such as a position outside the list.
     */
    private void shareImage(int position) {
        try {
            Glide.with(this).asBitmap().load(imageArray.get(position)).listener(new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    new CustomToast.Builder()
                            .with(SavedActivity.this)
                            .view(Base.getView())
                            .message(getResources().getString(R.string.img_not_available))
                            .duration(Toast.LENGTH_SHORT)
                            .build().show();
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    loadBitmapViaResource(resource);
                    return false;
                }
            }).preload();
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(this, getResources().getString(R.string.img_not_available), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Requests a banner and makes the view visible only once an ad has arrived.
     */
    public void bannerAd() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID")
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
     * Pre-increments, so the first call returns "1"; loadAdWithCount parses the string back to an
     * int.
     */
    public String doAdCount() {
        return String.valueOf(++adCount);
    }

    /**
     * Requests an interstitial and shows it as soon as it loads; the closed and failed callbacks
     * only defer to the base class.
     */
    public void interstitialAd() {
        AdRequest interstitialRequest = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .build();
        interstitialAd.loadAd(interstitialRequest);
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
                if (interstitialAd.isLoaded())
                    interstitialAd.show();
            }
        });
    }

    /**
     * Each online call stores the running count under the preference key; when it reads back 3,
     * the preference and field go back to 0 and an interstitial is requested, so calls 1 and 2
     * only count and call 3 brings an ad.
     */
    public void loadAdWithCount() {
        if (AppStatus.getInstance(this).isOnline()) {
            PrefUtil.setAdCountPref("drawing_activity_interstitial", Integer.valueOf(doAdCount()));

            // Frequency of Interstitial Ad
            if (PrefUtil.getAdCountPref("drawing_activity_interstitial") == 3) {
                PrefUtil.setAdCountPref("drawing_activity_interstitial", 0);
                interstitialAd();
                adCount = 0;
            }
        }
    }

    /**
     * Writes the bitmap as a full-quality PNG to a new temp file in the external cache directory
     * and starts an ACTION_SEND intent that carries a file URI, a subject and share text. Errors
     * are only printed as stack traces.
     */
    public void loadBitmapViaResource(Bitmap bitmap) {
        try {
            FileOutputStream fOut = null;
            // createTempFile puts random digits between the prefix and the suffix, so each share
            // writes a new file; none is deleted here.
            File fileImage = File.createTempFile("file", ".png", getExternalCacheDir());
            try {
                fOut = new FileOutputStream(fileImage);
                try {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                    fOut.flush();
                    fOut.close();

                    // Readable by all, since the receiving app opens the file through a plain file
                    // URI rather than a content provider.
                    fileImage.setReadable(true, false);
                    Intent outIntent = new Intent(Intent.ACTION_SEND);
                    outIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    outIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(fileImage));

                    outIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    outIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                    // The three messages are joined with newlines, and the package name is
                    // appended directly to the last one.
                    outIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_share_msg_1) + "\n" + getResources().getString(R.string.app_share_msg_2) + "\n" + getResources().getString(R.string.app_share_msg_3) + this.getPackageName());

                    outIntent.setType("image/png");
                    startActivity(outIntent);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // imageArray is null when the intent carried no extras.
        if (imageArray != null) {
            imageArray.clear();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow only finishes the activity.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
