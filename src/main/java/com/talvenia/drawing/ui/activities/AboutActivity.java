/*
 * Shows the about screen: after a short delay it builds about rows from string and icon array
 * resources, with a header row placed first, and hands them to AboutAdapter in a vertical
 * RecyclerView. Taps are mapped by position, one below the tapped index to skip the header, onto
 * IntentUtil actions such as sharing, rating or opening a URL. The toolbar title and subtitle are
 * stored before setToolbar runs so BaseActivity can apply them, and the home button closes the
 * screen.
 */
package com.talvenia.drawing.ui.activities;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import com.talvenia.drawing.R;
import com.talvenia.drawing.adapters.AboutAdapter;
import com.talvenia.drawing.models.aboutItem;
import com.talvenia.drawing.utilities.IntentUtil;
import com.brarilix.lib.recyclerView.RecyclerViewOnItemClickListener;
import com.brarilix.lib.utils.Base;

import java.util.ArrayList;

/**
 * This class is created for showing about information.
 */

public class AboutActivity extends BaseActivity{
    private RecyclerView recyclerView;
    private AboutAdapter aboutAdapter;
    private ProgressBar progressBar;


    /**
     * Builds the adapter's rows in display order: one header followed by one row per name in
     * about_item_names.
     */
    public ArrayList<aboutItem> addArrayListToAdapter() {
        ArrayList<aboutItem> aboutItemArrayList = new ArrayList<>();
        String note[];
        String notes[];
        note = getResources().getStringArray(R.array.about_item_names);
        notes = getResources().getStringArray(R.array.about_item_descriptions);
        TypedArray img = getResources().obtainTypedArray(R.array.about_item_icons);
        // Needs the description array to be at least as long as the name array, and needs at least
        // one name because get(0) runs after the first add.
        for (int i = 0; i < note.length; i++) {
            // Resource rows use view type 1; a missing icon gives resource id 0.
            aboutItemArrayList.add(new aboutItem(note[i], img.getResourceId(i, 0), notes[i], 1));
            // The first resource row shows the version name and code in place of its resource
            // strings.
            aboutItemArrayList.get(0).setName("Version Name: 1.0");
            aboutItemArrayList.get(0).setDescription("Version Code: 1");
        }
        // Releases the TypedArray only after every icon id has been read.
        img.recycle();
        final aboutItem about = new aboutItem();
        about.setViewType(2);

        // The header, view type 2, goes to index 0 and shifts each resource row down by one, which
        // is why onItemClick subtracts 1.
        aboutItemArrayList.add(0,about);
        return aboutItemArrayList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        Base.initialize(this);
        setToolbarTitle(getResources().getString(R.string.app_name));
        setToolbarSubTitle(getResources().getString(R.string.about_name));
        // Must come after both setters, since setToolbar reads the stored title and subtitle.
        setToolbar();
        recyclerView = (RecyclerView) findViewById(R.id.card_recycler_view);
        progressBar=(ProgressBar)findViewById(R.id.progress_bar);

        recyclerView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(llm);

        int portraitDelay = 30;
        // After 30 ms on the main thread, hides the progress bar and attaches the adapter.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(progressBar!=null) {
                    progressBar.setVisibility(View.GONE);
                }
                aboutAdapter=new AboutAdapter(AboutActivity.this,addArrayListToAdapter());
                recyclerView.setAdapter(aboutAdapter);
            }
        }, portraitDelay);
        recyclerView.addOnItemTouchListener(new RecyclerViewOnItemClickListener(this, new RecyclerViewOnItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {


                // Position 0 is the header and gives -1, which matches no case; position 1 gives 0
                // and opens the version dialog.
                switch (position - 1) {
                    case 0:
                        IntentUtil.appVersionDialog();
                        break;
                    case 1:
                        IntentUtil.shareApp();
                        break;
                    case 2:
                        IntentUtil.rateApp(getPackageName());
                        break;
                    case 3:
                        IntentUtil.theerdPartyDialog(AboutActivity.this);
                        break;
                    case 4:
                        IntentUtil.openUrl(getResources().getString(R.string.privacy_url));
                        break;
                    case 5:
                        IntentUtil.openUrl(getResources().getString(R.string.disclaier_url));
                        break;
                    case 6:
                        IntentUtil.market(AboutActivity.this,getResources().getString(R.string.market_id));
                        break;

                    case 7:
                        IntentUtil.contactFormDialog(AboutActivity.this);
                        break;
                }

            }
        }));

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow enabled in setToolbar finishes this screen.
            case android.R.id.home:
                this.finish();

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
