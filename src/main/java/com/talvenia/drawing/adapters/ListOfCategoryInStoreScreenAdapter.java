/*
 * Lays out store categories as vertical rows, each with a name, a more button and a horizontal
 * RecyclerView of that category's apps. getItemViewType returns ITEM_TYPE for every position, so
 * onCreateViewHolder builds an ItemViewHolder and onBindViewHolder takes its branch for each row.
 * Each bind creates a new LinearLayoutManager and SmallImageInStoreScreenAdapter for the row's
 * category. The button hands the same category to IntentUtil.openMoreAppsCategoryList.
 */
package com.talvenia.drawing.adapters;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.talvenia.drawing.R;
import com.talvenia.drawing.api.retrofit.model.moreAppsCategory;
import com.talvenia.drawing.utilities.FontUtil;
import com.talvenia.drawing.utilities.IntentUtil;
import com.brarilix.lib.utils.Base;

import java.util.List;

public class ListOfCategoryInStoreScreenAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /*
    ************ Private Objects ************ *
    **************************************** */
    private Context context;
    /**
     * Built once in the constructor from the context and reused by every onCreateViewHolder call.
     */
    private LayoutInflater inflater = null;
    private List<moreAppsCategory> listItemList;

    /*
    ************ Public Objects ************* *
    **************************************** */
    public int
            ITEM_TYPE = 1,
            SECTION_TYPE = 2;

    /*
    ************ Class methods ************** *
    **************************************** */

    /*
    * @Constructors Class
    * */
    public ListOfCategoryInStoreScreenAdapter(List<moreAppsCategory> listItemList, Context context){
        this.listItemList = listItemList;
        this.context = context;
        // Base.initialize runs on each construction, with the same context the adapter keeps.
        Base.initialize(this.context);
        inflater = LayoutInflater.from(context);
    }

    /*
    * @get the size of the Data list
    * */
    @Override
    public int getItemCount() {
        // check if the list is null
        return listItemList == null ? 0 : listItemList.size();
    }

    /*
    * @every row uses the item view type
    * */
    @Override
    public int getItemViewType(int position){
        // Every position reports ITEM_TYPE, the value that onCreateViewHolder and onBindViewHolder
        // both test against.
        return ITEM_TYPE;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position){
        if (viewHolder.getItemViewType() == ITEM_TYPE){
            ItemViewHolder item = (ItemViewHolder) viewHolder;
            // Concatenating with the empty string makes a null category name display as the word
            // null.
            item.itemName.setText(""+ listItemList.get(position).getCategoryName());

            // fonts of the text view
            item.itemName.setTextSize(20);
            // setTextSize with one argument takes scaled pixels, so the name is set to 20sp, and
            // both typefaces are applied again on every bind.
            item.itemName.setTypeface(FontUtil.mahdiStyle(context));
            item.itemBtn.setTypeface(FontUtil.mahdiStyle(context));

            // for recycle view adapter
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            // Each bind replaces the nested list's layout manager and adapter, so a recycled row
            // shows the newly bound category rather than the old one.
            mLayoutManager.setSmoothScrollbarEnabled(false);
            assert item.recyclerView != null;
            item.recyclerView.setLayoutManager(mLayoutManager);
            // The child adapter receives the whole category object for this row, not just its list
            // of apps.
            SmallImageInStoreScreenAdapter adapter = new SmallImageInStoreScreenAdapter(listItemList.get(position), context);
            item.recyclerView.setAdapter(adapter);

            // for button listener
            item.itemBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // start new activity
                    IntentUtil.openMoreAppsCategoryList(listItemList.get(position));
                }
            });
        }//end check the view type
    }// end onBindViewHolder

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type){
        /*
        * Assign the correct type of layout
        * */
        if (type == ITEM_TYPE) {
            // The store_item_list layout must contain the three ids that ItemViewHolder looks up.
            // Any other type returns null from here.
            return new ItemViewHolder(inflater.inflate(R.layout.store_item_list, viewGroup, false));
        }
        return null;
    }

    /*
    **************************************** *
    ************* Class Holder ************  *
    **************************************** *
    */
    /*
    * ViewHolder items
    * */
    public class ItemViewHolder extends RecyclerView.ViewHolder
    {
        private TextView itemName;
        private Button itemBtn;
        private RecyclerView recyclerView;

        public ItemViewHolder( View itemView)
        {
            super(itemView);
            itemName = (TextView) itemView.findViewById(R.id.text_item_name_category);
            itemBtn = (Button) itemView.findViewById(R.id.btn_more_item);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recycler_view_section);
        }
    }

    // ViewHolder Section
    public class SectionViewHolder extends RecyclerView.ViewHolder {
        private TextView itemName;

        public SectionViewHolder( View itemView) {
            super(itemView);
            itemName = (TextView) itemView.findViewById(R.id.textView3);
        }
    }
}//end main class list category item adapter
