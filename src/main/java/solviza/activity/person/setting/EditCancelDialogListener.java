/*
 * Dialog button handler for the edit screen whose click does nothing beyond the dialog's own
 * dismissal.
 */
package solviza.activity.person.setting;

import android.content.DialogInterface;

class EditCancelDialogListener implements DialogInterface.OnClickListener {
	EditCancelDialogListener(EditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}

	final EditActivity activity;
}
