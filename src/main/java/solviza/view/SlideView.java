/*
 * Pages are adapter views laid in a horizontal LinearLayout, and the frame scrolls itself to page
 * × width. A touch first passes onInterceptTouchEvent, which takes over once a drag is mostly
 * horizontal and past the touch slop. onTouchEvent then moves the scroll position with the finger
 * and, on release, picks a page and starts a Scroller animation that SlideScrollRunnable steps on
 * contentView's queue. Apart from setAdapter's reset to 0, currentPage changes only in snapToPage,
 * so listeners hear of a page change when an animation ends, not while it runs.
 */
package solviza.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * Horizontal pager over a BaseAdapter: every adapter view is one page as wide as this view, laid
 * side by side in contentView, and the view scrolls from page to page. A drag follows the finger
 * and snaps to the nearest page (or the next one on a fling); a tap is reported to the
 * PageItemClickListener with the current page.
 */
public class SlideView extends FrameLayout {

	public interface OnPagedViewChangeListener {
		void onStartTracking(SlideView slideView);

		void onStopTracking(SlideView slideView);

		void onPageChanged(SlideView slideView, int oldPage, int newPage);
	}

	public interface PageItemClickListener {
		void onPageItemClicked(SlideView slideView, View view, int indexOfPage, int indexOfItem, int currentPage);
	}

	private static final int SNAP_DURATION = 300;

	BaseAdapter dataAdapter;
	LinearLayout contentView;
	Scroller scroller;
	int currentPage;
	/**
	 * The page the running animation heads for; currentPage keeps the old value until the snap.
	 */
	int targetPage;
	PageItemClickListener pageItemClickListener;
	OnPagedViewChangeListener pageChangeListener;

	private final SlideDataSetObserver observer = new SlideDataSetObserver(this);
	private final SlideScrollRunnable scrollRunnable = new SlideScrollRunnable(this);
	private GestureDetector gestureDetector;
	private VelocityTracker velocityTracker;
	private int touchSlop;
	private int minFlingVelocity;
	private float downX;
	private float downY;
	/**
	 * Scroll offset at ACTION_DOWN; drags are measured from it, so a drag that interrupts an
	 * animation carries on from where the animation stopped.
	 */
	private int downScroll;
	/**
	 * True from the moment a horizontal drag is recognised until the finger lifts; only then does
	 * movement scroll the pages.
	 */
	private boolean tracking;

	public SlideView(Context context) {
		this(context, null);
	}

