/*
 * Schedules itself on a new Timer every 100 ms, starting after 100 ms, and posts each tick to a
 * TickHandler.
 */
package util.misc;

import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

final class TickTimerTask extends TimerTask {

	Handler handler = new TickHandler(this);

	TickTimerTask() {
		new Timer().schedule(this, 100L, 100L);
	}

	@Override
	public void run() {
		Message message = new Message();
		message.what = 1;
		handler.sendMessage(message);
	}

}
