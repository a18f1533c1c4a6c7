/*
 * Dialog handler that clears the activity's privacyAlertShown flag and then closes
 * ReliablePersonActivity, whichever dialog button triggered it.
 */
package solviza.activity.person;

import android.content.DialogInterface;

class ReliablePersonExitDialogListener implements DialogInterface.OnClickListener {

	final ReliablePersonActivity activity;
	
	ReliablePersonExitDialogListener(ReliablePersonActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.privacyAlertShown = false;
    	activity.finish();
	}

}
