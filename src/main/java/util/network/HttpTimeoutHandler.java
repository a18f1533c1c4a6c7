/*
 * On its next message turn, completes the request with HTTP_ERROR_UNKOWN (-1) in place of a
 * status.
 */
package util.network;

import android.os.Handler;
import android.os.Message;

class HttpTimeoutHandler extends Handler
{
	final Http mHttp;

	HttpTimeoutHandler(Http http)
	{
		super();
		mHttp = http;
		sendMessage(obtainMessage());
	}

	@Override
	public void handleMessage(Message msg)
	{
		mHttp.complete(HttpManager.HTTP_ERROR_UNKOWN);
	}
}