	public SlideView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SlideView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		contentView = new LinearLayout(context);
		contentView.setOrientation(LinearLayout.HORIZONTAL);
		addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new SlideGestureListener(this));
		ViewConfiguration config = ViewConfiguration.get(context);
		touchSlop = config.getScaledTouchSlop();
		minFlingVelocity = config.getScaledMinimumFlingVelocity();
	}

	/**
	 * Builds one page per adapter row and goes back to the first page; later changes of the
	 * adapter's data rebuild the pages through SlideDataSetObserver.
	 */
	public void setAdapter(BaseAdapter adapter) {
		if (dataAdapter != adapter) {
			if (dataAdapter != null) {
				dataAdapter.unregisterDataSetObserver(observer);
			}
			dataAdapter = adapter;
			if (adapter != null) {
				adapter.registerDataSetObserver(observer);
			}
		}
		scroller.forceFinished(true);
		contentView.removeCallbacks(scrollRunnable);
		// Any running animation and queued step are dropped first, so an old slide cannot finish
		// over the rebuilt pages.
		contentView.removeAllViews();
		if (adapter != null) {
			for (int i = 0; i < adapter.getCount(); i++) {
				// convertView is always null, so every page is a fresh view; getWidth() is 0
				// before the first layout, and onMeasure later sets the real width.
				View page = adapter.getView(i, null, contentView);
				contentView.addView(page, new LinearLayout.LayoutParams(getWidth(),
						ViewGroup.LayoutParams.MATCH_PARENT));
			}
		}
		currentPage = 0;
		targetPage = 0;
		setScrollPosition(0);
	}

	public void setOnPageChangeListener(OnPagedViewChangeListener listener) {
		pageChangeListener = listener;
	}

	public void setOnItemClickListener(PageItemClickListener listener) {
		pageItemClickListener = listener;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	int getPageCount() {
		return contentView.getChildCount();
	}

	int getOffsetForPage(int page) {
		// Example: with a width of 1080, page 2 starts at offset 2160.
		return page * getWidth();
	}

	void setScrollPosition(int x) {
		scrollTo(x, 0);
	}

	/** Ends on page: the exact offset, and the listener hears of a change of page. */
	void snapToPage(int page) {
		setScrollPosition(getOffsetForPage(page));
		int old = currentPage;
		currentPage = page;
		// Only a real change notifies, so sliding back to the same page after a short drag stays
		// silent.
		if (old != page && pageChangeListener != null) {
			pageChangeListener.onPageChanged(this, old, page);
		}
	}

	public void scrollToNext() {
		if (currentPage + 1 < getPageCount()) {
			scrollToPage(currentPage + 1);
		}
	}

	public void scrollToPrevious() {
		if (currentPage > 0) {
			scrollToPage(currentPage - 1);
		}
	}

	/** Slides to page; SlideScrollRunnable steps the scroller and snaps at the end. */
	void scrollToPage(int page) {
		targetPage = page;
		int from = getScrollX();
		// Any running animation is stopped so the new one starts from the actual offset;
		// removeCallbacks keeps at most one runnable queued.
		scroller.forceFinished(true);
		scroller.startScroll(from, 0, getOffsetForPage(page) - from, 0, SNAP_DURATION);
		contentView.removeCallbacks(scrollRunnable);
		contentView.post(scrollRunnable);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int count = contentView.getChildCount();
		for (int i = 0; i < count; i++) {
			ViewGroup.LayoutParams lp = contentView.getChildAt(i).getLayoutParams();
			// Every page is forced to the measured width, so pages added while getWidth() was 0
			// get a real size.
			if (lp.width != width) {
				lp.width = width;
			}
		}
		// The strip is count × width wide, for example 3 pages at 1080 give 3240; with no pages it
		// keeps one width instead of zero.
		contentView.getLayoutParams().width = Math.max(1, count) * width;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Keeps the current page aligned after a resize: on page 2, a width change from 1080 to
		// 1920 moves the offset from 2160 to 3840.
		setScrollPosition(getOffsetForPage(currentPage));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			scroller.forceFinished(true);
			contentView.removeCallbacks(scrollRunnable);
			downX = ev.getX();
			downY = ev.getY();
			downScroll = getScrollX();
			tracking = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(ev.getX() - downX);
			// Intercepts only when the horizontal travel beats both the slop and the vertical
			// travel, so taps and vertical gestures stay with the children.
			if (dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
				startTracking();
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// With no pages the view refuses the gesture, and no tracker is obtained.
		if (getPageCount() == 0) {
			return false;
		}
		// Every event reaches the gesture detector, so taps are reported whether or not a drag
		// starts.
		gestureDetector.onTouchEvent(ev);
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			scroller.forceFinished(true);
			contentView.removeCallbacks(scrollRunnable);
			downX = ev.getX();
			downY = ev.getY();
			downScroll = getScrollX();
			tracking = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			if (!tracking && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
				startTracking();
			}
			if (tracking) {
				int max = getOffsetForPage(getPageCount() - 1);
				// The offset moves opposite to the finger and is clamped to the range from 0 to
				// the last page's offset. From 1080, a drag of dx = +300 gives 780, and a drag
				// past the first page stays at 0.
				setScrollPosition(Math.max(0, Math.min(max, downScroll - (int) dx)));
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (tracking) {
				velocityTracker.computeCurrentVelocity(1000);
				float velocity = velocityTracker.getXVelocity();
				int page = currentPage;
				// The floor of 1 keeps the rounding below from dividing by zero before layout.
				int width = Math.max(1, getWidth());
				// A fast leftward fling moves on only if the view is already scrolled past the
				// current page's offset, and a rightward one works the other way round. Otherwise
				// the nearest page wins. At width 1080, offset 1700 gives (1700+540)/1080 = 2, and
				// 1500 gives 1.
				if (velocity < -minFlingVelocity && getScrollX() > getOffsetForPage(currentPage)) {
					page = currentPage + 1;
				} else if (velocity > minFlingVelocity && getScrollX() < getOffsetForPage(currentPage)) {
					page = currentPage - 1;
				} else {
					page = (getScrollX() + width / 2) / width;
				}
				// Clamped so a fling on the first or last page cannot target a page that isn't
				// there.
				page = Math.max(0, Math.min(getPageCount() - 1, page));
				tracking = false;
				if (pageChangeListener != null) {
					pageChangeListener.onStopTracking(this);
				}
				scrollToPage(page);
			}
			// Recycled on every up or cancel, tracked or not; the next event obtains a new one.
			velocityTracker.recycle();
			velocityTracker = null;
			return true;
		}
		return true;
	}

	private void startTracking() {
		if (!tracking) {
			tracking = true;
			if (getParent() != null) {
				// Stops enclosing scrolling parents from taking the rest of this gesture once the
				// pager has claimed it.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			if (pageChangeListener != null) {
				pageChangeListener.onStartTracking(this);
			}
		}
	}
}
