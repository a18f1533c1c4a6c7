/*
 * Cancels the dialog on any button or item click, whatever the index.
 */
package solviza.activity.distribute;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}

}
