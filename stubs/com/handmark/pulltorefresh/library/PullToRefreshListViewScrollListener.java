/*
 * Part of the stand-in for Android-PullToRefresh's PullToRefreshListView: watches the inner
 * ListView's scrolling for the last row coming into view, and passes every event on.
 */
package com.handmark.pulltorefresh.library;

import android.widget.AbsListView;

final class PullToRefreshListViewScrollListener implements AbsListView.OnScrollListener {
	final PullToRefreshListView owner;

	PullToRefreshListViewScrollListener(PullToRefreshListView owner) {
		this.owner = owner;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		boolean lastVisible = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
		boolean becameVisible = lastVisible && !owner.lastItemVisible;
		owner.lastItemVisible = lastVisible;
		if (becameVisible && owner.onLastItemVisibleListener != null)
			owner.onLastItemVisibleListener.onLastItemVisible();
		if (owner.onScrollListener != null)
			owner.onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (owner.onScrollListener != null)
			owner.onScrollListener.onScrollStateChanged(view, scrollState);
	}
}
