/*
 * Waits 1000 ms, then calls advanceTimeoutStep on the request.
 */
package util.network;

import android.os.Handler;
import android.os.Message;

class HttpTimeoutStep2Handler extends Handler
{
	final Http mHttp;

	HttpTimeoutStep2Handler(Http http)
	{
		super();

		mHttp = http;
		sendMessageDelayed(obtainMessage(), 1000);
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);

		mHttp.advanceTimeoutStep();
	}
}
