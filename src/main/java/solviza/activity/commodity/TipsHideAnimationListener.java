/*
 * Ends the tips hide: when the header text's slide finishes, it clears that animation and sets the
 * tips layout GONE, mirroring LayoutHideAnimationListener.
 */
package solviza.activity.commodity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.TextView;

class TipsHideAnimationListener implements AnimationListener {
	
	final TipsClickListener parent;
	final TextView view;
	TipsHideAnimationListener(TipsClickListener parent, TextView view) {
		this.parent = parent;
		this.view = view;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Clearing first drops the slide's offset before the layout frees its space.
		view.clearAnimation();
		parent.tipsLayout.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}

}
