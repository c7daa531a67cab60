/*
 * Builds the navigation drawer list from navDrawerItem entries, where each row is either a menu
 * entry (type 1: title, icon and badge views) or a section header (type 2: title only).
 * getItemViewType reads each item's own type, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills it from the item at that position. Download and favorite counts are
 * stored for callers through plain getters and setters.
 */
package com.talvenia.drawing.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvenia.drawing.R;
import com.talvenia.drawing.models.navDrawerItem;
import com.talvenia.drawing.utilities.FontUtil;

import java.util.List;

public class NavDrawerToggleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row type codes compared with navDrawerItem.getItemType(): 1 is a menu entry and 2 is a
     * section header.
     */
    private int ITEM_TYPE = 1;
    private int SECTION_TYPE = 2;
    /**
     * Set only through the setters below and returned by the getters.
     */
    private int downloadsCount;
    private int favoritesCount;
    private Context context;
    private List<navDrawerItem> navDrawerItemList;
    LayoutInflater inflater = null;


    public NavDrawerToggleAdapter(List<navDrawerItem> navDrawerItems, Context context){
        this.navDrawerItemList = navDrawerItems;
        this.context = context;
        // Built once from the constructor's context and then reused to inflate every row.
        inflater = LayoutInflater.from(context);
    }

    public int getFavoritesCount() {
        return favoritesCount;
    }

    public void setFavoritesCount(int favoritesCount) {
        this.favoritesCount = favoritesCount;
    }


    public int getDownloadsCount() {
        return downloadsCount;
    }

    public void setDownloadsCount(int downloadsCount) {
        this.downloadsCount = downloadsCount;
    }


    /**
     * Header row, which holds only a title.
     */
    public class SectionViewHolder extends RecyclerView.ViewHolder {
        private TextView itemName;

        public SectionViewHolder(View view) {
            super(view);
            itemName = (TextView) view.findViewById(R.id.item_title);
        }
    }

    /**
     * Menu row, holding its title, icon and badge views, all looked up once when the row is
     * inflated.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder{
        private TextView itemName, itemTxtBadge;
        private ImageView itemIcon;
        private LinearLayout itemContent, itemllBadge;

        public ItemViewHolder(View view) {
            super(view);
            itemName = (TextView) view.findViewById(R.id.nav_title);
            itemIcon = (ImageView) view.findViewById(R.id.nav_icon);
            itemTxtBadge = (TextView) view.findViewById(R.id.text_item_badge_count);
            itemContent = (LinearLayout) view.findViewById(R.id.item_content);
            itemllBadge = (LinearLayout) view.findViewById(R.id.ll_badge);

            itemContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Any type other than 1 or 2 gets no holder here, so every navDrawerItem needs one of
        // those two types.
        if (viewType == ITEM_TYPE) {
            return new ItemViewHolder(inflater.inflate(R.layout.drawer_menu_item, parent, false));
        }
        else if (viewType == SECTION_TYPE) {
            return new SectionViewHolder(inflater.inflate(R.layout.drawer_menu_section, parent, false));
        }

        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder.getItemViewType() == ITEM_TYPE){

            final ItemViewHolder itemViewHolder = (ItemViewHolder)holder;

            itemViewHolder.itemName.setText(navDrawerItemList.get(position).getItemName());
            itemViewHolder.itemName.setTypeface(FontUtil.robotoLightStyle(context));
            // getItemIcon supplies a drawable resource id, which is turned into a drawable from
            // the context's resources.
            itemViewHolder.itemIcon.setImageDrawable(context.getResources().getDrawable(navDrawerItemList.get(position).getItemIcon()));

        } else if (holder.getItemViewType() == SECTION_TYPE){

            final SectionViewHolder sectionViewHolder = (SectionViewHolder)holder;

            sectionViewHolder.itemName.setText(navDrawerItemList.get(position).getItemName());
            sectionViewHolder.itemName.setTypeface(FontUtil.robotoLightStyle(context));
        }

    }

    @Override
    public int getItemViewType(int position){
        return navDrawerItemList.get(position).getItemType();
    }

    @Override
    public int getItemCount() {
        return navDrawerItemList.size();
    }

}
