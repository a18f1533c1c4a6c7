/*
 * Negative button of the name dialog opened after the warning; it refreshes the info list adapter,
 * reached through two owner links, and leaves the pending name unchanged.
 */
package solviza.activity.person.setting;

import android.content.DialogInterface;

class NameInputCancelListener implements DialogInterface.OnClickListener {

	final ModifyWarningConfirmListener owner;

	NameInputCancelListener(ModifyWarningConfirmListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		owner.owner.activity.mInfoAdapter.notifyDataSetChanged();
	}
}
