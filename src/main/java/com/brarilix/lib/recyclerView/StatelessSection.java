package com.brarilix.lib.recyclerView;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * One section of a sectioned list: a header row from headerResourceId followed by
 * getContentItemsTotal() rows from itemResourceId. Subclasses make and bind the holders.
 */
public abstract class StatelessSection {

    protected int headerResourceId;
    protected int itemResourceId;

    public StatelessSection(int headerResourceId, int itemResourceId) {
        this.headerResourceId = headerResourceId;
        this.itemResourceId = itemResourceId;
    }

    public abstract int getContentItemsTotal();

    public abstract RecyclerView.ViewHolder getHeaderViewHolder(View view);

    public abstract RecyclerView.ViewHolder getItemViewHolder(View view);

    public abstract void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder);

    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position);
}
