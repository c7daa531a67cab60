/*
 * Static helpers that turn user actions into Android intents and dialogs: a contact form that
 * hands its text to sendEmail, store, share and invite launchers, an in-app browser tab, an exit
 * dialog with an app banner, and a preference lookup. Context, activity, view and resources come
 * from methods inherited from Base. Most launchers first ask AppStatus whether the device is
 * online and show a CustomToast instead when it is not. State shared between calls lives in static
 * fields: the contact form's widgets and send flag, and the more-apps category that
 * openMoreAppsCategoryList stores before it starts MoreAppsCategoryList.
 */
package com.talvenia.drawing.utilities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.customtabs.CustomTabsIntent;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.talvenia.drawing.R;
import com.talvenia.drawing.api.retrofit.model.moreAppsCategory;
import com.talvenia.drawing.api.retrofit.model.moreAppsListItem;
import com.talvenia.drawing.app.MyApplication;
import com.talvenia.drawing.ui.activities.MoreAppsCategoryList;
import com.brarilix.lib.enctyption.AESHelper;
import com.brarilix.lib.utils.AppStatus;
import com.brarilix.lib.utils.Base;
import com.brarilix.lib.utils.CustomToast;

import java.util.Random;

/**
 *  Description the general intent helper utilization.
*/
public class IntentUtil extends Base {

    /**
     * Replaced on every contactFormDialog call, as are the two EditText fields; the send handler
     * reads these statics, so it sees the widgets of the dialog inflated last.
     */
    private static Button mBtnSend = null;
    /**
     * Only sendEmail writes this, setting it to true once the chooser starts; nothing in this
     * class sets it back to false.
     */
    private static boolean successSendedMail;
    public static EditText mEditTextName = null, mEditTextMessage = null;

    /**
     * Holds the category passed to openMoreAppsCategoryList and is read back through
     * getMoreAppsCategoryList; it is null until set and becomes null again after a null call.
     */
    private static moreAppsCategory moreAppsCategoryList = null;
    /**
     * Fetched again on every getString call, so it only keeps the last instance obtained.
     */
    private static SharedPreferences appSetting = null;

