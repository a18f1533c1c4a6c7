/*
 * Runs the stored action string through ActionManager.doAction when clicked; the dialog activity
 * is not finished here.
 */
package solviza.activity;

import android.view.View;
import android.view.View.OnClickListener;

import util.misc.ActionManager;

class SystemDialogActionListener implements OnClickListener {
	final SystemDialogActivity activity;
	final String action;

	SystemDialogActionListener(SystemDialogActivity activity, String action) {
		this.activity = activity;
		this.action = action;
	}

	@Override
	public void onClick(View v) {
		ActionManager.doAction(activity, action);
	}
}
