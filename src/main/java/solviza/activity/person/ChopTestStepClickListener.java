/*
 * Click handler that moves the chop test screen's guide to its third step through checkStep.
 */
package solviza.activity.person;

import android.view.View;

class ChopTestStepClickListener implements View.OnClickListener {
	ChopTestActivity activity;

	ChopTestStepClickListener(ChopTestActivity context) {
		this.activity = context;
	}

	@Override
	public void onClick(View v) {
		activity.checkStep(ChopTestActivity.CHOP_GUIDE_STEP_THIRD);
	}
}
