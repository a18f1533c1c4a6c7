/*
 * Posts itself one message at once and runs pumpQueue when it arrives, so a request queued by get
 * starts after get returns.
 */
package util.network;

import android.os.Handler;
import android.os.Message;

class HttpManagerGetHandler extends Handler
{
	final HttpManager mManager;

	HttpManagerGetHandler(HttpManager manager)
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
