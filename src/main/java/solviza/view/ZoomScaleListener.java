package solviza.view;

import android.view.ScaleGestureDetector;

/**
 * Pinch zoom of a ZoomImageView around the fingers' focus.
 */
class ZoomScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

	final ZoomImageView view;

	ZoomScaleListener(ZoomImageView view) {
		this.view = view;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		// The factor is relative to the last scale event, so zoomBy multiplies it into the current
		// zoom.
		view.zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
		return true;
	}
}
