/*
 * Stand-in for Android-PullToRefresh's com.handmark.pulltorefresh.library.PullToRefreshBase
 * (served here only as sources): a vertical LinearLayout holding the refreshable view.
 * setRefreshing() enters the refreshing state and calls the refresh listener; onRefreshComplete()
 * leaves it. There is no pull gesture and no header.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
	public static interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public static interface OnLastItemVisibleListener {
		void onLastItemVisible();
	}

	T refreshableView;
	OnRefreshListener<T> onRefreshListener;
	boolean refreshing;

	public PullToRefreshBase(Context context) {
		super(context);
		addRefreshableView(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		addRefreshableView(context, attrs);
	}

	private void addRefreshableView(Context context, AttributeSet attrs) {
		setOrientation(VERTICAL);
		refreshableView = createRefreshableView(context, attrs);
		addView(refreshableView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * Called from the constructor, before the subclass's own field initialisers have run.
	 */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		onRefreshListener = listener;
	}

	public final void setRefreshing() {
		if (refreshing)
			return;
		refreshing = true;
		if (onRefreshListener != null)
			onRefreshListener.onRefresh(this);
	}

	public final void onRefreshComplete() {
		refreshing = false;
	}

	public final boolean isRefreshing() {
		return refreshing;
	}
}
