/*
 * Finishes a given activity whenever it runs, and routes dialog cancel and click callbacks to that
 * same action, so one instance can close the screen from a dialog or from a scheduled task.
 */
package util.activity.qr.decoding;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Simple listener used to finish the activity in a few cases.
 * 
 */
public final class FinishListener
		implements
			DialogInterface.OnCancelListener,
			DialogInterface.OnClickListener,
			Runnable {

	private final Activity activityToFinish;

	public FinishListener(Activity activityToFinish) {
		this.activityToFinish = activityToFinish;
	}

	public void onCancel(DialogInterface dialogInterface) {
		run();
	}

	public void onClick(DialogInterface dialogInterface, int i) {
		run();
	}

	public void run() {
		activityToFinish.finish();
	}

}
