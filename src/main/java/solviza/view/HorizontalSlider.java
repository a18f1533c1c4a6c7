/*
 * Lays out an optional side panel to the left of a content view and slides the content
 * horizontally with a Scroller to reveal it. The current State (left, normal or right) maps to a
 * scroll offset through its direction sign. gotoState animates to that offset and tells the
 * SlideListener, while onScrollChanged reports which side the scroll has crossed to. Dragging
 * works only while a state other than normal is current: dispatchTouchEvent swallows taps on the
 * visible content strip and closes on release, onInterceptTouchEvent takes horizontal moves from
 * the children, and onTouchEvent scrolls with the finger and on release picks a state from fling
 * velocity or position.
 */
package solviza.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import solviza.MyApplication;

import me.solviza.R;

public class HorizontalSlider extends ViewGroup {

	/**
	 * Last touch x. onInterceptTouchEvent uses it as the press origin, and onTouchEvent uses it as
	 * the previous MOVE position, so each drag step scrolls only by the change since the last
	 * event.
	 */
	private float downX;

	private float downY;

	/**
	 * Stays 0 until a horizontal drag is recognised, then becomes 1; while it is 1,
	 * onInterceptTouchEvent takes every MOVE from the children.
	 */
	private int dragState;

	private Scroller scroller;

	private SlideListener slideListener;

	private boolean slideLeftEnabled;

	private boolean slideRightEnabled;

	/**
	 * Side of the last reported scroll, kept so onSlidingTo fires only when the side changes. It
	 * starts as normal, which getStateForScroll never returns, so the first scroll change always
	 * reports.
	 */
	private State slidingState;

	private int touchSlop;

	private VelocityTracker velocityTracker;
	private State currentState;

	private boolean hasLeftPanel;
	/**
	 * Width in pixels of the content strip that stays visible when a side is open, not the width
	 * of the panel: an open state scrolls by the view width minus panelWidth.
	 */
	private int panelWidth;
	private int defaultPanelWidth;

	public HorizontalSlider(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HorizontalSlider(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		currentState = State.normal;
		slidingState = State.normal;
		slideLeftEnabled = true;
		slideRightEnabled = false;
		dragState = 0; // 0:点击状态 1:滑动状态
		hasLeftPanel = true;
		panelWidth = 120;
		defaultPanelWidth = 120;
		// With the slider as wide as the screen, the default leaves 300dp of panel showing. For
		// example, a 1080px screen at density 3 gives 1080 - 900 = 180, and opening then scrolls
		// 1080 - 180 = 900px.
		defaultPanelWidth = (int) (MyApplication.getScreenWidthPixels() - 300.0F
				* MyApplication.getScreenDensity());
		scroller = new Scroller(context);
		currentState = State.normal;
		// 每次滑动的最小距离
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.HorizontalSlider);
		panelWidth = typedArray.getDimensionPixelSize(0, defaultPanelWidth); // 侧边的宽度
		// Any value other than 1 leaves the panel out, which makes child 0 the content view.
		int revoltVisibility = typedArray.getInteger(1, 1); // 1:可见
		typedArray.recycle();
		if (revoltVisibility == 1) {
			hasLeftPanel = true;
		} else {
			hasLeftPanel = false;
		}
		if (hasLeftPanel) {
			LayoutInflater lf = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The inflated panel is child 0; onLayout and removeAllViews rely on that index.
			View revoltPanel = lf.inflate(R.layout.slider_revolt_panel, null);
			addView(revoltPanel);
		}
	}

	/**
	 * Full-width offset for a state, used by goOverflow to push the content completely off screen;
	 * for example, left at width 1080 gives -1080. Before the first layout the width is 0, and so
	 * is the offset.
	 */
	private int getStateOffset(State state) {
		int w = getWidth();
		if (w == 0) {
			return 0;
		} else {
			return state.direction * w;
		}
	}

	// Since we know the current scrollx it's easy to determinate what is the
	// next "target" state
	private State getStateForScroll(int scrollx) {
		if (scrollx > 0) {
			return State.right;
		} else {
			return State.left;
		}
	}

	// ultima chiamata dallo swipe
	private void gotoAdjacentState(boolean isRight) {
		if (isRight) {
			gotoState(State.rightOf(currentState));
		} else {
			gotoState(State.leftOf(currentState));
		}
	}

	private boolean isNormal() {
		return currentState == State.normal;
	}

	/**
	 * True when x lies in the revealed panel area rather than on the visible content strip. For
	 * right that is past the first panelWidth pixels; for left it is between 0 and width minus
	 * panelWidth. Always false in the normal state.
	 */
	private boolean isPastLimit(float x) {
		return (x > (float) panelWidth && currentState == State.right)
				|| (x > 0f && x < (float) (getWidth() - panelWidth) && currentState == State.left);
	}

	/**
	 * Resting scroll offset: 0 for normal, -(width - panelWidth) for left and the positive value
	 * for right. For example, width 1080 and panelWidth 180 put left at -900.
	 */
	private int getStateScrollX(State state) {
		int w = getWidth();
		return w != 0 ? state.direction * (w - panelWidth) : 0;
	}

