package com.NorsaVex.Util;

/**
 * Asks a list for its next page.
 */
public interface OnLoadMoreListener {
    /**
     * No page number is passed; the implementer keeps track of which page comes next.
     */
    void onLoadMore();
}
