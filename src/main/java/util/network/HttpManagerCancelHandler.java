/*
 * A Handler that posts itself one message when it is built and runs the manager's pumpQueue when
 * that message arrives.
 */
package util.network;

import android.os.Handler;
import android.os.Message;

class HttpManagerCancelHandler extends Handler
{
	final HttpManager mManager;

	HttpManagerCancelHandler(HttpManager manager)
	{
		super();

		mManager = manager;

		// The message goes to the Looper of the calling thread, so pumpQueue runs after the cancel
		// call has returned.
		sendMessage(obtainMessage());
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		
		mManager.pumpQueue();
	}
}
