package solviza.activity.commodity;

import android.view.View;
import android.view.ViewGroup;

/**
 * A tap on the tip shown over the list takes it away; the next tip event may show it again.
 */
class TipViewClickListener implements View.OnClickListener {

	final CommodityDetailActivity activity;

	TipViewClickListener(CommodityDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// the tip was inflated into the alert container, which is the view clicked
		((ViewGroup)v).removeAllViews();
		// The emptied container stops taking clicks, so taps reach the views under it.
		v.setOnClickListener(null);
		v.setClickable(false);
		// Cleared so the next tip event can show a new tip.
		activity.tipView = null;
	}
}