	private State getLeftLimitState() {
		return slideLeftEnabled ? State.left : State.normal;
	}

	/**
	 * Duration is two milliseconds per pixel, so a 900px move takes 1800ms; nothing starts if the
	 * scroll is already there.
	 */
	private void animateScrollTo(int pos) {
		if (getScrollX() != pos) {
			int dx = pos - getScrollX();
			scroller.startScroll(getScrollX(), 0, dx, 0, Math.abs(dx) * 2);
			invalidate();
		}
	}

	private State getRightLimitState() {
		return slideRightEnabled ? State.right : State.normal;
	}

	/**
	 * Chooses by position alone: sx is the content's shift to the right, and moving past
	 * panelWidth one way opens that side if it is enabled, otherwise the view closes. For example,
	 * panelWidth 180 and scrollX -500 give sx 500, which opens left when left sliding is on.
	 */
	private void settleAfterRelease() {
		int sx = -getScrollX();
		gotoState(sx < -panelWidth && slideRightEnabled ? State.right : sx > panelWidth
				&& slideLeftEnabled ? State.left : State.normal);
	}

	@Override
	public void computeScroll() {
		// Advances the Scroller animation frame by frame; each scrollTo leads to onScrollChanged,
		// which reports side changes.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean rv = true;
		// 侧边展开或仍在滚动时，点在侧边以外的按下/抬起事件不下发，抬起时收回到正常状态
		if ((ev.getAction() == MotionEvent.ACTION_DOWN || ev.getAction() == MotionEvent.ACTION_UP)
				&& (!isNormal() || !scroller.isFinished()) && !isPastLimit(ev.getX())) {
			if (ev.getAction() == MotionEvent.ACTION_UP) {
				gotoState(State.normal);
			}
		} else {
			rv = super.dispatchTouchEvent(ev);
		}
		return rv;
	}

	public State getCurrentState() {
		return currentState;
	}

	public void goOverflow() {
		// Leaves currentState unchanged and sends no listener callback.
		animateScrollTo(getStateOffset(currentState));
	}

	/**
	 * The animation starts and the listener sees the old and new states before the field changes.
	 * Calling it with the current state only re-aims the scroll.
	 */
	public void gotoState(State newState) {
		animateScrollTo(getStateScrollX(newState));
		if (newState != currentState) {
			if (slideListener != null)
				slideListener.onStateChanged(currentState, newState);
			currentState = newState;
		}
	}

