/*
 * Negative button of the discard-changes prompt; its click does nothing, so pending edits are
 * kept.
 */
package solviza.activity.person.setting;

import android.content.DialogInterface;

class DiscardCancelListener implements DialogInterface.OnClickListener {
	final EditNavListener owner;

	DiscardCancelListener(EditNavListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}
}
