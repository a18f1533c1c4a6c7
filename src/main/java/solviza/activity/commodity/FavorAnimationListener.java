package solviza.activity.commodity;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Ends the favour animation of the bottom bar: the star takes the favoured look and the favour
 * button can be pressed again.
 */
class FavorAnimationListener implements Animation.AnimationListener {

	final CommodityDetailActivity activity;

	FavorAnimationListener(CommodityDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// activity.bottomBar must still be set when the animation ends.
		View favorView = activity.bottomBar.findViewById(R.id.action_favor_layout);
		((ImageView)favorView.findViewById(R.id.action_favor_image)).setImageResource(R.drawable.commodity_content_b);
		((TextView)favorView.findViewById(R.id.action_favor_text)).setTextColor(0xFFF57017);
		// The favour button is enabled again only here, once the animation is over.
		activity.bottomBar.findViewById(R.id.action_favor).setEnabled(true);
	}
}
