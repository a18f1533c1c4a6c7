/*
 * Close button handler for SecondKillNotiActivity; finishing the activity is its only effect.
 */
package solviza.activity;

import android.view.View;
import android.view.View.OnClickListener;

class SecondKillCloseListener implements OnClickListener {

	final SecondKillNotiActivity activity;

	SecondKillCloseListener(SecondKillNotiActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
