/*
 * Callback type with one no-argument method, onLoadMore, for implementers to supply.
 */
package com.LanlaRel.adapters.chatmoduleadap;

public interface OnLoadMoreListener {
    void onLoadMore();

}
