/*
 * Hides the given layout with two 500 ms animations run together: the layout fades from opaque to
 * clear while the header's segment text slides up by the layout's height.
 * LayoutHideAnimationListener then sets the layout GONE.
 */
package solviza.activity.commodity;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import solviza.R;

class LayoutHideClickListener implements OnClickListener {
	
	final CommodityDetailActivity activity;
	final RelativeLayout layout;
	LayoutHideClickListener(CommodityDetailActivity activity, RelativeLayout layout) {
		this.activity = activity;
		this.layout = layout;
	}

	@Override
	public void onClick(View v) {
		AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
		alphaAnimation.setDuration(500);
		layout.startAnimation(alphaAnimation);
		TextView view = (TextView) activity.headerView.findViewById(R.id.commodity_segment_pre);
		// The slide distance is read at click time, so a layout 120 pixels high moves the text
		// from 0 to -120 on the y axis.
		TranslateAnimation anim = new TranslateAnimation(0, 0, 0, -layout.getHeight());
		anim.setDuration(500);
		anim.setAnimationListener(new LayoutHideAnimationListener(this, view));
		view.startAnimation(anim);
	}

}
