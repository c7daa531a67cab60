/*
 * Shows the apps of one category in a vertical list: onCreate takes the category object from
 * IntentUtil, puts its name in the toolbar and hands it to FullListMoreAppsCategoryScreenAdapter,
 * which builds the rows. The up arrow closes the screen; other items go to BaseActivity.
 */
package com.talvenia.drawing.ui.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import com.talvenia.drawing.R;
import com.talvenia.drawing.adapters.FullListMoreAppsCategoryScreenAdapter;
import com.talvenia.drawing.api.retrofit.model.moreAppsCategory;
import com.talvenia.drawing.utilities.IntentUtil;
import com.brarilix.lib.utils.Base;

/**
 * Lists the apps of the category that IntentUtil.openMoreAppsCategoryList stored before starting
 * this activity; the subtitle is the category name.
 */
public class MoreAppsCategoryList extends BaseActivity {
    private RecyclerView recyclerView;
    private FullListMoreAppsCategoryScreenAdapter moreAppsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_apps_category_list);
        // Makes this activity the one Base hands to helpers called without a context.
        Base.initialize(this);

        // Read from IntentUtil rather than the intent extras; it may be null, and the adapter then
        // receives null as is.
        moreAppsCategory category = IntentUtil.getMoreAppsCategoryList();
        // Titles must be stored before setToolbar(), which reads them.
        setToolbarTitle(getResources().getString(R.string.app_name));
        setToolbarSubTitle(category != null ? category.getCategoryName() : "");
        setToolbar();

        recyclerView = (RecyclerView) findViewById(R.id.card_recycler_view);
        // Tells RecyclerView that content changes never change the list's own size, so it can skip
        // relayout of itself.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        moreAppsAdapter = new FullListMoreAppsCategoryScreenAdapter(this, category);
        recyclerView.setAdapter(moreAppsAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
