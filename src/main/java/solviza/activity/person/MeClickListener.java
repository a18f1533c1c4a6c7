/*
 * Click listener holding a MeActivity whose onClick does nothing, so clicks on any view it is
 * attached to have no effect.
 */
package solviza.activity.person;

import android.view.View;

class MeClickListener implements View.OnClickListener {
	final MeActivity activity;
	
	MeClickListener(MeActivity meActivity) {
		activity = meActivity;
	}

	@Override
	public void onClick(View view) {
	}
}
