/*
 * Completes the hide started by LayoutHideClickListener: when the header text's slide ends, it
 * removes that animation and takes the layout out of view.
 */
package solviza.activity.commodity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.TextView;

class LayoutHideAnimationListener implements AnimationListener {
	
	final LayoutHideClickListener parent;
	final TextView view;
	LayoutHideAnimationListener(LayoutHideClickListener parent, TextView view) {
		this.parent = parent;
		this.view = view;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		view.clearAnimation();
		// GONE frees the layout's space as well as hiding it.
		parent.layout.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}

}
