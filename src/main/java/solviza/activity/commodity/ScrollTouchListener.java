/*
 * Forwards drag movements on the upload page's scroll view to the activity's onViewTouch hook,
 * without taking over the touch.
 */
package solviza.activity.commodity;

import android.view.MotionEvent;
import android.view.View;

class ScrollTouchListener implements View.OnTouchListener {
    final UploadExpressPhotoActivity activity;

    ScrollTouchListener(UploadExpressPhotoActivity uploadExpressPhotoActivity) {
        activity = uploadExpressPhotoActivity;
    }

    public boolean onTouch(View paramView, MotionEvent event) {
        // Action 2 is MotionEvent.ACTION_MOVE, so taps and lifts are not forwarded.
        if (event.getAction() == 2) {
            activity.onViewTouch();
        }
        // Returning false leaves the event unconsumed, so the ScrollView still scrolls.
        return false;
    }
}
