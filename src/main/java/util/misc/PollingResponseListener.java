/*
 * Handles each poll reply. On code 1 it passes the result to the polling listener, then queues the
 * next poll through the manager's shared PollingHandler: immediately for codes of 1 or above,
 * after 10000 ms for codes below 1.
 */
package util.misc;

import util.network.HttpManager;
import util.network.HttpManagerListener;
import util.network.HttpResult;

class PollingResponseListener implements HttpManagerListener
{
	final PollingManager manager;
	final PollingManager.PollingListener listener;
	final long interval;
	
	PollingResponseListener(PollingManager arg1, PollingManager.PollingListener arg2, long arg3)
	{
		this.manager = arg1;
		this.listener = arg2;
		this.interval = arg3;
	}
	
  	public void httpFinished(HttpManager arg0, HttpResult arg1, AsyncTaskTransit arg2, int arg3)
	{
		int code = JsonUtils.getInteger(arg1.mJson, "code", -100);
		if (listener != null && code == 1)
		{
			listener.onPollingFinished(JsonUtils.getObject(arg1.mJson, "result"));
		}
		
		// A handler that is already registered is reused, and PollingHandler clears the field when
		// it fires.
		if(manager.handler == null)
		{
			manager.handler = new PollingHandler(this);
		}
		
		if(code < 1)
		{
			// A reply without a code reads as -100, so it also takes this delayed path.
			manager.handler.sendEmptyMessageDelayed(0, 10000);
		}
		else
		{
			manager.handler.sendEmptyMessage(0);
		}
	}

  	public void httpDownloadProgress(int arg0, int arg1, AsyncTaskTransit arg2)
  	{
  	}
  	
  	public void httpUploadProgress(int arg0, int arg1, AsyncTaskTransit arg2)
  	{
  	}
}
