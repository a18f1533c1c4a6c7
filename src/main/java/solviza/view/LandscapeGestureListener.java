/*
 * Turns gestures on a LandscapeListView into view actions. Down and fling events go straight to
 * the view. Scrolls add the horizontal distance to its mNextX offset and request layout. Taps and
 * long presses are matched to a child by screen coordinates and then reported to the view's
 * listeners, where child i stands for adapter position firstPosition + 1 + i.
 */
package solviza.view;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class LandscapeGestureListener extends GestureDetector.SimpleOnGestureListener {
    
    final LandscapeListView view;
    
    LandscapeGestureListener(LandscapeListView view) {
        this.view = view;
    }
    
    /**
     * Compares raw screen coordinates with the child's on-screen bounds, so the view's own offset
     * in the window does not matter; Rect.contains excludes the right and bottom edges.
     */
    private boolean isTouchInView(MotionEvent e, View v) {
        final Rect rect = new Rect();
        
        final int[] loc = new int[2];
        v.getLocationOnScreen(loc);
        
        rect.set(loc[0], loc[1], loc[0] + v.getWidth(), loc[1] + v.getHeight());
        if(rect.contains((int)e.getRawX(), (int)e.getRawY())) {
            return true;
        } else {
            return false;
        }
    }
    
    public boolean onDown(MotionEvent e) {
        return view.onDown(e);
    }

    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return view.onFling(e1, e2, velocityX, velocityY);
    }

    public void onLongPress(MotionEvent e) {
        final int count = view.getChildCount();
        // Children are checked in order and the first hit wins; a press that hits no child reports
        // nothing.
        for(int i = 0; i < count; i++) {
            final View child = view.getChildAt(i);
            if(this.isTouchInView(e, child)) {
                if(view.onItemLongClickListener != null) {
                    view.onItemLongClickListener.onItemLongClick(
                            view, child, view.firstPosition + 1 + i,
                            view.mAdapter.getItemId(i + view.firstPosition + 1));
                }
                break;
            }
        }
    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        
        final int count = view.getChildCount();
        // With no children there is nothing to scroll, so the gesture is left unconsumed.
        if(count <= 0) {
            return false;
        }
        
        synchronized (view) {
            // distanceX is the previous x minus the current x, so dragging left raises mNextX; any
            // fraction is dropped on each event.
            view.mNextX += (int)distanceX;
        }
        view.requestLayout();
        return true;
    }

    public boolean onSingleTapConfirmed(MotionEvent e) {
        final int count = view.getChildCount();
        for(int i = 0; i < count; i++) {
            final View child = view.getChildAt(i);
            if(this.isTouchInView(e, child)) {
                if(view.onItemClickListener != null) {
                    view.onItemClickListener.onItemClick(
                        view, child, view.firstPosition + 1 + i,
                        view.mAdapter.getItemId(view.firstPosition + 1 + i));
                }
                if(view.onItemSelectedListener != null) {
                    view.onItemSelectedListener.onItemSelected(
                        view, child, view.firstPosition + 1 + i,
                        view.mAdapter.getItemId(view.firstPosition + 1 + i));
                }
                // Both listeners receive the same position and id for one tap.
                break;
            }
        }
        // The tap is consumed even when it hits no child.
        return true;
    }
}
