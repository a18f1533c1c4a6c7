/*
 * Negative button of the plain name dialog: it discards the typed text and only refreshes the info
 * list adapter.
 */
package solviza.activity.person.setting;

import android.content.DialogInterface;

class NameDialogCancelListener implements DialogInterface.OnClickListener {

	NameDialogCancelListener(EditItemClickListener2 owner) {
		this.owner = owner;
	}

	final EditItemClickListener2 owner;

	@Override
	public void onClick(DialogInterface dialog, int which) {

		owner.activity.mInfoAdapter.notifyDataSetChanged();
	}

}
