/*
 * Runs the app's main screen: a three-page ViewPager kept in step with a bottom MaterialTabHost, a
 * left navigation drawer built from resource arrays, and two overflow menu actions. onCreate
 * builds the tabs, the drawer list and the drawer toggle, then posts setTabLayout so the pager and
 * its fragments are made after onCreate returns. Picking a tab moves the pager, and a page change
 * selects the matching tab. Reaching page 2 runs the storage permission check; once the permission
 * is held, the SavedFragment on that page is initialized, either at once or from
 * onRequestPermissionsResult. Until the posted setTabLayout has run, mViewPager is null.
 */
package com.talvenia.drawing.ui.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.design.widget.TabLayout;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.talvenia.drawing.R;
import com.talvenia.drawing.Share.SharedPrefs;
import com.talvenia.drawing.adapters.NavDrawerToggleAdapter;
import com.talvenia.drawing.adapters.PagerAdapter;
import com.talvenia.drawing.models.navDrawerItem;
import com.talvenia.drawing.ui.fragments.DrawingFragment;
import com.talvenia.drawing.ui.fragments.IntroDialogFragment;
import com.talvenia.drawing.ui.fragments.MainPlaylistFragment;
import com.talvenia.drawing.ui.fragments.SavedFragment;
import com.talvenia.drawing.utilities.FontUtil;
import com.talvenia.drawing.utilities.IntentUtil;
import com.talvenia.drawing.utilities.LogDebug;
import com.brarilix.lib.recyclerView.RecyclerViewOnItemClickListener;
import com.brarilix.lib.utils.AlphaHelper;
import com.brarilix.lib.utils.AppRate;
import com.brarilix.lib.utils.Base;
import com.brarilix.lib.utils.CustomToast;

