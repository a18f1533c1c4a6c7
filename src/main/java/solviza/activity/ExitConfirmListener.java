package solviza.activity;

import android.content.DialogInterface;

/**
 * The "confirm" button of the exit question: closes the tab container without asking again.
 */
class ExitConfirmListener implements DialogInterface.OnClickListener {
	final TabBarContainerActivity activity;
	
	ExitConfirmListener(TabBarContainerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// dialog and which are not read; any button given this listener ends the tab container.
		activity.finishWithoutConfirm();
	}
}
