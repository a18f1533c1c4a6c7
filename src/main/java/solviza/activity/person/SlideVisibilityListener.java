/*
 * Page-change listener that toggles two views as the SlideView moves between pages; the tracking
 * start and stop callbacks are ignored.
 */
package solviza.activity.person;

import android.view.View;

import solviza.view.SlideView;
import solviza.view.SlideView.OnPagedViewChangeListener;

class SlideVisibilityListener implements OnPagedViewChangeListener {

	final PersonActivity activity;
	final View firstView, secondView;
	
	SlideVisibilityListener(PersonActivity activity, View firstView, View secondView) {
		this.activity = activity;
		this.firstView = firstView;
		this.secondView = secondView;
	}
	
	@Override
	public void onStartTracking(SlideView slider) { }

	@Override
	public void onStopTracking(SlideView slider) { }

	@Override
	public void onPageChanged(SlideView slider, int oldPageIndex, int newPageIndex) {
		// Page 0 hides the first view and shows the second, page 4 does the reverse, and any other
		// index shows both; for example, moving to page 2 leaves both views visible.
		if (newPageIndex == 0) {
			firstView.setVisibility(View.GONE);
			secondView.setVisibility(View.VISIBLE);
		} else if (newPageIndex == 4) {
			firstView.setVisibility(View.VISIBLE);
			secondView.setVisibility(View.GONE);
		} else {
			firstView.setVisibility(View.VISIBLE);
			secondView.setVisibility(View.VISIBLE);
		}
	}

}
