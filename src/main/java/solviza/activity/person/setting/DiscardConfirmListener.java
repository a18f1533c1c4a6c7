/*
 * Positive button of the discard-changes prompt: it closes the edit activity, reached through the
 * owning navigation listener, with RESULT_CANCELED so unsaved edits are dropped.
 */
package solviza.activity.person.setting;

import android.app.Activity;
import android.content.DialogInterface;

class DiscardConfirmListener implements DialogInterface.OnClickListener {
	DiscardConfirmListener(EditNavListener owner) {
		this.owner = owner;
	}

	final EditNavListener owner;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.activity.setResult(Activity.RESULT_CANCELED);
		owner.activity.finish();
	}
}
