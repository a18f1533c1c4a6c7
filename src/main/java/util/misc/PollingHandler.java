/*
 * Fires the next poll. Only the handler currently registered on the manager calls requestPolling
 * with the stored interval and listener and then unregisters itself, so stale handlers do nothing.
 */
package util.misc;

import android.os.Handler;
import android.os.Message;

class PollingHandler extends Handler
{
	final PollingResponseListener responseListener;
	
	PollingHandler(PollingResponseListener arg1)
	{
		this.responseListener = arg1;
	}
	
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		
		if(this == responseListener.manager.handler)
		{
			responseListener.manager.requestPolling(responseListener.interval, responseListener.listener);
			responseListener.manager.handler = null;
		}
	}
}
