/*
 * Callback interface with one no-argument method, onLoadMore.
 */
package com.LanlaRel.news;

public interface OnLoadMoreNewsListener {
    void onLoadMore();
}
