/*
 * Feeds a RecyclerView from a list of aboutItem entries and picks the row layout by each item's
 * view type. Type 1 rows show a name, a description and an icon. Type 2 is a header with a styled
 * title, a Glide-loaded background and app icon, and a click handler that passes the package name
 * to IntentUtil.rateApp. For any other type, onCreateViewHolder returns null and onBindViewHolder
 * does nothing.
 */
package com.talvenia.drawing.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.RequestOptions;
import com.talvenia.drawing.R;
import com.talvenia.drawing.models.aboutItem;
import com.talvenia.drawing.utilities.FontUtil;
import com.talvenia.drawing.utilities.IntentUtil;
import com.brarilix.lib.utils.AlphaHelper;

import java.util.ArrayList;
import java.util.List;

public class AboutAdapter
  extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
  public Context context;
  private List<aboutItem> itemArrayList = new ArrayList<>();
  
  /**
   * Stores the given list itself, not a copy; a null list makes getItemCount return 0.
   */
  public AboutAdapter(Context context, List<aboutItem> itemArrayList)
  {
    this.context = context;
    this.itemArrayList = itemArrayList;
  }
  
  public int getItemCount()
  {
    if (this.itemArrayList == null) {
      return 0;
    }
    return this.itemArrayList.size();
  }
  
  public int getItemViewType(int position)
  {
    // The item's own type decides the layout, so it must be 1 or 2 for onCreateViewHolder to
    // return a holder.
    return this.itemArrayList.get(position).getViewType();
  }
  
  public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
  {
    // Holders are cast by view type, so the type from getItemViewType must match the holder class
    // built in onCreateViewHolder, or the cast throws.
    if (viewHolder.getItemViewType() == 1)
    {
      ItemViewHolder itemViewHolder = (ItemViewHolder)viewHolder;
      aboutItem item = this.itemArrayList.get(position);
      itemViewHolder.mName.setText(item.getName());
      itemViewHolder.mDescription.setText(item.getDescription());
      itemViewHolder.imageView.setImageResource(item.getIcon());
      return;
    }
    if (viewHolder.getItemViewType() == 2)
    {
      final HeaderViewHolder headerViewHolder = (HeaderViewHolder)viewHolder;
      // The header ignores the item's data and fills its title from a string resource, so a header
      // row looks the same at any position.
      headerViewHolder.headerTitle.setText(this.context.getResources().getString(R.string.about_name));
      headerViewHolder.headerTitle.setTypeface(FontUtil.mahdiStyle(this.context));
      headerViewHolder.headerTitle.setAllCaps(true);
      headerViewHolder.headerTitle.setTextSize(18.0F);
      // This call replaces the typeface set above with the same font in bold.
      headerViewHolder.headerTitle.setTypeface(FontUtil.mahdiStyle(this.context), Typeface.BOLD);
      headerViewHolder.headerTitle.setTextColor(this.context.getResources().getColor(R.color.white));
      // Both option sets crop to fill and cache automatically; the icon set also resizes the icon
      // to 200 by 200 pixels.
      RequestOptions headerOptions = new RequestOptions();
      headerOptions.centerCrop();
      headerOptions.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
      RequestOptions iconOptions = new RequestOptions();
      iconOptions.centerCrop();
      iconOptions.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
      iconOptions.override(200, 200);
      AlphaHelper.setAlpha(headerViewHolder.headerView, 0.8F);
      // The header image goes into a 300 by 180 SimpleTarget instead of an ImageView, because it
      // becomes the container layout's background rather than an image's content.
      Glide.with(this.context).asBitmap().load(R.drawable.header).apply(headerOptions).into(new SimpleTarget<Bitmap>(300, 180) {
        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition)
        {
          BitmapDrawable drawable = new BitmapDrawable(AboutAdapter.this.context.getResources(), bitmap);
          // setBackground needs API 16 (Jelly Bean); on older devices the loaded bitmap is simply
          // not shown.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            headerViewHolder.headerRelativeLayout.setBackground(drawable);
          }
        }
      });
      Glide.with(this.context).load(R.drawable.app_icon).apply(iconOptions).into(headerViewHolder.headerIcon);
      // The listener is set on the view from getRootView, captured when the holder was built, not
      // on the header title itself.
      headerViewHolder.viewRoot.setOnClickListener(new View.OnClickListener() {
        public void onClick(View view)
        {
          IntentUtil.rateApp(AboutAdapter.this.context.getPackageName());
        }
      });
    }
  }
  
  /**
   * Inflates with attachToRoot false because RecyclerView adds row views itself; attaching here
   * would add them twice.
   */
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
  {
    if (viewType == 1) {
      return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.about_item_list, parent, false));
    }
    if (viewType == 2) {
      return new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.header, parent, false));
    }
    return null;
  }
  
  /**
   * Looks up the header's views once per holder, so binding does not search the layout again on
   * each scroll.
   */
  public static class HeaderViewHolder
    extends RecyclerView.ViewHolder
  {
    private RelativeLayout headerRelativeLayout;
    private View headerView;
    private ImageView headerIcon;
    private TextView headerTitle;
    private View viewRoot;
    
    public HeaderViewHolder(View view)
    {
      super(view);
      this.headerRelativeLayout = ((RelativeLayout)view.findViewById(R.id.header_container));
      this.headerView = view.findViewById(R.id.header_view);
      this.headerIcon = ((ImageView)view.findViewById(R.id.header_icon));
      this.headerTitle = ((TextView)view.findViewById(R.id.header_title));
      this.viewRoot = view.getRootView();
    }
  }
  
  /**
   * Looks up the row's name, description and logo views once per holder, for reuse on every bind.
   */
  public static class ItemViewHolder
    extends RecyclerView.ViewHolder
  {
    private TextView mDescription;
    private TextView mName;
    private ImageView imageView;
    
    public ItemViewHolder(View view)
    {
      super(view);
      this.mName = ((TextView)view.findViewById(R.id.txt_name));
      this.mDescription = ((TextView)view.findViewById(R.id.txt_description));
      this.imageView = ((ImageView)view.findViewById(R.id.image_view_logo));
    }
  }
}
