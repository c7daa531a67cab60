/*
 * Fills an ArrayAdapter list with rows of title, step count and icon, reusing inflated rows
 * through a RecordHolder kept in each view's tag. The same list goes to ArrayAdapter and into
 * arrayListItemsList, which getView indexes by position. The context must be an Activity, because
 * inflation goes through its layout inflater.
 */
package com.talvenia.drawing.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.talvenia.drawing.R;
import com.talvenia.drawing.api.retrofit.model.ArrayListItem;
import com.talvenia.drawing.utilities.FontUtil;

import java.util.ArrayList;
import java.util.List;

/*
* @Var layoutResourceId store custom list view
* set custom list view item
*/
public class ListAdapter extends ArrayAdapter<ArrayListItem> {

    int layoutResourceId;
    Context context;
    /**
     * The constructor replaces this empty list with the caller's list, the same object
     * ArrayAdapter holds.
     */
    List<ArrayListItem> arrayListItemsList= new ArrayList<>();

    public ListAdapter(Context context, int layoutResourceId, List<ArrayListItem> arrayListItemsList) {
        super(context, layoutResourceId, arrayListItemsList);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.arrayListItemsList=arrayListItemsList;
    }

    @Override
    public View getView(final int position,  View convertView,  ViewGroup parent) {
        final RecordHolder recordHolder;
        // Only a fresh row inflates its layout and looks up its children; a recycled row reuses
        // the holder stored in its tag, so every row returned here carries a RecordHolder.
        if (convertView == null) {
            // The cast throws ClassCastException if the adapter was built with a context that is
            // not an Activity.
            convertView = ((Activity)context).getLayoutInflater().inflate(layoutResourceId, parent, false);
            recordHolder = new RecordHolder();
            recordHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.progress_bar);
            recordHolder.txttitle = (TextView) convertView.findViewById(R.id.item_title);
            recordHolder.txtdes = (TextView) convertView.findViewById(R.id.item_description);
            recordHolder.imageItem = (ImageView) convertView.findViewById(R.id.item_image);
            convertView.setTag(recordHolder);

        } else {
            recordHolder = (RecordHolder) convertView.getTag();
        }
        ArrayListItem arrayListItem = arrayListItemsList.get(position);
        recordHolder.txttitle.setText(arrayListItem.getName());
        recordHolder.txttitle.setTypeface(FontUtil.mahdiStyle(context));
        // A count of 12 shows as "12 (Steps)".
        recordHolder.txtdes.setText(arrayListItem.getCount()+" (Steps)");

        // A recycled row shows its spinner again until the new icon is ready.
        if (recordHolder.progressBar != null) {
            recordHolder.progressBar.setVisibility(View.VISIBLE);
        }
        // Calling into on a recycled ImageView replaces that view's earlier Glide request, so a
        // late icon from a previous position does not land in this row.
        Glide.with(context).load(arrayListItem.getIcon()).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (recordHolder.progressBar != null) {
                    recordHolder.progressBar.setVisibility(View.GONE);
                }
                return false;
            }
        }).into(recordHolder.imageItem);
        return convertView;

    }

    /**
     * Static, so it holds no reference to the adapter; there is one instance for each inflated
     * row.
     */
    static class RecordHolder {
        TextView txttitle;
        TextView txtdes;
        ImageView imageItem;
        ProgressBar progressBar;
    }

}//end listAdapter main class
