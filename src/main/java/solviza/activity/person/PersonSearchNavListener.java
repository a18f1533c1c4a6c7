/*
 * Navigation bar handler for the person search list; only the left button acts.
 */
package solviza.activity.person;

import android.app.Activity;

import solviza.view.NavigationBar.NavigationBarClickListener;

class PersonSearchNavListener implements NavigationBarClickListener{
	PersonSearchListActivity activity;
	
	PersonSearchNavListener(PersonSearchListActivity act){
		activity = act; 
	}
	
	@Override
	public void onLeftButtonClick() {
		// Unlike the other back handlers in this package, leaving this screen reports RESULT_OK to
		// the caller rather than RESULT_CANCELED.
		activity.setResult(Activity.RESULT_OK);
        activity.finish();
		
	}

	@Override
	public void onRightButtonClick() {
		
	}

	@Override
	public void onCenterClick() {
		
	}
}
