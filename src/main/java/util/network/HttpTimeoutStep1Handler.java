/*
 * Waits Http.mDelayTime milliseconds, then calls startRequest on the request.
 */
package util.network;

import android.os.Handler;
import android.os.Message;

class HttpTimeoutStep1Handler extends Handler
{
	final Http mHttp;

	HttpTimeoutStep1Handler(Http http)
	{
		super();

		mHttp = http;
		sendMessageDelayed(obtainMessage(), Http.mDelayTime);
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);

		mHttp.startRequest();
	}
}
