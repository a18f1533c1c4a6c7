/*
 * Click handler that calls releaseWarrants on the wanted center and then finishes the screen.
 */
package solviza.activity.person;

import android.view.View;

class WantedCenterClickListener implements View.OnClickListener {
	WantedCenter activity;

	WantedCenterClickListener(WantedCenter act) {
		activity = act;
	}

	@Override
	public void onClick(View arg0) {
		activity.releaseWarrants();
		activity.finish();
	}
}