import it.neokree.materialtabs.MaterialTabHost;
import it.neokree.materialtabs.MaterialTab;
import it.neokree.materialtabs.MaterialTabListener;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements MaterialTabListener {

    private ProgressBar progressBar;
    /**
     * Set only inside onDrawerSlide, and looked up again on each slide event.
     */
    private LinearLayout content;
    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    /**
     * Replaced by a new adapter on every setTabLayout call.
     */
    private PagerAdapter fragmnetPagerAdapter;

    private MaterialTabHost materialTab;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;

    private RecyclerView navRecyclerView;
    private List<navDrawerItem> navDrawerItemList;
    private NavDrawerToggleAdapter navDrawerRecyclerAdapter;
    /**
     * Scratch holder reused while leftDrawerList builds the list; each entry gets a fresh
     * instance, so entries added earlier are not changed.
     */
    private navDrawerItem navDrawerItem;

    /**
     * getPackageInfo throws NameNotFoundException when no package has this name, so reaching the
     * next line means it is installed. GET_ACTIVITIES only changes what the returned info holds,
     * not the outcome.
     */
    private static boolean appInstalledOrNot(final Context context, final String uri) {
        boolean appInstalledOrNot;
        // if user installed the uri application?
        try {
            context.getPackageManager().getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            appInstalledOrNot = true;
        } catch (PackageManager.NameNotFoundException e) {
            appInstalledOrNot = false;
        }
        return appInstalledOrNot;
    }

    public static String getFacebookPageURL(final Context context) {
        final String FACEBOOK_PAGE_ID = context.getResources().getString(R.string.facebook_page_id);
        final String FACEBOOK_URL = context.getResources().getString(R.string.facebook_url);

        final String facebookScheme = "fb://page/";
        final String facebookWeb = FACEBOOK_URL;

        String url = facebookWeb;

        if (appInstalledOrNot(context, "com.facebook.katana")) {
            try {
                //get the Facebook app if it is installed on the device
                url = facebookScheme + FACEBOOK_PAGE_ID;
            } catch (Exception ignored) {

            }
        }

        return url;
    }

    /**
     * Restarts this activity with its own intent. Calling overridePendingTransition(0, 0) after
     * both finish and startActivity removes both the closing and the opening animation.
     */
    private void refreshActivity() {
        finish();
        overridePendingTransition(0, 0);
        startActivity(getIntent().addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
        overridePendingTransition(0, 0);
    }

    /**
     * Below API 23 storage permission is granted at install, so true is returned without touching
     * the fragment. On 23 and up, a missing permission starts an asynchronous request with code 1
     * and returns false. The answer arrives in onRequestPermissionsResult, which matches that
     * code.
     */
    public boolean checkPermission() {
        boolean hasPermission = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionCheck = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                // The tag joins the pager's view id with position 2, the page that setTabLayout
                // fills with a SavedFragment. This needs mViewPager to be set already, which the
                // posted setTabLayout does.
                SavedFragment page = (SavedFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + mViewPager.getId() + ":2");
                page.initialize();
                LogDebug.d("findFragmentByTag", "" + mViewPager.getId());
                hasPermission = true;
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        1);
            }
        } else {
            hasPermission = true;
        }

        return hasPermission;
    }

    /**
     * When the package lookup succeeds, the link uses the http _u/ form in a new task; any
     * exception from the lookup falls back to the https profile page. Both use the same
     * social_media_user string.
     */
    public void getInstagramUserURL() {
        Intent i = null;
        try {
            getPackageManager().getPackageInfo("com.instagram.android", 0);
            i = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://instagram.com/_u/" + getResources().getString(R.string.social_media_user)))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } catch (Exception e) {
            i = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://instagram.com/" + getResources().getString(R.string.social_media_user)));
        }

        startActivity(i);
    }

    /**
     * With the package present, an explicit intent names the profile activity and passes the user
     * through the screen_name extra. Only NameNotFoundException from the lookup leads to the web
     * profile fallback.
     */
    public void getTwitterProfileURL() {
        try {
            getPackageManager().getPackageInfo("com.twitter.android", 0);
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setClassName("com.twitter.android", "com.twitter.android.ProfileActivity");
            i.putExtra("screen_name", getResources().getString(R.string.social_media_user));
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        } catch (PackageManager.NameNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://twitter.com/" + getResources().getString(R.string.social_media_user))));
        }
    }

    /**
     * Rebuilds the drawer entries from scratch on each call, since the home button calls it before
     * every opening. The name and icon arrays are read by index, so the icon array needs at least
     * as many entries as the name array; a missing icon resolves to 0.
     */
    public void leftDrawerList() {

        navDrawerItemList = new ArrayList<>();
        String[] navItemNames = getResources().getStringArray(R.array.nav_drawer_items_name);
        TypedArray navItemIcons = getResources().obtainTypedArray(R.array.nav_drawer_items_icon);

        for (int i = 0; i < navItemNames.length; i++) {
            navDrawerItem = new navDrawerItem();
            navDrawerItem.setItemName(navItemNames[i]);
            navDrawerItem.setItemIcon(navItemIcons.getResourceId(i, 0));
            // Type 1 marks a clickable row; type 2, used for the two section headers below, marks
            // a heading row, as NavDrawerToggleAdapter reads it.
            navDrawerItem.setItemType(1);
            navDrawerItemList.add(navDrawerItem);
        }
        navItemIcons.recycle();

        navDrawerItem = new navDrawerItem();
        navDrawerItem.setItemName(getResources().getString(R.string.social_media));
        navDrawerItem.setItemType(2);
        // Index 3 places the first header after the first three rows. The second insert at 7 then
        // counts that header, so it falls after six array rows. The name array must hold at least
        // six entries, or add(7, ...) throws IndexOutOfBoundsException.
        navDrawerItemList.add(3, navDrawerItem);

        navDrawerItem = new navDrawerItem();
        navDrawerItem.setItemName(getResources().getString(R.string.other));
        navDrawerItem.setItemType(2);
        navDrawerItemList.add(7, navDrawerItem);

        // Checked before loadLeftSlideAdapter, because that call assigns navRecyclerView.
        boolean firstBuild = navRecyclerView == null;
        loadLeftSlideAdapter();

        // The view stays the same across rebuilds, so its tap listener is added once.
        if (firstBuild) navRecyclerView.addOnItemTouchListener(new RecyclerViewOnItemClickListener(this, new RecyclerViewOnItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (drawerLayout != null) {
                    drawerLayout.closeDrawers();
                }

                // Positions count the final list with headers included: rows 0 to 2 come from the
                // array, 3 is the first header, 4 to 6 are the social rows, 7 is the second header
                // and 8 opens About. Header taps match no case and only close the drawer. Adding
                // or reordering array items shifts these positions.
                switch (position) {
                    case 0:
                        IntentUtil.market(MainActivity.this, getResources().getString(R.string.market_id));
                        break;
                    case 1:
                        IntentUtil.rateApp(getPackageName());
                        break;
                    case 2:
                        IntentUtil.shareApp();
                        break;
                    case 4:
                        try {
                            Intent facebook = new Intent(Intent.ACTION_VIEW);
                            facebook.setData(Uri.parse(getFacebookPageURL(MainActivity.this)));
                            startActivity(facebook);
                        } catch (Exception e) {
                            LogDebug.printStackTrace(e);
                            // Shown when building or starting the view intent throws, for example
                            // when nothing can handle the URL.
                            new CustomToast.Builder().with(MainActivity.this).view(Base.getView()).message(getResources().getString(R.string.facebook_no_install)).duration(Toast.LENGTH_SHORT).build().show();
                        }
                        break;
                    case 5:
                        getInstagramUserURL();
                        break;
                    case 6:
                        getTwitterProfileURL();
                        break;
                    case 8:
                        Intent about = new Intent(MainActivity.this, AboutActivity.class);
                        about.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(about);
                        break;
                }
            }
        }));

        ImageView headerIcon = (ImageView) findViewById(R.id.header_icon);
        TextView headerTitle = (TextView) findViewById(R.id.header_title);
        AlphaHelper.setAlpha(findViewById(R.id.header_view), 0.8f);

        headerTitle.setText(getResources().getString(R.string.app_name));
        headerTitle.setAllCaps(true);
        headerTitle.setTextSize(18f);
        headerTitle.setTypeface(FontUtil.gothamRoundedBookStyle(this), Typeface.BOLD);
        headerTitle.setTextColor(getResources().getColor(R.color.white));

        RequestOptions option = new RequestOptions();
        option.centerCrop();
        option.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

        final RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.header_container);
        // The header image is decoded as a bitmap at a 300 by 180 target and used as the container
        // background. setBackground exists only from API 16, so older devices keep the layout's
        // own background.
        Glide.with(this)
                .asBitmap()
                .load(R.drawable.header)
                .apply(option)
                .into(new SimpleTarget<Bitmap>(300, 180) {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                        Drawable drawable = new BitmapDrawable(getResources(), resource);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            relativeLayout.setBackground(drawable);
                        }
                    }
                });

        // A separate options object sized to 200 by 200 for the app icon, so it does not share the
        // 300 by 180 header settings.
        RequestOptions options = new RequestOptions();
        options.centerCrop();
        options.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        options.override(200, 200);

        Glide.with(this)
                .load(R.drawable.app_icon)
                .apply(options)
                .into(headerIcon);
    }

    /**
     * Needs navDrawerItemList to be filled first, because the adapter is built over that list.
     * Each call sets a new adapter and layout manager on the same view, which is why
     * leftDrawerList can call it on every rebuild.
     */
    public void loadLeftSlideAdapter() {
        navDrawerRecyclerAdapter = new NavDrawerToggleAdapter(navDrawerItemList, this);
        navRecyclerView = (RecyclerView) findViewById(R.id.nav_recycler_view);
        navRecyclerView.setHasFixedSize(true);
        navRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        navRecyclerView.setAdapter(navDrawerRecyclerAdapter);

        navDrawerRecyclerAdapter.notifyDataSetChanged();
    }

    /**
     * super is not called, so Back never runs the default finish. Base is first given this
     * activity, then the exit is handed to IntentUtil.exitApp.
     */
    @Override
    public void onBackPressed() {
        Base.initialize(this);
        IntentUtil.exitApp();
    }

    /**
     * Order matters: the layout must be set before any findViewById. The drawer list is built
     * before toolbarTopDrawer, and the pager is built only in the posted runnable.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        AppRate.setLaunched(this);

        setToolbarTitle(getResources().getString(R.string.app_name));
        setToolbarSubTitle(getResources().getString(R.string.app_subname));

        setToolbar();

        progressBar = (ProgressBar) findViewById(R.id.progress_bar);

        materialTab = (MaterialTabHost) findViewById(R.id.tab_host);
        TypedArray bottomNavItems = getResources().obtainTypedArray(R.array.tabs_icon);

        // Adds one tab per entry in tabs_icon, in array order. Each tab reports to this activity,
        // so tab positions match the pager's page indexes.
        for (int i = 0; i < bottomNavItems.length(); i++) {
            materialTab.addTab(materialTab.newTab()
                    .setIcon(getResources().getDrawable(bottomNavItems.getResourceId(i, 0)))
                    .setTabListener(this));
        }
        bottomNavItems.recycle();

        leftDrawerList();
        toolbarTopDrawer();

        // The runnable is queued on the main looper and runs after onCreate returns. Until then
        // mViewPager stays null, and the progress bar stays visible until the pager is built.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                setTabLayout(true);
            }
        });

        // The intro is shown once: IntroDialogFragment stores IS_INTODUCED when it is shown.
        if (!SharedPrefs.getBoolean(this, "IS_INTODUCED"))
            IntroDialogFragment.newInstance().show(getSupportFragmentManager(), "intro");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Both items always sit in the overflow menu. Their fixed ids are the only ones
        // onOptionsItemSelected checks besides home.
        menu.add(Menu.NONE, 1048321, Menu.NONE, getResources().getString(R.string.share_it)).setIcon(R.drawable.ic_share_black_24dp).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        menu.add(Menu.NONE, 1048322, Menu.NONE, getResources().getString(R.string.rate_it)).setIcon(R.drawable.ic_star_half_black_24dp).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Home rebuilds the drawer list before opening it. If drawerLayout is null, the method
        // goes on to the id checks and returns false.
        if (item.getItemId() == android.R.id.home) {
            if (drawerLayout != null) {
                leftDrawerList();
                drawerLayout.openDrawer(Gravity.START);
                return true;
            }
        }
        if (item.getItemId() == 1048321) {
            IntentUtil.shareApp();
            return true;
        } else if (item.getItemId() == 1048322) {
            IntentUtil.rateApp(getPackageName());
            return true;
        }
        // Unmatched ids return false directly rather than going through super.
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Code 1 is the one checkPermission uses. An empty grantResults array, as when the request
        // is cancelled, counts as a denial and shows the toast.
        switch (requestCode) {
            case 1: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    SavedFragment page = (SavedFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + mViewPager.getId() + ":2");
                    page.initialize();
                } else {
                    new CustomToast.Builder().with(this).view(Base.getView()).message(getResources().getString(R.string.permission_denied)).duration(Toast.LENGTH_SHORT).build().show();
                }
                return;
            }
        }
    }

    @Override
    public void onTabReselected(MaterialTab tab) {
        // A reselected tab takes the primary colour and an unselected one the dark variant, so
        // only the current tab's icon stands out.
        tab.setIconColor(getResources().getColor(R.color.colorPrimary));

    }

    @Override
    public void onTabSelected(MaterialTab tab) {
        // Moves the pager only; the pager's listener then selects the tab again, keeping both in
        // step whichever one the user touches.
        mViewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(MaterialTab tab) {
        tab.setIconColor(getResources().getColor(R.color.colorPrimaryDark));
    }

    /**
     * Page order here must stay playlist, drawing, saved: the position-2 checks and the fragment
     * tag lookups depend on SavedFragment being third. Each call makes new fragment instances and
     * a new adapter, and adds one more page listener.
     */
    public void setTabLayout(boolean refresh) {

        mViewPager = (ViewPager) findViewById(R.id.view_pager);

        Fragment[] fragmentList = new Fragment[]{
                new MainPlaylistFragment(),
                new DrawingFragment(),
                new SavedFragment()
        };

        String[] bottomNameList = getResources().getStringArray(R.array.nav_bottom_items_name);

        fragmnetPagerAdapter = new PagerAdapter(getSupportFragmentManager());

        fragmnetPagerAdapter.clearAll();
        for (int i = 0; i < fragmentList.length; i++) {
            fragmnetPagerAdapter.addFrament(fragmentList[i], null);
        }
        mViewPager.setAdapter(fragmnetPagerAdapter);
        fragmnetPagerAdapter.notifyDataSetChanged();
        mViewPager.invalidate();
        // A limit of 3 with three pages keeps every page alive off screen, so the SavedFragment
        // exists under its tag before the user reaches it.
        mViewPager.setOffscreenPageLimit(3);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int fragmentPosition) {
                materialTab.setSelectedNavigationItem(fragmentPosition);
                // Every visit to the third page runs the check again. Once the permission is held,
                // each visit reinitializes SavedFragment.
                if (fragmentPosition == 2) {
                    checkPermission();
                }
            }
        });
    }

    /**
     * Binds the toolbar's navigation button to the drawer. syncState, called last, makes the
     * indicator match whether the drawer starts open or closed.
     */
    public void toolbarTopDrawer() {

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        drawerToggle = new ActionBarDrawerToggle(
                this,
                drawerLayout,
                toolbar,
                R.string.navigationview_open,
                R.string.navigationview_close) {

            public void onDrawerClosed(View view) {
                // Rebuilds the options menu on open and close, so the menu is refreshed for the
                // drawer's new state.
                invalidateOptionsMenu();
            }

            public void onDrawerOpened(View drawerView) {

                invalidateOptionsMenu();
            }

            public void onDrawerSlide(View drawerView, float slideOffset) {

                super.onDrawerSlide(drawerView, slideOffset);

                // Shift the main content along with the opening drawer
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    content = (LinearLayout) findViewById(R.id.ll_Main);
                    // Moves the content by the drawer's width times the open fraction; for
                    // example, a 280 px drawer at 0.5 shifts the content 140 px. It returns to 0
                    // when closed. setTranslationX exists only from API 11, hence the version
                    // check.
                    content.setTranslationX(drawerView.getWidth() * slideOffset);
                }
            }
        };

        drawerLayout.setDrawerListener(drawerToggle);
        drawerToggle.syncState();
        drawerLayout.invalidate();
    }
}
