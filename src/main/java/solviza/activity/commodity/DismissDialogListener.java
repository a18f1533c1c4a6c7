/*
 * Dialog button handler that only dismisses its dialog, which does not fire a cancel listener the
 * way cancel() would.
 */
package solviza.activity.commodity;

import android.content.DialogInterface;

class DismissDialogListener implements
		DialogInterface.OnClickListener {

	DismissDialogListener(AgreeAppealClickListener holder) {
		this.holder = holder;
	}

	final AgreeAppealClickListener holder;
	@Override
	public void onClick(DialogInterface paramDialogInterface, int which) {
		paramDialogInterface.dismiss();
	}

}
