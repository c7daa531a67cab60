/*
 * A callback with two onLoadMore overloads: one with no arguments, one taking an int position.
 */
package com.brarilix.lib.interfaces;

public interface OnLoadMoreListener {
    void onLoadMore();

    void onLoadMore(int position);
}
