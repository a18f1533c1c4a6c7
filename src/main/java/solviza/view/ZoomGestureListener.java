package solviza.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Drag and double-tap of a ZoomImageView: a drag moves a zoomed picture, a double tap zooms in to
 * 2x or back to the whole picture.
 */
class ZoomGestureListener extends GestureDetector.SimpleOnGestureListener {

	final ZoomImageView view;

	ZoomGestureListener(ZoomImageView view) {
		this.view = view;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Claiming the down event is what lets the detector go on to report scrolls and double
		// taps.
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// At 1x the whole picture already fits, so a drag is left unhandled.
		if (view.getZoom() > 1f) {
			// distanceX and distanceY are the old position minus the new one, so they are negated
			// to move the picture with the finger.
			view.panBy(-distanceX, -distanceY);
			return true;
		}
		return false;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		// Any zoom above 1x goes back to the whole picture; at 1x it zooms to 2x around the tap.
		view.zoomTo(view.getZoom() > 1f ? 1f : 2f, e.getX(), e.getY());
		return true;
	}
}
