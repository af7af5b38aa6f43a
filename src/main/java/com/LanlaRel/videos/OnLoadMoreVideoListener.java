/*
 * Callback handed to the video adapter to request the next page.
 */
package com.LanlaRel.videos;

public interface OnLoadMoreVideoListener {
    void onLoadMore();
}
