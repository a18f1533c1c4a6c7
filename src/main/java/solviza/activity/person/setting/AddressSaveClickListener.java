/*
 * Routes a click on a save view to AddressActivity.save, the same path the navigation bar's right
 * button takes.
 */
package solviza.activity.person.setting;

import android.view.View;

class AddressSaveClickListener implements View.OnClickListener {

	final AddressActivity activity;

	AddressSaveClickListener(AddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.save();
	}
}
