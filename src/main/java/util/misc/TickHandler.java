/*
 * Calls Calibrator.notifySecondPass for every message it handles, whatever its what value.
 */
package util.misc;

import android.os.Handler;
import android.os.Message;

class TickHandler extends Handler {

	final TickTimerTask task;

	TickHandler(TickTimerTask task) {
		this.task = task;
	}

	@Override
	public void handleMessage(Message msg) {
		Calibrator.notifySecondPass();
		super.handleMessage(msg);
	}

}