	/**
	 * Jumps without animation and without notifying the listener. A state equal to the current one
	 * does nothing, even if the scroll sits elsewhere.
	 */
	public void gotoStateDirectly(State newState) {
		if (currentState != newState) {
			currentState = newState;
			scrollTo(getStateScrollX(newState), 0);
			invalidate();
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Re-aims the scroll at the current state; while the width is still 0 the target is 0.
		gotoState(currentState);
	}

	/**
	 * 判断是否需要拦截子视图的事件，如果返回true，就交给自身的onTouchEvent处理事件
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean result = true;
		// In the normal state the children receive events as usual.
		if (isNormal()) {
			result = super.onInterceptTouchEvent(ev);
		} else {
			int action = ev.getAction();
			// 当事件是ACTION_MOVE，并且状态不是点击状态(dragState != 0)
			if (action == MotionEvent.ACTION_MOVE && dragState != 0) {
				return true;
			}
			// 获得手指按下的位置的坐标
			float x = ev.getX();
			float y = ev.getY();
			switch (action) {
				case MotionEvent.ACTION_DOWN: {
					// 记录下当下的位置
					downX = x;
					downY = y;
					// 1:scroll isn't finished (滑动状态), 返回true
					// 0:scroll is finished（点击状态）,返回false
					dragState = scroller.isFinished() ? 0 : 1;
					break;
				}
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL: {
					// 该状态表示一直点击该控件的状态过去
					dragState = 0;
					break;
				}
				case MotionEvent.ACTION_MOVE: {
					int deltaX = (int) Math.abs(downX - x);
					int deltaY = (int) Math.abs(downY - y);
					// 当获取手指从按下的位置，相对坐标有所偏移的时候，而且x轴坐标的偏移量远远大于y轴的偏移量（防止斜滑），表示已经开始滑动了。
					if (deltaX > touchSlop * 5 && deltaY < touchSlop) {
						dragState = 1;
					}
					break;
				}
			}
			// Intercepts only after a horizontal drag is recognised, or on a press that lands
			// during an unfinished scroll.
			result = dragState == 1;
		}
		return result;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (getChildCount() == 0) {
			return;
		}
		int curChildIndex = 0;
		// this layout position is only the revolt panel
		if (hasLeftPanel) {
			// layout the revolt panel view
			View revoltPanel = getChildAt(0);
			if (revoltPanel.getVisibility() != View.GONE) {
				// left, top, right, bottom
				revoltPanel.layout(-revoltPanel.getMeasuredWidth(), 0, 0,
						revoltPanel.getMeasuredHeight());
			}
			curChildIndex = 1;
		}
		// Only the child right after the panel is positioned as content.
		if (curChildIndex < getChildCount()) {
			// main contentView
			View view = getChildAt(curChildIndex);
			if (view.getVisibility() != View.GONE) {
				view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int childCount = getChildCount();
		for (int i = 0; i < childCount; ++i) {
			View childView = getChildAt(i);
			// Each child gets the slider's own measure specs.
			childView.measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		State newState = getStateForScroll(l);
		if (slidingState != newState) {
			slidingState = newState;
			if (slideListener != null)
				slideListener.onSlidingTo(newState);
		}
		super.onScrollChanged(l, t, oldl, oldt);
	}

	/**
	 * 返回true表示自己消化该事件，返回false则交给父布局处理
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean result = true;
		if (isNormal()) {
			result = super.onTouchEvent(ev);
		} else {
			// The tracker is created lazily and released on UP.
			if (velocityTracker == null) {
				velocityTracker = VelocityTracker.obtain();
			}
			velocityTracker.addMovement(ev); // 将目前的MoveEvent添加到Velocity当中
			int action = ev.getAction();
			float x = ev.getX();
			switch (action) {
				case MotionEvent.ACTION_DOWN: {
					downX = x;
					// 只要isPastLimit满足条件，就不消化这个单击事件
					return currentState != State.normal ? !isPastLimit(ev.getX()) : false;
				}
				case MotionEvent.ACTION_MOVE: {
					if (currentState != State.normal) {
						// dx is the finger's movement since the last event, reversed into scroll
						// terms. A finger moving right gives dx < 0, which moves scrollX toward
						// negative and opens the left side or closes the right.
						float Xoffset = downX - x;
						int dx = (int) Xoffset;
						downX = x;
						// 滑动的距离为负数，表示向往右滑动
						if (dx < 0
								&& (slideLeftEnabled || currentState == State.right || getScrollX() != 0)) {
							// Scrolling stops once scrollX reaches the open-left offset, or 0 when
							// left sliding is off.
							if (getScrollX() > (slideLeftEnabled ? -getWidth() + panelWidth : 0))
								scrollBy(dx, 0);
						} else { // 滑动距离为正数，表示向左拖动
							if (dx > 0
									&& (slideRightEnabled || currentState == State.left || getScrollX() != 0)) {
								int sx = getScrollX();
								if (sx < (slideRightEnabled ? getWidth() - panelWidth : 0))
									scrollBy(dx, 0);
							}
						}
					} else {
						return false;
					}
					break;
				}
				case MotionEvent.ACTION_CANCEL: {
					dragState = 0;
					break;
				}
				case MotionEvent.ACTION_UP: {
					if (currentState != State.normal) {
						final VelocityTracker velocityTracker = this.velocityTracker;
						velocityTracker.computeCurrentVelocity(1000); // 初始化速则单位
						int initVelocity = (int) velocityTracker.getXVelocity();
						// Velocity is in pixels per second. Above 600 to the right, the view steps
						// one state left unless it is already at the left limit; for example, from
						// right a rightward fling returns to normal. Slower releases settle by
						// position.
						if (initVelocity > 600 && currentState != getLeftLimitState())
							gotoAdjacentState(false);
						else if (initVelocity < -600 && currentState != getRightLimitState())
							gotoAdjacentState(true);
						else
							settleAfterRelease();
						if (this.velocityTracker != null) {
							this.velocityTracker.recycle();
							this.velocityTracker = null;
						}
						dragState = 0;
					} else {
						return false;
					}
				}
			}
		}
		return result;
	}

	@Override
	public void removeAllViews() {
		// Swapping content through removeAllViews keeps the inflated panel at index 0, where
		// onLayout expects it.
		if (hasLeftPanel) {
			int totalChildCount = getChildCount();
			// Keeps child 0, the panel, and removes every content view after it.
			for (int i = totalChildCount - 1; i >= 1; --i)
				removeViewAt(i);
		} else {
			super.removeAllViews();
		}
	}

	public void setOnSlideListener(SlideListener listener) {
		slideListener = listener;
	}

	public void setSlideLeftEnabled(boolean enabled) {
		slideLeftEnabled = enabled;
	}

	public void setSlideRightEnabled(boolean enabled) {
		slideRightEnabled = enabled;
	}

	public interface SlideListener {
		void onStateChanged(State from,
				State to);

		void onSlidingTo(State slidingTo);
	}

	public enum State {
		right(1), normal(0), left(-1);

		/**
		 * Sign applied to scroll offsets: -1 for left gives negative scrollX, which exposes the
		 * panel placed left of x 0.
		 */
		int direction;

		private State(int value) {
			direction = value;
		}

		// the neighbouring state one step to the right
		static State rightOf(State s) {
			return s == left ? normal : right;
		}

		// the neighbouring state one step to the left
		static State leftOf(State s) {
			return s == right ? normal : left;
		}
	}
}
