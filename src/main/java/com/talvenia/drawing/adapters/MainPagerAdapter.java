package com.talvenia.drawing.adapters;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

// This is a simple adapters that accpets a list of View objects. Each
// view is added to the pager. All views are kept in memory, so this
// should not be used with a large number of views.
public class MainPagerAdapter extends PagerAdapter {

    private ArrayList<View> views = new ArrayList<>();

    public int addView(View view, int position) {
        // Inserts at the given position and shifts later views right. The position must be between
        // 0 and size, or this throws.
        views.add(position, view);
        return position;
    }


    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // A view no longer in the list reports POSITION_NONE so the pager drops its page. A view still in the
        // list reports its current index, so shifts from addView are picked up.
        int index = views.indexOf(object);
        if (index == -1){
            return POSITION_NONE;
        }
        else{
            return index;
        }
    }


    @Override
    public Object instantiateItem( ViewGroup container, int position) {
        View v = views.get(position);
        container.addView(v);
        return v;
    }

    @Override
    public boolean isViewFromObject( View view,  Object o) {
        return view == o;
    }

    @Override
    public void destroyItem( ViewGroup container, int position,  Object object) {
        // Removes the page's own view, which the list may no longer hold at position after
        // removeAllViews or an addView shift.
        container.removeView((View) object);
    }


    //remove all views
    public void removeAllViews()
    {
        // Only the list is cleared. Views already in the container stay until destroyItem removes
        // them.
        views.clear();
    }


    // Returns the view at the specified position.
    public View getView(int position) {
        return views.get(position);
    }
}//end class
