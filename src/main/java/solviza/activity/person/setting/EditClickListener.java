/*
 * Click handler that asks the edit activity to save the profile each time the bound view is
 * tapped.
 */
package solviza.activity.person.setting;

import android.view.View;

class EditClickListener implements View.OnClickListener {
	EditClickListener(EditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.saveProfile();
	}

	final EditActivity activity;

}
