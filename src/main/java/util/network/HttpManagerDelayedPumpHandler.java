/*
 * Runs the manager's pumpQueue one second after it is built, on the Looper of the thread that
 * built it.
 */
package util.network;

import android.os.Handler;
import android.os.Message;

class HttpManagerDelayedPumpHandler extends Handler
{
	final HttpManager mManager;

	HttpManagerDelayedPumpHandler(HttpManager manager)
	{
		super();

		mManager = manager;

		// The 1000 ms delay comes between a request finishing and the next pending request
		// starting.
		sendMessageDelayed(obtainMessage(), 1000);
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		
		mManager.pumpQueue();
	}
}
