/*
 * Cancel button handler that closes the confirm-catch screen with RESULT_CANCELED, so the caller
 * sees that nothing was confirmed.
 */
package solviza.activity.person;

import android.app.Activity;
import android.view.View;

class ConfirmCatchCancelListener implements View.OnClickListener {
	ConfirmCatchActivity activity;

	ConfirmCatchCancelListener(ConfirmCatchActivity main) {
		activity = main;
	}

	@Override
	public void onClick(View v) {
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}
}
