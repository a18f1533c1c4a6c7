/*
 * Drives a SlideView scroll animation frame by frame. While the Scroller runs, it moves the view
 * to the current x and reposts itself about every 16 ms. Once the Scroller has finished, it snaps
 * to targetPage.
 */
package solviza.view;

import android.widget.Scroller;

class SlideScrollRunnable implements Runnable {
    
    final SlideView view;
    
    SlideScrollRunnable(SlideView view) {
        this.view = view;
    }
    
    public void run() {

        final Scroller scroller = view.scroller;
        if (!scroller.isFinished()) {
            // This must run before getCurrX, because it advances the Scroller's position for the
            // current time.
            scroller.computeScrollOffset();

            view.setScrollPosition(scroller.getCurrX());
            view.contentView.postDelayed(this, 16L);
        } else {
            view.snapToPage(view.targetPage);
        }
    }
}
