/*
 * Turns a confirmed single tap on a SlideView into a page-item click. The first child whose bounds
 * contain the tap receives it, and it is reported together with the current page and the tap's x
 * and y.
 */
package solviza.view;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class SlideGestureListener extends GestureDetector.SimpleOnGestureListener {
    
    final SlideView view;
    
    SlideGestureListener(SlideView view) {
        this.view = view;
    }
    
    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        
        final Rect rect = new Rect();
        final int count = view.getChildCount();
        for(int i = 0; i < count; i++) {
            final View child = view.getChildAt(i);
            final int left = child.getLeft();
            final int right = child.getRight();
            
            // Child bounds are in the parent's coordinates and are compared with the event's x and
            // y.
            rect.set(left, child.getTop(), right, child.getBottom());
            if(rect.contains((int)e.getX(), (int)e.getY())) {
                if(view.pageItemClickListener != null) {
                    view.pageItemClickListener.onPageItemClicked(view, child, view.currentPage, (int)e.getX(), (int)e.getY());
                }
                // A hit is consumed even when no listener is set; false is returned only when the
                // tap misses every child.
                return true;
            }
        }
        
        return false;
    }
}
