/*
 * Opens the commodity detail screen for whichever row its page view shows.
 */
package solviza.view;

import android.view.View;

import solviza.activity.commodity.CommodityDetailActivity;

/**
 * The shown item of a HorizontalPageView opens its commodity.
 */
class HorizontalPageItemListener implements View.OnClickListener {

	private final HorizontalPageView pageView;

	HorizontalPageItemListener(HorizontalPageView pageView) {
		this.pageView = pageView;
	}

	@Override
	public void onClick(View v) {
		// The row is read at tap time, so turning pages needs no new listener.
		CommodityDetailActivity.launch(v.getContext(), pageView.currentItem());
	}
}
