/*
 * Supplies ViewPager pages, one for each string in the list; each page inflates pager_row_items
 * and loads its string into the image with Glide. The list is shared with the caller by reference.
 * instantiateItem returns the inflated view itself as the page key, which isViewFromObject
 * compares by identity and destroyItem removes from the container.
 */
package com.talvenia.drawing.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.talvenia.drawing.R;

import java.util.ArrayList;

/**
 * Pager with one page per image string. Each page shows a spinner until its image load ends.
 */
public class ImageArraysPagerAdapter extends PagerAdapter {

    private Context context;
    /**
     * The same list object the caller passed in, so removeAllViews also empties it for the caller.
     */
    private ArrayList<String> stringArrayList;


    public ImageArraysPagerAdapter(Context context, ArrayList<String> imageResource) {
        this.context = context;
        this.stringArrayList = imageResource;
    }

    @Override
    public int getCount() {
        return stringArrayList!= null ? stringArrayList.size() : 0;
    }

    @Override
    public int getItemPosition(Object object) {
        // Delegates to PagerAdapter, which reports POSITION_UNCHANGED, so notifyDataSetChanged
        // keeps pages that were already created.
        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem( ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.pager_row_items, container, false);

        final ImageView imageView = (ImageView) view.findViewById(R.id.image_view);
        final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        // The spinner is hidden once the load ends, whether the image came or not.
        Glide.with(context).load(stringArrayList.get(position)).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed( GlideException e,  Object model,  Target<Drawable> target, boolean isFirstResource) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                return false;
            }

            @Override
            public boolean onResourceReady( Drawable resource,  Object model, Target<Drawable> target, DataSource dataSource,  boolean isFirstResource) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                return false;
            }
        }).into(imageView);

        // Added at child index 0 of the container. The returned view is the key the pager later
        // passes back to isViewFromObject and destroyItem.
        container.addView(view, 0);
        return view;
    }//end instantiate method

    @Override
    public boolean isViewFromObject( View view,  Object object) {
        return view == object;
    }

    @Override
    public void destroyItem( ViewGroup container, int position,  Object object) {
        container.removeView((View) object);
    }

    //remove all items
    public void removeAllViews()
    {
        // Only the data list is cleared, so getCount reports 0 afterwards. Pages already created
        // stay until the pager destroys them.
        stringArrayList.clear();
    }

}//end of class
