/*
 * Dialog button handler that closes the edit activity without setting any result here.
 */
package solviza.activity.person.setting;

import android.content.DialogInterface;

class EditExitDialogListener implements DialogInterface.OnClickListener {
	EditExitDialogListener(EditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}

	final EditActivity activity;
}
