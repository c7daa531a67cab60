/*
 * A callback that hands a single String, named url, to its implementer.
 */
package com.brarilix.lib.interfaces;

public interface OnItemClickListener {

    void onItemClick(String url);

}
