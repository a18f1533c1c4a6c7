/*
 * On its next message turn, marks the request as successful with status 200 and completes it.
 */
package util.network;

import android.os.Handler;
import android.os.Message;

class HttpOkHandler extends Handler
{
	final Http mHttp;

	HttpOkHandler(Http http)
	{
		super();
		mHttp = http;
		sendMessage(obtainMessage());
	}

	@Override
	public void handleMessage(Message msg)
	{
		// The result code is set before complete so that completion reads 200.
		mHttp.mResultCode = HttpManager.HTTP_OK;
		mHttp.complete(mHttp.mResultCode);
	}
}
