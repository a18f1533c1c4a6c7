package solviza.view;

import android.view.View;

/**
 * The previous (step -1) or next (step 1) button of a HorizontalPageView.
 */
class HorizontalPageTurnListener implements View.OnClickListener {

	private final HorizontalPageView pageView;
	private final int step;

	HorizontalPageTurnListener(HorizontalPageView pageView, int step) {
		this.pageView = pageView;
		this.step = step;
	}

	@Override
	public void onClick(View v) {
		// page + step may leave the list; showPage clamps it, so -1 becomes 0.
		pageView.showPage(pageView.page + step);
	}
}
