/*
 * Single-method callback that hands a search string to its implementer.
 */
package com.LanlaRel.adapters;

public interface OnLoadMoreListener {
    public void onLoadMore(String search);
}
