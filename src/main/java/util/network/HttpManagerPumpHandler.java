/*
 * Posts itself one message at once and runs pumpQueue when it arrives, so the slots freed by
 * cancelWithTransit are refilled later.
 */
package util.network;

import android.os.Handler;
import android.os.Message;

class HttpManagerPumpHandler extends Handler
{
	final HttpManager mManager;

	HttpManagerPumpHandler(HttpManager manager)
	{
		super();

		mManager = manager;

		sendMessage(obtainMessage());
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		
		mManager.pumpQueue();
	}
}
