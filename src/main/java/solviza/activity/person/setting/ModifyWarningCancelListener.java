/*
 * Negative button of the name-change warning: it leaves the name untouched and refreshes the info
 * list adapter through the owning item listener.
 */
package solviza.activity.person.setting;

import android.content.DialogInterface;

class ModifyWarningCancelListener implements DialogInterface.OnClickListener {
	final EditItemClickListener2 owner;

	ModifyWarningCancelListener(EditItemClickListener2 owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		owner.activity.mInfoAdapter.notifyDataSetChanged();
	}
}
