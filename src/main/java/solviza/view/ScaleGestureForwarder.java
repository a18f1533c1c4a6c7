/*
 * Adapts Android's pinch callbacks to the owner's listener, passing the owner in place of
 * Android's detector.
 */
package solviza.view;

/**
 * Passes Android's pinch events on to a ScaleGestureDetector's listener.
 */
class ScaleGestureForwarder implements android.view.ScaleGestureDetector.OnScaleGestureListener {
	final ScaleGestureDetector owner;

	ScaleGestureForwarder(ScaleGestureDetector owner) {
		this.owner = owner;
	}

	@Override
	public boolean onScale(android.view.ScaleGestureDetector detector) {
		return owner.listener.onScale(owner);
	}

	@Override
	public boolean onScaleBegin(android.view.ScaleGestureDetector detector) {
		// Saved so that onScaleEnd can tell the listener whether the pinch was taken up.
		owner.began = owner.listener.onScaleBegin(owner);
		return owner.began;
	}

	@Override
	public void onScaleEnd(android.view.ScaleGestureDetector detector) {
		owner.listener.onScaleEnd(owner, owner.began);
	}
}
