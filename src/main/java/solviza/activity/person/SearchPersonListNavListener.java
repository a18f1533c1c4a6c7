/*
 * Navigation-bar handler for SearchPersonListActivity: the left button sets RESULT_CANCELED before
 * finishing, so a caller waiting for a result sees a cancellation; right and center taps do
 * nothing.
 */
package solviza.activity.person;

import android.app.Activity;

import solviza.view.NavigationBar.NavigationBarClickListener;

class SearchPersonListNavListener implements NavigationBarClickListener {
	final SearchPersonListActivity activity;
	
	SearchPersonListNavListener(SearchPersonListActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onLeftButtonClick() {
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}

	@Override
	public void onRightButtonClick() {
		
	}
	
	@Override
	public void onCenterClick() {
		
	}
}
