/*
 * Close button handler for SystemDialogActivity that only finishes the activity.
 */
package solviza.activity;

import android.view.View;
import android.view.View.OnClickListener;

class SystemDialogCloseListener implements OnClickListener {

	final SystemDialogActivity activity;

	SystemDialogCloseListener(SystemDialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
