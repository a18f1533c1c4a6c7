package solviza.activity.person;

import android.view.View;

class ChopTestStepClickListener implements View.OnClickListener {
	ChopTestActivity activity;

	ChopTestStepClickListener(ChopTestActivity context) {
		this.activity = context;
	}

	@Override
	public void onClick(View v) {
		// Every click asks the activity to check step 7.
		activity.checkStep(7);
	}
}
