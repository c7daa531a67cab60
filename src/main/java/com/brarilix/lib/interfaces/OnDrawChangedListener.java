/*
 * A callback with one method that takes no arguments and returns nothing.
 */
package com.brarilix.lib.interfaces;

public interface OnDrawChangedListener {

    void onDrawChanged();
}
