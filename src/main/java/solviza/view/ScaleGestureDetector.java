package solviza.view;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Pinch detection for RectangleImageView, on Android's detector; its listener also hears at the
 * end whether the pinch had been taken up (what its onScaleBegin answered).
 */
public class ScaleGestureDetector {

	public interface OnScaleGestureListener {
		boolean onScale(ScaleGestureDetector detector);

		boolean onScaleBegin(ScaleGestureDetector detector);

		void onScaleEnd(ScaleGestureDetector detector, boolean result);
	}

	final OnScaleGestureListener listener;
	final android.view.ScaleGestureDetector detector;
	/**
	 * What onScaleBegin last answered, handed back in onScaleEnd.
	 */
	boolean began;

	public ScaleGestureDetector(Context context, OnScaleGestureListener listener) {
		this.listener = listener;
		detector = new android.view.ScaleGestureDetector(context, new ScaleGestureForwarder(this));
	}

	public boolean onTouchEvent(MotionEvent event) {
		// Android's detector calls back through ScaleGestureForwarder.
		return detector.onTouchEvent(event);
	}

	public boolean isInProgress() {
		return detector.isInProgress();
	}

	/**
	 * Meaningful only while a pinch is in progress, as with Android's detector.
	 */
	public float getScaleFactor() {
		return detector.getScaleFactor();
	}

	public float getFocusX() {
		return detector.getFocusX();
	}

	public float getFocusY() {
		return detector.getFocusY();
	}
}
