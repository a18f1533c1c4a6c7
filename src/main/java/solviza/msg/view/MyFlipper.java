/*
 * A horizontal pager that lays its children side by side and scrolls one view width per page.
 * Drags move the content with the finger; on release a fast fling steps one page, and otherwise
 * the view snaps to the nearest page, animated by a Scroller using FlipInterpolator. currentIndex
 * is the page. scrollToPage reports a change to the DotViewCallback once the animation ends, while
 * setSelected jumps and reports at once. Each measure pass also calls the SizeChangedListener.
 */
package solviza.msg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

public class MyFlipper extends ViewGroup {

  private Scroller scroller = null;
  private VelocityTracker velocityTracker = null;

  private int currentIndex = 0;
  private int initialIndex = 0;
  /**
   * Nonzero while touch events belong to this view, either as a drag or to stop an ongoing scroll.
   */
  private int dragging = 0;
  private int touchSlop = 0;
  private float lastX = 0;
  private boolean selectionChanged = false;
  private DotViewCallback dotViewCallback = null;
  private SizeChangedListener sizeListener = null;
  private FlipInterpolator interpolator = null;

  public MyFlipper(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public MyFlipper(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initialIndex = 0;
    dragging = 0;
    selectionChanged = false;
    interpolator = new FlipInterpolator();
    scroller = new Scroller(context, interpolator);
    currentIndex = initialIndex;
    touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
  }

  private void scrollToPage(int whichPage) {
    // Clamps to the pages present; with no children it becomes 0.
    whichPage = Math.max(0, Math.min(whichPage, getChildCount() - 1));
    if (getScrollX() != (whichPage * getWidth())) {
      final int delta = whichPage * getWidth() - getScrollX();
      // Duration is two ms per pixel, so a 540 px move takes 1080 ms.
      scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
      if (currentIndex != whichPage) {
        selectionChanged = true;
      }
      currentIndex = whichPage;
      invalidate();
    }
  }

  public final void resetSelection() {
    currentIndex = initialIndex;
  }

  public final void setOnSizeChangedListener(SizeChangedListener sizeListener) {
    this.sizeListener = sizeListener;
  }

  @Override
  public void computeScroll() {
    if (scroller.computeScrollOffset()) {
      scrollTo(scroller.getCurrX(), scroller.getCurrY());
      postInvalidate();
    } else if (selectionChanged) {
      selectionChanged = false;
      if (dotViewCallback != null) {
        dotViewCallback.selected(currentIndex);
      }
    }
  }

  public final int getSelection() {
    return currentIndex;
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    boolean intercept = dragging != 0;
    int action = event.getAction();
    if (action == MotionEvent.ACTION_MOVE && intercept)
      return true;
    float x = event.getX();
    float y = event.getY();

    switch (action) {
    case MotionEvent.ACTION_DOWN:
      lastX = x;
      // A touch during an animation is claimed at once so onTouchEvent can stop the scroll.
      dragging = scroller.isFinished() ? 0 : 1;
      break;
    case MotionEvent.ACTION_MOVE:
      final int delta = (int) Math.abs(lastX - x);
      // Only horizontal travel beyond the system touch slop claims the gesture from the children.
      if (delta > touchSlop) {
        dragging = 1;
      }
      break;
    case MotionEvent.ACTION_UP:
    case MotionEvent.ACTION_CANCEL:
      dragging = 0;
      break;
    }

    return dragging != 0;
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    final int count = getChildCount();
    int childLeft = 0;

    for (int i = 0; i < count; i++) {
      final View child = getChildAt(i);
      if (child.getVisibility() != View.GONE) {
        final int childWidth = child.getMeasuredWidth();
        child.layout(childLeft, 0, childLeft + childWidth, child.getMeasuredHeight());
        childLeft += childWidth;
      }
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    int width = MeasureSpec.getSize(widthMeasureSpec);
    final int count = getChildCount();
    for (int i = 0; i < count; i++) {
      getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
    }

    // Runs on every measure pass, so a listener has to cope with repeated calls, as
    // EmotionPanelSizeListener does with needsRefresh.
    if (sizeListener != null) {
      sizeListener.onSizeChanged(width, MeasureSpec.getSize(heightMeasureSpec));
    }

    // Keeps the current page in view after a resize: page 2 at width 480 sits at scrollX 960.
    scrollTo(currentIndex * width, 0);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (velocityTracker == null) {
      velocityTracker = VelocityTracker.obtain();
    }
    velocityTracker.addMovement(event);
    final int action = event.getAction();
    final float x = event.getX();
    final float y = event.getY();
    switch (action) {
    case MotionEvent.ACTION_DOWN:
      if (!scroller.isFinished()) {
        scroller.abortAnimation();
      }
      lastX = x;
      break;
    case MotionEvent.ACTION_MOVE:
      // A leftward move gives a positive delta and scrolls toward later pages.
      int deltaX = (int) (lastX - x);
      lastX = x;
      scrollBy(deltaX, 0);
      break;
    case MotionEvent.ACTION_UP:
      int velocityX = 0;
      // Velocity is in pixels per second; past 600 to the right goes back one page, and past 600
      // to the left goes forward one.
      velocityTracker.computeCurrentVelocity(1000);
      velocityX = (int) velocityTracker.getXVelocity();
      if (velocityX > 600 && currentIndex > 0) {
        scrollToPage(currentIndex - 1);
      } else if (velocityX < -600 && currentIndex < getChildCount() - 1) {
        scrollToPage(currentIndex + 1);
      } else {
        final int width = getWidth();
        // Otherwise it snaps to the nearest page: width 480 and scrollX 700 give (700 + 240) / 480
        // = 1.
        scrollToPage((int) ((getScrollX() + (float) width / 2) / width));
      }

      if (velocityTracker != null) {
        velocityTracker.recycle();
        velocityTracker = null;
      }
      dragging = 0;
      break;
    case MotionEvent.ACTION_CANCEL:
      dragging = 0;
      break;
    }
    return true;
  }

  public final void setCkDotview(DotViewCallback dotviewCallback) {
    dotViewCallback = dotviewCallback;
  }

  public final void setSelected(int index) {
    index = Math.max(0, Math.min(index, getChildCount() - 1));

    // Cancels any pending report and animation; the callback hears the page now, and the jump has
    // no animation.
    selectionChanged = false;
    if (!scroller.isFinished()) {
      scroller.abortAnimation();
    }
    if (dotViewCallback != null) {
      dotViewCallback.selected(index);
    }
    currentIndex = index;
    // With width still 0 this goes to 0, but the next onMeasure moves to currentIndex times the
    // width.
    scrollTo(index * getWidth(), 0);
  }

}
