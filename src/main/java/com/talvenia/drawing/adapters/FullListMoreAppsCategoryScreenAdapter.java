/*
 * Binds one category's app list into rows of name, market name and icon, each with a row tap and a
 * three-dot popup. getItemCount and onBindViewHolder both read moreAppsCategoryList.getApps(), so
 * the category given to the constructor is the only data source and is indexed by adapter
 * position. A row tap and the popup's first entry both pass the app's package name to
 * IntentUtil.rateApp. showPopupMenu builds the popup fresh on each tap, and
 * MyMenuItemClickListener answers it, keeping the app that was tapped.
 */
package com.talvenia.drawing.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.PopupMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.talvenia.drawing.R;
import com.talvenia.drawing.api.retrofit.model.moreAppsCategory;
import com.talvenia.drawing.api.retrofit.model.moreAppsListItem;
import com.talvenia.drawing.utilities.IntentUtil;

public class FullListMoreAppsCategoryScreenAdapter extends RecyclerView.Adapter<FullListMoreAppsCategoryScreenAdapter.ItemViewHolder> {

    private Context context;
    /**
     * Held by reference and read again on every count, bind and click, so later changes to its
     * apps list show up only when the adapter is told to rebind.
     */
    private moreAppsCategory moreAppsCategoryList;

    // Constructors of the class
    public FullListMoreAppsCategoryScreenAdapter(Context context, moreAppsCategory moreAppsCategoryList) {
        this.context = context;
        this.moreAppsCategoryList = moreAppsCategoryList;
    }//end of constructor

    // get the size of the Data list
    @Override
    public int getItemCount() {
        // A null category counts as zero rows, so onBindViewHolder is not called and does not
        // dereference it.
        return moreAppsCategoryList == null ? 0 : moreAppsCategoryList.getApps().size();
    }//end get item count

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position){

        final moreAppsListItem listItem = moreAppsCategoryList.getApps().get(position);
        // Concatenating with the empty string turns the name into text, so a null name shows as
        // the word null.
        holder.txtAppName.setText(""+ listItem.getAppName());
        // A comma is appended, so a market name such as Store shows as "Store,".
        holder.txtMarketName.setText(listItem.getMarketName()+",");

        // The listener only hides the row's progress bar once the icon is ready. Both callbacks
        // return false, so Glide still updates the ImageView itself.
        Glide.with(context).load(listItem.getAppIcon()).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed( GlideException e,  Object model,  Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady( Drawable resource,  Object model, Target<Drawable> target, DataSource dataSource,  boolean isFirstResource) {
                // findViewById returns null when the inflated layout has no such id, so the check
                // keeps this callback from failing on such a layout.
                if (holder.progressBar != null) {
                    holder.progressBar.setVisibility(View.GONE);
                }
                return false;
            }
        }).into(holder.imgAppIcom);


        holder.imgPopupMenu.setOnClickListener(new  View.OnClickListener() {
            @Override
            public void onClick( View v) {
                // The flag is always false here, so showPopupMenu leaves the second entry titled
                // as add to wishlist.
                boolean flag= false;

                    // The app is looked up again by the bound position at tap time, rather than
                    // taken from the listItem captured at bind time.
                    showPopupMenu(v, flag, moreAppsCategoryList.getApps().get(position));

            }
        });

        holder.rootContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row tap does the same as the popup's first entry: it calls rateApp with this
                // app's package name.
                IntentUtil.rateApp(moreAppsCategoryList.getApps().get(position).getAppPackageName());
            }
        });
    }

    /**
     * The type argument is not read, so every row inflates store_category_item_list with
     * attachToRoot false and lets the RecyclerView attach it.
     */
    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int type){
        // Inflating custom layout to view type
        return new ItemViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.store_category_item_list, viewGroup, false));
    }//end on ViewHolder

    //item view holder class
    public class ItemViewHolder extends RecyclerView.ViewHolder {

        private TextView txtAppName;
        private TextView txtMarketName;
        private ImageView imgAppIcom;
        private ImageView imgAppReview;
        private ImageView imgPopupMenu;
        private RelativeLayout relativeLayout;
        private ProgressBar progressBar;
        private LinearLayout rootContainer;
        private View rootView;

        /**
         * Each child is looked up once per holder so that binding only sets values. A cast throws
         * ClassCastException if an id in the layout holds a different widget type.
         */
        public ItemViewHolder( View itemView) {
            super(itemView);
            rootContainer = (LinearLayout) itemView.findViewById(R.id.ll_container);
            relativeLayout= (RelativeLayout) itemView.findViewById(R.id.rl_container);
            txtAppName= (TextView) itemView.findViewById(R.id.text_app_name);
            txtMarketName= (TextView) itemView.findViewById(R.id.text_market_name);
            imgAppIcom= (ImageView) itemView.findViewById(R.id.image_app_icon);
            imgAppReview= (ImageView) itemView.findViewById(R.id.image_app_review);
            imgPopupMenu= (ImageView) itemView.findViewById(R.id.image_popup_menu);
            progressBar = (ProgressBar) itemView.findViewById(R.id.loading_progress_bar);
            rootView = itemView.getRootView();
        }//end of model view holder method
    }// end of item view holder

    /*
    * Showing popup menu when tapping on 3 dots
    */
    private void showPopupMenu( View view, boolean bol, moreAppsListItem listItem) {
        // build menu
        PopupMenu popup = new PopupMenu(context, view);
        // Item ids 0 and 1 are what MyMenuItemClickListener switches on. Both items share group 0
        // and order 0, so they appear in the order they are added.
        Menu popupMenu = popup.getMenu();
        popupMenu.add(0, 0, 0, context.getResources().getString(R.string.install));
        popupMenu.add(0, 1, 0, context.getResources().getString(R.string.add_wishlist));
        // getItem(1) is the second item added, already titled add to wishlist, so only a true flag
        // changes its title to remove from wishlist.
        if (!bol) {
            popupMenu.getItem(1).setTitle(context.getResources().getString(R.string.add_wishlist));
        } else {
            popupMenu.getItem(1).setTitle(context.getResources().getString(R.string.remove_wishlist));
        }

        // A new listener for each popup ties that menu to the app it was opened for.
        popup.setOnMenuItemClickListener(new MyMenuItemClickListener(listItem));
        popup.show();
    }//end showing popup menu

    // pop up menu listener
    class MyMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {

        /**
         * The app chosen when the popup was opened; every menu click acts on it.
         */
        private moreAppsListItem listItem;

        public MyMenuItemClickListener(moreAppsListItem listItem) {
            this.listItem = listItem;
        }

        @Override
        public boolean onMenuItemClick( MenuItem menuItem) {
            // Returning true marks ids 0 and 1 as handled; any other id falls through to false.
            switch (menuItem.getItemId()){
                case 0:
                    IntentUtil.rateApp(listItem.getAppPackageName());

                    return true;
                case 1:

                    // wishlist item: no action

                    return true;
            }//end switch
            return false;
        }//end boolean method
    }
}
