/*
 * Closes the MedalActivityNew passed to the constructor whenever a view using this listener is
 * clicked.
 */
package solviza.activity.person;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

	final MedalActivityNew activity;

	DismissClickListener(MedalActivityNew medalActivity) {
		this.activity = medalActivity;
	}

	@Override
	public void onClick(View v) {

		activity.finish();
	}

}
