/*
 * Waits 5000 ms, then calls advanceTimeoutStep on the request.
 */
package util.network;

import android.os.Handler;
import android.os.Message;

class HttpTimeoutStep3Handler extends Handler
{
	final Http mHttp;

	HttpTimeoutStep3Handler(Http http)
	{
		super();

		mHttp = http;
		sendMessageDelayed(obtainMessage(), 5000);
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		mHttp.advanceTimeoutStep();
	}
}
