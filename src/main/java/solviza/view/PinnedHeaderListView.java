package solviza.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PinnedHeaderListView extends ListView
	{

	/**
	 * Interface for the {@link ListAdapter} that supports
	 * {@link PinnedHeaderListView}.
	 */
	public interface PinnedHeaderAdapter
		{
		/**
		 * Pinned header state: don't show the header.
		 */
		public static final int PINNED_HEADER_GONE = 0;

		/**
		 * Pinned header state: show the header at the top of the list.
		 */
		public static final int PINNED_HEADER_VISIBLE = 1;

		/**
		 * Pinned header state: show the header. If the header extends beyond the
		 * bottom of the first shown element, push it up and clip.
		 */
		public static final int PINNED_HEADER_PUSHED_UP = 2;

		/**
		 * Computes the desired state of the pinned header for the given position of
		 * the first visible list item. Allowed return values are
		 * {@link #PINNED_HEADER_GONE}, {@link #PINNED_HEADER_VISIBLE} or
		 * {@link #PINNED_HEADER_PUSHED_UP}.
		 */
		int getPinnedHeaderState(int position);

		/**
		 * Configures the pinned header view to match the first visible list item.
		 * 
		 * @param header
		 *            pinned header view.
		 * @param position
		 *            position of the first visible list item.
		 * @param alpha
		 *            fading of the header view, between 0 and 255.
		 */
		void configurePinnedHeader(View header, int position, int alpha);
		}

	/**
	 * this is when pinnedHeaderView is visible
	 */
	private boolean headerVisible;

	/**
	 * pinned header view
	 */
	private View headerView;

	/**
	 * the width and height of pinnedHeaderView
	 */
	private int headerWidth;
	private int headerHeight;

	private int parentWidth, parentHeight;

	private PinnedHeaderAdapter adapter;

	public PinnedHeaderListView(Context context) {
		super(context);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 根据ListView的滚动状态设置头部组的可见性
	 * 
	 * @param firstIdx
	 */
	public void configureHeaderView(int firstIdx)
		{
		if (headerView == null) {
			return;
		}

		// The adapter set through setAdapter must implement PinnedHeaderAdapter, or the cast there
		// fails.
		int state = adapter.getPinnedHeaderState(firstIdx);

		switch (state) {
		case PinnedHeaderAdapter.PINNED_HEADER_GONE: {
			headerVisible = false;
			break;
		}

		case PinnedHeaderAdapter.PINNED_HEADER_VISIBLE: {
			adapter.configurePinnedHeader(headerView, firstIdx, 255);

			if (headerView.getTop() != 0) {
				headerView.layout(0, 0, headerWidth, headerHeight);
			}

			headerVisible = true;
			break;
		}

		case PinnedHeaderAdapter.PINNED_HEADER_PUSHED_UP: {
			// PUSHED_UP needs at least one visible child, or firstView is null.
			View firstView = getChildAt(0);
			int bottom = firstView.getBottom();
			// This local value is the header's laid-out height and hides the measured field. The
			// layout call below uses the field.
			int headerHeight = headerView.getHeight();
			int y;
			int alpha;

			// Example: a header 40 high and a first row ending at 30 gives y = -10 and alpha =
			// 255*30/40 = 191, so the header slides up and fades.
			if (bottom < headerHeight) {
				y = (bottom - headerHeight);
				alpha = 255 * (headerHeight + y) / headerHeight;
			}
			else {
				y = 0;
				alpha = 255;
			}

			adapter.configurePinnedHeader(headerView, firstIdx, alpha);

			if (headerView.getTop() != y) {
				headerView.layout(0, y, headerWidth, this.headerHeight + y);
			}

			headerVisible = true;
			break;
		}
		}
		}

	/**
	 * 显示头部图层
	 */
	@Override
	protected void dispatchDraw(Canvas canvas)
		{
		super.dispatchDraw(canvas);
		if (headerVisible) {
			// The header is drawn after the list children so it stays on top of them.
			drawChild(canvas, headerView, getDrawingTime());
		}
		}

	/**
	 * touch事件分发
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
		{
		// The header gets the first chance at touches while visible. The list handles the event
		// only when the header does not consume it.
		return (headerView != null && headerVisible && headerView.dispatchTouchEvent(ev))
				|| super.dispatchTouchEvent(ev);
		}

	/**
	 * 该方法用于获取头部的图层View
	 */
	public View getPinnedHeaderView()
		{
		return headerView;
		}

	/**
	 * 布局完成后调用该方法，用于放置头部
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
		{
		super.onLayout(changed, l, t, r, b);
		if (headerView != null) {
			// The header is reset to the top before configureHeaderView moves it again for a
			// push-up.
			headerView.layout(0, 0, headerWidth, headerHeight);
			configureHeaderView(getFirstVisiblePosition());
		}
		}

	/**
	 * 记录测量规格并测量头部的宽度和高度
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
		{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// The raw measure specs are kept so requestPinnedHeaderLayout can measure the header again
		// outside a measure pass.
		this.parentWidth = widthMeasureSpec;
		this.parentHeight = heightMeasureSpec;

		if (headerView != null) {
			measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
			headerWidth = headerView.getMeasuredWidth();
			headerHeight = headerView.getMeasuredHeight();
		}
		}

	public void requestPinnedHeaderLayout() {
		if (headerView != null) {
			measureChild(headerView, parentWidth, parentHeight);
			headerWidth = headerView.getMeasuredWidth();
			headerHeight = headerView.getMeasuredHeight();
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		this.adapter = (PinnedHeaderAdapter) adapter;
	}

	public void setPinnedHeaderView(View view) {
		headerView = view;
		if (headerView != null) {
			// Fading edges are turned off because they would draw over the pinned header.
			setFadingEdgeLength(0);
		}
		requestLayout();
	}
	}
