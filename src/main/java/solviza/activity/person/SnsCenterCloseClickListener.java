/*
 * Close-button handler that sets RESULT_CANCELED on SnsCenterActivity and finishes it, so the
 * caller sees a cancellation.
 */
package solviza.activity.person;

import android.app.Activity;
import android.view.View;

class SnsCenterCloseClickListener implements View.OnClickListener {

	final SnsCenterActivity activity;
	
	SnsCenterCloseClickListener(SnsCenterActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}

}
