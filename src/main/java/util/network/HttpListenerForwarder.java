package util.network;

/**
 * Forwards a request's callbacks to that same Http object, so completion and progress go back
 * through the request itself.
 */
class HttpListenerForwarder implements HttpCallback
{
	final Http mHttp;

	HttpListenerForwarder(Http http)
	{
		mHttp = http;
	}

	@Override
	public void onComplete(int resultId)
	{
		// Completion always reaches the Http, even when its listener has been cleared.
		mHttp.complete(resultId);
	}

	@Override
	public void onUpload(int current, int total)
	{
		// Progress is dropped once mListener is null, for example after HttpManager cancels or
		// finishes the request.
		if (mHttp.mListener != null)
		{
			mHttp.mListener.onUpload(current, total);
		}
	}

	@Override
	public void onDownload(int current, int total)
	{
		if (mHttp.mListener != null)
		{
			mHttp.mListener.onDownload(current, total);
		}
	}
}
