/*
 * Dialog button listener that cancels the dialog whichever button was clicked.
 */
package solviza.activity;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
