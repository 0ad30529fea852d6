/*
 * Keeps a page counter that starts at 1. On each downward scroll that reaches the bottom of the
 * NestedScrollView's first child, it raises the counter and hands it, with the layout manager's
 * item count, to the subclass.
 */
package com.NorsaVex.Util;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Calls onLoadMore with the next page number each time a NestedScrollView is scrolled down to its
 * bottom.
 */
public abstract class EndlessScrollListener implements NestedScrollView.OnScrollChangeListener {
    private LinearLayoutManager layoutManager;
    private int currentPage = 1;

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // The bottom is where scrollY is at least the child height minus the view height: with a
        // child of 3000 and a view of 1000, scrolling down to 2000 fires with page 2.
        if (scrollY > oldScrollY && scrollY >= v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
            currentPage++;
            onLoadMore(currentPage, layoutManager.getItemCount());
        }
    }

    public abstract void onLoadMore(int page, int totalItemsCount);
}