    /**
     * Builds a cancelable dialog from contact_fragment and wires its send button; the inputs are
     * validated when the button is clicked, not when the dialog opens.
     */
    public static void contactFormDialog(Activity activity) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setCancelable(true);
        View rootView = activity.getLayoutInflater().inflate(R.layout.contact_fragment, null);
        mEditTextName = (EditText) rootView.findViewById(R.id.txt_name);
        mEditTextMessage = (EditText) rootView.findViewById(R.id.txt_message);
        mBtnSend = (Button) rootView.findViewById(R.id.btn_send);
        mBtnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both-empty is tested first so that case gets its own message; trim() makes
                // whitespace-only input count as empty, e.g. name "  " with message "hi" falls
                // into the name-empty branch.
                if (mEditTextName.getText().toString().trim().isEmpty() && mEditTextMessage.getText().toString().trim().isEmpty()) {
                    new CustomToast.Builder()
                            .with((Activity) getContext())
                            .view(new View(getContext()))
                            .message("All the information are required, Please fill in all the fields")
                            .duration(Toast.LENGTH_LONG)
                            .build()
                            .show();
                } else if (mEditTextName.getText().toString().trim().isEmpty()) {
                    new CustomToast.Builder()
                            .with((Activity) getContext())
                            .view(new View(getContext()))
                            .message("Name input Empty, Please fill in all the fields")
                            .duration(Toast.LENGTH_LONG)
                            .build()
                            .show();
                } else if (mEditTextMessage.getText().toString().trim().isEmpty()) {
                    new CustomToast.Builder()
                            .with((Activity) getContext())
                            .view(new View(getContext()))
                            .message("Message input Empty, Please fill in all the fields")
                            .duration(Toast.LENGTH_LONG)
                            .build()
                            .show();
                } else {

                    // The name becomes the mail subject and the message the body, both untrimmed;
                    // the recipient is the contact_email string resource.
                    IntentUtil.sendEmail(mEditTextName.getText().toString(),
                            getResources().getString(R.string.contact_email),
                            mEditTextMessage.getText().toString()
                    );

                    // After 100 ms the fields are cleared, but only if both still hold text and
                    // successSendedMail is true; unlike the validation above, this check does not
                    // trim.
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            if (!mEditTextName.getText().toString().isEmpty() &&
                                    !mEditTextMessage.getText().toString().isEmpty() && successSendedMail) {
                                mEditTextName.setText("");
                                mEditTextMessage.setText("");
                            }
                        }
                    }, 100);

                }
            }
        });
        builder.setView(rootView);
        builder.show();
    }

    /**
     * Title and message are fixed literals, not read from the package, and the builder uses the
     * inherited context rather than a passed activity.
     */
    public static void appVersionDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setCancelable(true);
        builder.setTitle("App Vesion");
        builder.setMessage("1.0");
        builder.show();
    }

    /**
     * Uses the about_licenses layout as the whole dialog content, with no buttons; because the
     * dialog is cancelable, back closes it.
     */
    public static void theerdPartyDialog(Activity activity) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setCancelable(true);
        View contentView = activity.getLayoutInflater()
                .inflate(R.layout.about_licenses, null);
        builder.setView(contentView);
        builder.show();
    }

    /**
     *  Description be connected to the more apps category list
     *  @param categoryList Description the category list
     */
    public static void openMoreAppsCategoryList(moreAppsCategory categoryList) {
        // The argument is stored before the null check, so a null call also clears any stored
        // category; only a non-null category starts the list activity, otherwise a
        // category_is_null toast appears.
        setMoreAppsCategoryList(categoryList);
        if (categoryList != null) {
            getContext().startActivity(new Intent(getContext(), MoreAppsCategoryList.class));
        } else {
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.category_is_null), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     *  Description be connected to the more apps category detail
     * @param item moreAppsListItem
     */
    public static void openMoreAppsListDetail(moreAppsListItem item) {
        // Opens the store page of the item's package through rateApp; item must be non-null, since
        // its getter is called directly.
        rateApp(item.getAppPackageName());
    }

    /**
     *  Description open the store page of the application
     * @param _packageName Desription the package name
     */
    public static void rateApp(String _packageName) {
        if (AppStatus.getInstance(getActivity()).isOnline()) {
            try {
                getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + _packageName)));
            } catch (ActivityNotFoundException anfe) {
                getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + _packageName)));
            }
        } else {
            new CustomToast.Builder()
                    .with((Activity) getContext())
                    .view(getView())
                    .message(getResources().getString(R.string.no_network_found))
                    .duration(Toast.LENGTH_SHORT)
                    .build()
                    .show();
        }
    }

    /**
     *  Description calls the developer store page
     * @param activity Description activity
     * @param _dev_id Description the encrypted developer id
     */
    public static void market(Activity activity, String _dev_id) {
        // Uses the same fallback as rateApp, but the id arrives encrypted and is decrypted with
        // AESHelper.decrypt for each attempt, then appended to market_dev_url, or to
        // play_store_dev_url when the first launch finds no handler. The online check uses the
        // inherited activity, while the launch uses the passed one.
        if (AppStatus.getInstance(getActivity()).isOnline()) {
            try {
                activity.startActivity(
                        new Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse(activity.getResources().getString(R.string.market_dev_url) + AESHelper.decrypt(_dev_id))));
            } catch (ActivityNotFoundException anfe) {
                activity.startActivity(
                        new Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse(activity.getResources().getString(R.string.play_store_dev_url) + AESHelper.decrypt(_dev_id))));
            }
        } else {
            new CustomToast.Builder()
                    .with((Activity) getContext())
                    .view(getView())
                    .message(getResources().getString(R.string.no_network_found))
                    .duration(Toast.LENGTH_SHORT)
                    .build()
                    .show();
        }
    }

    /**
     *  Description share this app
     */
    public static void shareApp() {
        // Sends a plain-text subject and body from string resources through a chooser, so the user
        // picks the target app each time.
        if (AppStatus.getInstance(getActivity()).isOnline()) {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.share_subject));
            sharingIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_text));
            Intent chooserIntent = Intent.createChooser(sharingIntent, getResources().getString(R.string.share_via));
            getContext().startActivity(chooserIntent);
        } else {
            new CustomToast.Builder()
                    .with((Activity) getContext())
                    .view(getView())
                    .message(getResources().getString(R.string.no_network_found))
                    .duration(Toast.LENGTH_SHORT)
                    .build()
                    .show();
        }
    }

    /**
     * Description exit the application dialog
     */
    @SuppressLint("WrongConstant")
    public static void exitApp() {
        // Builds the exit confirmation dialog from app_exit_dialog and, when possible, fills its
        // banner with one app from the shared more-apps list.
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getActivity().getString(R.string.app_exit_msg));
        builder.setCancelable(true);
        View contentView = getActivity().getLayoutInflater()
                .inflate(R.layout.app_exit_dialog, null);
        Button mBtnInstall = (Button) contentView.findViewById(R.id.btn_install_adapp);
        FrameLayout frameBanner = (FrameLayout) contentView.findViewById(R.id.frame_banner);
        /*custom banner*/
        ImageView img_ad_app_icon = (ImageView) contentView.findViewById(R.id.img_ad_app_icon);
        ImageView img_ad_app_review = (ImageView) contentView.findViewById(R.id.img_ad_app_review);

        TextView text_ad_app_title = (TextView) contentView.findViewById(R.id.text_ad_app_title);
        TextView text_ad_app_devname = (TextView) contentView.findViewById(R.id.text_ad_app_devname);
        View appBannerView = contentView.findViewById(R.id.appbanner_view);
        final ProgressBar loadingProgressBar = (ProgressBar) contentView.findViewById(R.id.loading_progress_bar);
        // Random.nextInt(2) gives 0 or 1; this index picks the banner app and is reused by both
        // click handlers below, so the chosen category must hold at least index plus one apps.
        final int position = new Random().nextInt(Constants.appBannerPositionRandom);

        // The banner is filled only when the device is online and the list holds at least one
        // category; otherwise appBannerView is hidden.
        if (AppStatus.getInstance(getActivity()).isOnline()) {
            if (!MyApplication.moreAppItemDataArrayCategoryList.isEmpty()) {
                text_ad_app_title.setText(MyApplication.moreAppItemDataArrayCategoryList.get(Constants.appBannerCategoryPosition).getApps().get(position).getAppName());
                text_ad_app_devname.setText(MyApplication.moreAppItemDataArrayCategoryList.get(Constants.appBannerCategoryPosition).getApps().get(position).getMarketName());
                // Both listener callbacks return false, so Glide still applies the result to the
                // ImageView itself; the progress bar is hidden only after a successful load and
                // stays visible after a failure.
                Glide.with(getActivity()).
                        load(MyApplication.moreAppItemDataArrayCategoryList.get(Constants.appBannerCategoryPosition)
                                .getApps()
                                .get(position)
                                .getAppIcon()).
                        listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                if (loadingProgressBar != null) {
                                    loadingProgressBar.setVisibility(View.GONE);
                                }
                                return false;
                            }
                        }).into(img_ad_app_icon);
            } else {
                appBannerView.setVisibility(View.GONE);
            }
        } else {
            appBannerView.setVisibility(View.GONE);
        }
        // No only closes the dialog; nothing else is stopped.
        builder.setNegativeButton(getActivity().getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                dialog.cancel();
            }
        });
        // Yes starts the launcher's home screen in a new task, which moves the app to the
        // background; no activity is finished here.
        builder.setPositiveButton(getActivity().getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            }
        });
        // The install button and the banner frame do the same thing: when clicked they look up the
        // app at the position chosen above and open its store page through rateApp, so the page
        // matches the app shown.
        mBtnInstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rateApp(MyApplication.moreAppItemDataArrayCategoryList.get(Constants.appBannerCategoryPosition).getApps().get(position).getAppPackageName());
            }
        });
        frameBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rateApp(MyApplication.moreAppItemDataArrayCategoryList.get(Constants.appBannerCategoryPosition).getApps().get(position).getAppPackageName());
            }
        });
        builder.setView(contentView);
        builder.show();
    }

    /**
     *  Description send email service to contact form
     *  @param _subject Description of _subject
     *  @param _toAddress Description of the recipient address
     *  @param _body Description of the message
     */
    public static void sendEmail(String _subject, String _toAddress, String _body) {

        // ACTION_SENDTO with a mailto: URI limits the match to mail handlers; Uri.encode escapes
        // characters in the address that are not URI-safe.
        Intent email = new Intent(Intent.ACTION_SENDTO);
        String uriText = "mailto:" + Uri.encode(_toAddress);

        email.setType("message/rfc822");
        email.putExtra(Intent.EXTRA_SUBJECT, _subject);
        email.putExtra(Intent.EXTRA_TEXT, _body);
        email.setData(Uri.parse(uriText));

        // The flag records only that the chooser launched, not that a mail was sent; any exception
        // is printed and reported as a no-email-client toast.
        try {
            getContext().startActivity(Intent.createChooser(email, "Send mail..."));
            successSendedMail = true;
        } catch (Exception e) {
            e.printStackTrace();
            new CustomToast.Builder()
                    .with((Activity) getContext())
                    .view(getView())
                    .message("There are no email clients installed.")
                    .duration(Toast.LENGTH_LONG)
                    .build()
                    .show();
        }
    }

    /**
     *  Description get the sharedpreferences from all app settings
     *  @param _key Description the key
     *  @param _default Description the default message from settings
     */
    public static String getString(String _key, String _default) {
        // The app's settings are its default preferences. SharedPreferences returns _default when
        // _key is absent.
        appSetting = PreferenceManager.getDefaultSharedPreferences(getContext());
        return appSetting.getString(_key, _default);
    }

    /*======================================================================================================================
*===============================Some of the common function useful  for serveral devloper==========================
*=========================================================================================================================
* */

    public static void openUrl(String url) {
        // Context.getColor(int) exists from API level 23 only, so the colour is read through
        // ContextCompat. Offline, only the no-network toast is shown.
        if (AppStatus.getInstance(getActivity()).isOnline()) {
            final CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();

            // toolbar color has to be set before the tab is built and launched
            builder.setToolbarColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
            builder.build().launchUrl(getContext(), Uri.parse(url));
        } else {
            new CustomToast.Builder()
                    .with((Activity) getContext())
                    .view(getView())
                    .message(getResources().getString(R.string.no_network_found))
                    .duration(Toast.LENGTH_SHORT)
                    .build()
                    .show();
        }
    }

    /**
     * text_body and the package name are joined with no separator, so any space between them must
     * be in the resource. setPackage limits the intent to one app; when that app is not installed,
     * startActivity throws and the catch shows whatsapp_no_install.
     */
    public static void inviteToWhatsapp() {
        if (AppStatus.getInstance(getActivity()).isOnline()) {
            try {
                Intent whatsappIntent = new Intent();
                whatsappIntent.setAction(Intent.ACTION_SEND);
                whatsappIntent.putExtra(Intent.EXTRA_TEXT, getContext().getResources().getString(R.string.text_body) + getContext().getPackageName());
                whatsappIntent.setType("text/plain");
                whatsappIntent.setPackage("com.whatsapp");
                getContext().startActivity(whatsappIntent);
            } catch (Exception e) {
                new CustomToast.Builder()
                        .with((Activity) getContext())
                        .view(getView())
                        .message(getResources().getString(R.string.whatsapp_no_install))
                        .duration(Toast.LENGTH_SHORT)
                        .build()
                        .show();
            }
        } else {
            new CustomToast.Builder()
                    .with((Activity) getContext())
                    .view(getView())
                    .message(getResources().getString(R.string.no_network_found))
                    .duration(Toast.LENGTH_SHORT)
                    .build()
                    .show();
        }
    }

    /**
     * Follows the same pattern as inviteToWhatsapp, with the Facebook package and the
     * facebook_no_install toast.
     */
    public static void inviteToFacebook() {
        if (AppStatus.getInstance(getActivity()).isOnline()) {
            try {
                Intent facebookIntent = new Intent();
                facebookIntent.setAction(Intent.ACTION_SEND);
                facebookIntent.putExtra(Intent.EXTRA_TEXT, getContext().getResources().getString(R.string.text_body) + getContext().getPackageName());
                facebookIntent.setType("text/plain");
                facebookIntent.setPackage("com.facebook.katana");
                getContext().startActivity(facebookIntent);
            } catch (Exception e) {
                new CustomToast.Builder()
                        .with((Activity) getContext())
                        .view(getView())
                        .message(getResources().getString(R.string.facebook_no_install))
                        .duration(Toast.LENGTH_SHORT)
                        .build()
                        .show();
            }
        } else {
            new CustomToast.Builder()
                    .with((Activity) getContext())
                    .view(getView())
                    .message(getResources().getString(R.string.no_network_found))
                    .duration(Toast.LENGTH_SHORT)
                    .build()
                    .show();
        }
    }

    /**
     * Follows the same pattern as inviteToWhatsapp, with the Twitter package and the
     * twitter_no_install toast.
     */
    public static void inviteToTwitter() {
        if (AppStatus.getInstance(getActivity()).isOnline()) {
            try {
                Intent twitterIntent = new Intent();
                twitterIntent.setAction(Intent.ACTION_SEND);
                twitterIntent.putExtra(Intent.EXTRA_TEXT, getContext().getResources().getString(R.string.text_body) + getContext().getPackageName());
                twitterIntent.setType("text/plain");
                twitterIntent.setPackage("com.twitter.android");
                getContext().startActivity(twitterIntent);
            } catch (Exception e) {
                new CustomToast.Builder()
                        .with((Activity) getContext())
                        .view(getView())
                        .message(getResources().getString(R.string.twitter_no_install))
                        .duration(Toast.LENGTH_SHORT)
                        .build()
                        .show();
            }
        } else {
            new CustomToast.Builder()
                    .with((Activity) getContext())
                    .view(getView())
                    .message(getResources().getString(R.string.no_network_found))
                    .duration(Toast.LENGTH_SHORT)
                    .build()
                    .show();
        }
    }

    /**
     * Follows the same pattern for Instagram; the intent resolves only if an installed app has
     * exactly the package set below.
     */
    public static void inviteToInstagram() {
        if (AppStatus.getInstance(getActivity()).isOnline()) {
            try {
                Intent intsIntent = new Intent();
                intsIntent.setAction(Intent.ACTION_SEND);
                intsIntent.putExtra(Intent.EXTRA_TEXT, getContext().getResources().getString(R.string.text_body) + getContext().getPackageName());
                intsIntent.setType("text/plain");
                intsIntent.setPackage("com.instagram");
                getContext().startActivity(intsIntent);
            } catch (Exception e) {
                new CustomToast.Builder()
                        .with((Activity) getContext())
                        .view(getView())
                        .message(getResources().getString(R.string.instagram_no_install))
                        .duration(Toast.LENGTH_SHORT)
                        .build()
                        .show();
            }
        } else {
            new CustomToast.Builder()
                    .with((Activity) getContext())
                    .view(getView())
                    .message(getResources().getString(R.string.no_network_found))
                    .duration(Toast.LENGTH_SHORT)
                    .build()
                    .show();
        }
    }

    /**
     * Returns whatever openMoreAppsCategoryList or setMoreAppsCategoryList stored last, which may
     * be null.
     */
    public static moreAppsCategory getMoreAppsCategoryList() {
        return moreAppsCategoryList;
    }

    /**
     * Stores the category without starting anything; openMoreAppsCategoryList calls it before
     * launching the list.
     */
    public static void setMoreAppsCategoryList(moreAppsCategory moreAppsCategoryList) {
        IntentUtil.moreAppsCategoryList = moreAppsCategoryList;
    }
}
