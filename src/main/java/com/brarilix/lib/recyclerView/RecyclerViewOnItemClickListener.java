/*
 * Turns taps on RecyclerView children into item-click callbacks by acting as an item touch
 * listener. Each intercepted event is fed to a GestureDetector whose single-tap-up handler returns
 * true. When that happens and a child lies under the touch point, the nested callback receives the
 * child and its adapter position. Events are never intercepted, so scrolling and the children
 * still receive them.
 */
package com.brarilix.lib.recyclerView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class RecyclerViewOnItemClickListener implements RecyclerView.OnItemTouchListener {

    OnItemClickListener onItemClickListener;
    Context context;
    GestureDetector gestureDetector;

    public RecyclerViewOnItemClickListener(Context context, OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        this.context = context;
        // Only single taps are reported as item clicks
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener(){
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        if (child != null && onItemClickListener != null && gestureDetector.onTouchEvent(e)) {
            // getChildAdapterPosition can return RecyclerView.NO_POSITION (-1) when the child's
            // adapter position is not known, for example while a layout is pending.
            onItemClickListener.onItemClick(child, rv.getChildAdapterPosition(child));
        }

        // Returning false leaves the gesture with the RecyclerView and its children, so
        // onTouchEvent here is never invoked.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    public interface OnItemClickListener {

        void onItemClick(View view, int position);
    }


}
