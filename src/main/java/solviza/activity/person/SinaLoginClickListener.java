/*
 * Click handler that starts Sina login for the chop test screen through the shared
 * SnsLoginController instance.
 */
package solviza.activity.person;

import android.view.View;

import util.misc.SnsLoginController;

class SinaLoginClickListener implements View.OnClickListener {
	ChopTestActivity activity;

	SinaLoginClickListener(ChopTestActivity main) {
		activity = main;
	}

	@Override
	public void onClick(View v) {
		SnsLoginController.getInstance().loginSina(activity);
	}
}
