/*
 * Posts itself one message at once and runs pumpQueue when it arrives, so a download queued by
 * downloadImage starts later on this Looper.
 */
package util.network;

import android.os.Handler;
import android.os.Message;

class HttpManagerDownloadHandler extends Handler
{
	final HttpManager mManager;

	HttpManagerDownloadHandler(HttpManager manager)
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
