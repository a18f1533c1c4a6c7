/*
 * Stand-in for Android-PullToRefresh's com.handmark.pulltorefresh.library.PullToRefreshListView
 * (served here only as sources): a PullToRefreshBase around a ListView (id android.R.id.list,
 * built with the layout's attributes). Its pull indicator is a row (here an empty one) at the top of
 * the list, which the app's adapters count out of the positions of taps. It calls
 * the last-item listener each time the last row becomes visible, and passes scroll events on to
 * the listener set with setOnScrollListener.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {
	// No initialisers: createRefreshableView runs before they would.
	OnLastItemVisibleListener onLastItemVisibleListener;
	AbsListView.OnScrollListener onScrollListener;
	boolean lastItemVisible;

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView listView = new ListView(context, attrs);
		// The layout's id stays on this view, not on the inner list.
		listView.setId(android.R.id.list);
		listView.addHeaderView(new View(context), null, false);
		listView.setOnScrollListener(new PullToRefreshListViewScrollListener(this));
		return listView;
	}

	public final void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
		onLastItemVisibleListener = listener;
	}

	public final void setOnScrollListener(AbsListView.OnScrollListener listener) {
		onScrollListener = listener;
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}
}
