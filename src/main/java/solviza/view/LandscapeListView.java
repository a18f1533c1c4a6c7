/*
 * Scrolls through adapter rows laid side by side, building only the children that reach into the
 * view and reusing the rest. setAdapter registers the observer and resets all position state. Each
 * onLayout moves the content from mCurrentX toward mNextX, drops rows that leave either edge into
 * a reuse queue, adds rows on the right and then on the left, and places the children from
 * mDisplayOffset. While the Scroller is still running, a LandscapeLayoutRunner is posted for the
 * next step. Touches go to the gesture detector, and onFling starts the Scroller. onLayout,
 * resetState and the fling share the scroll fields and lock on this.
 */
package solviza.view;

import java.util.LinkedList;
import java.util.Queue;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * A list that lays its rows out from left to right and scrolls sideways. Adapter changes come in
 * through LandscapeDataSetObserver, touches through LandscapeGestureListener, and a pending layout
 * through LandscapeLayoutRunner.
 */
public class LandscapeListView extends AdapterView<ListAdapter> {

	ListAdapter mAdapter;
	/**
	 * Index of the row just left of the first child, or -1 when none is left; lastPosition is one
	 * past the last child's row.
	 */
	int firstPosition = -1;
	int lastPosition = 0;
	/**
	 * mCurrentX is the offset last laid out and mNextX the offset wanted. mMaxX stays
	 * Integer.MAX_VALUE until the last row has been measured.
	 */
	int mCurrentX;
	int mNextX;
	int mMaxX = Integer.MAX_VALUE;
	/**
	 * Left edge of the first child in view coordinates, zero or negative once scrolled.
	 */
	int mDisplayOffset = 0;
	boolean dataChanged = false;
	OnItemClickListener onItemClickListener;
	OnItemLongClickListener onItemLongClickListener;
	OnItemSelectedListener onItemSelectedListener;

	final Scroller mScroller;
	final GestureDetector mGesture;
	/**
	 * Detached rows offered back to the adapter as convertView, so getView can reuse them.
	 */
	final Queue<View> mRemovedViews = new LinkedList<View>();
	final LandscapeDataSetObserver mObserver = new LandscapeDataSetObserver(this);

	public LandscapeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mGesture = new GestureDetector(context, new LandscapeGestureListener(this));
	}

	@Override
	public void setOnItemClickListener(OnItemClickListener listener) {
		onItemClickListener = listener;
	}

	@Override
	public void setOnItemLongClickListener(OnItemLongClickListener listener) {
		onItemLongClickListener = listener;
	}

	@Override
	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		onItemSelectedListener = listener;
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null)
			mAdapter.unregisterDataSetObserver(mObserver);
		mAdapter = adapter;
		if (mAdapter != null)
			mAdapter.registerDataSetObserver(mObserver);
		resetState();
		requestLayout();
	}

	synchronized void resetState() {
		firstPosition = -1;
		lastPosition = 0;
		mDisplayOffset = 0;
		mCurrentX = 0;
		mNextX = 0;
		mMaxX = Integer.MAX_VALUE;
		// The InLayout removal asks for no new layout pass, so it can run inside onLayout.
		removeAllViewsInLayout();
	}

	private void addAndMeasureChild(View child, int viewPos) {
		LayoutParams params = child.getLayoutParams();
		if (params == null)
			params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		// addViewInLayout avoids asking for a layout from inside onLayout. Each row is measured to
		// at most the view's own size.
		addViewInLayout(child, viewPos, params, true);
		child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
	}

	@Override
	protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mAdapter == null)
			return;
		// After an adapter change, every child is rebuilt from scratch, but the scroll offset is
		// kept.
		if (dataChanged) {
			int oldX = mCurrentX;
			resetState();
			mNextX = oldX;
			dataChanged = false;
		}
		if (mScroller.computeScrollOffset())
			mNextX = mScroller.getCurrX();
		// Both clamps stop the fling, so it does not push past either end.
		if (mNextX <= 0) {
			mNextX = 0;
			mScroller.forceFinished(true);
		}
		if (mNextX >= mMaxX) {
			mNextX = mMaxX;
			mScroller.forceFinished(true);
		}
		// Positive dx moves content right. For example, mCurrentX 100 and mNextX 130 give dx -30,
		// so every child shifts 30 px left.
		int dx = mCurrentX - mNextX;

		// rows that went off the left or right edge are kept for reuse
		View child = getChildAt(0);
		// A child counts as gone once its right edge, after the shift, is at or left of 0.
		while (child != null && child.getRight() + dx <= 0) {
			mDisplayOffset += child.getMeasuredWidth();
			mRemovedViews.offer(child);
			removeViewInLayout(child);
			firstPosition++;
			child = getChildAt(0);
		}
		child = getChildAt(getChildCount() - 1);
		while (child != null && child.getLeft() + dx >= getWidth()) {
			mRemovedViews.offer(child);
			removeViewInLayout(child);
			lastPosition--;
			child = getChildAt(getChildCount() - 1);
		}

		// fill to the right, then to the left
		child = getChildAt(getChildCount() - 1);
		int edge = child != null ? child.getRight() : 0;
		// edge is in unshifted coordinates. With mCurrentX 0, rows reaching edge 900 and a width
		// of 720, the last row gives mMaxX 180.
		while (edge + dx < getWidth() && lastPosition < mAdapter.getCount()) {
			View v = mAdapter.getView(lastPosition, mRemovedViews.poll(), this);
			addAndMeasureChild(v, -1);
			edge += v.getMeasuredWidth();
			if (lastPosition == mAdapter.getCount() - 1)
				mMaxX = Math.max(0, mCurrentX + edge - getWidth());
			lastPosition++;
		}
		child = getChildAt(0);
		edge = child != null ? child.getLeft() : 0;
		// Adding on the left stops at row 0, and mDisplayOffset moves left by each added width.
		while (edge + dx > 0 && firstPosition >= 0) {
			View v = mAdapter.getView(firstPosition, mRemovedViews.poll(), this);
			addAndMeasureChild(v, 0);
			edge -= v.getMeasuredWidth();
			firstPosition--;
			mDisplayOffset -= v.getMeasuredWidth();
		}

		if (getChildCount() > 0) {
			// The shift is applied once here; the children are then laid edge to edge.
			mDisplayOffset += dx;
			int left2 = mDisplayOffset;
			for (int i = 0; i < getChildCount(); i++) {
				View v = getChildAt(i);
				int w = v.getMeasuredWidth();
				v.layout(left2, 0, left2 + w, v.getMeasuredHeight());
				left2 += w;
			}
		}
		mCurrentX = mNextX;
		// Posting, rather than laying out again now, lets each frame advance the fling.
		if (!mScroller.isFinished())
			post(new LandscapeLayoutRunner(this));
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = super.dispatchTouchEvent(ev);
		// The detector sees every event even when a child has handled it, so a fling still starts
		// over clickable rows.
		handled |= mGesture.onTouchEvent(ev);
		return handled;
	}

	protected boolean onDown(MotionEvent e) {
		// A touch stops a running fling at once.
		mScroller.forceFinished(true);
		return true;
	}

	protected boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		synchronized (this) {
			// Velocity is negated because a leftward swipe (negative velocityX) should raise x;
			// the result is bounded to 0..mMaxX.
			mScroller.fling(mNextX, 0, (int) -velocityX, 0, 0, mMaxX, 0, 0);
		}
		requestLayout();
		return true;
	}
}
