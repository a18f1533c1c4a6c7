/*
 * Opens the address settings screen when the user accepts the prompt that sendFormatAddress shows
 * if no stored address is found for the account.
 */
package solviza.msg.activity;

import android.content.DialogInterface;
import android.content.Intent;

import solviza.activity.person.setting.AddressActivity;

class AddressDialogClickListener implements DialogInterface.OnClickListener {

	final SessionActivity activity;
	
	AddressDialogClickListener(SessionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The dialog is dismissed before the new screen starts, so it does not remain over the
		// chat when the user returns.
		dialog.dismiss();
		Intent intent = new Intent(activity, AddressActivity.class);
		activity.startActivity(intent);
	}
}
