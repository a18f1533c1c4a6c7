package util.network;

import util.misc.AsyncTaskTransit;

/**
 * Connects one Http to an HttpManager and the caller's HttpManagerListener. On completion it takes
 * the request off the active queue, reports the result, and then lets the manager update its
 * counters and schedule a pump.
 */
class HttpManagerCallbackAdapter implements HttpCallback
{
	final HttpManager mManager;
	final HttpManagerListener mListener;
	final Http mHttp;

	HttpManagerCallbackAdapter(HttpManager manager, HttpManagerListener listener, Http http)
	{
		mManager = manager;
		mListener = listener;
		mHttp = http;
	}

	@Override
	public void onComplete(int statusCode)
	{
		// Removal comes before the listener runs, so a new request queued from the callback can
		// find a free slot.
		mManager.removeActive(mHttp);
		if (mListener != null)
		{
			// The request's post body is placed into the result's mHeaders before the result is
			// handed over.
			mHttp.mResult.mHeaders = mHttp.mPostBody;
			// The reported status is mHttp.mResultCode, not the statusCode argument.
			mListener.httpFinished(mManager, mHttp.mResult, mHttp.mTransit, mHttp.mResultCode);
		}
		// Runs even when there is no listener, so the counters are always corrected.
		mManager.onHttpFinished(mHttp);
	}

	@Override
	public void onUpload(int current, int total)
	{
		if (mListener != null)
		{
			// Each progress event gets a new AsyncTaskTransit built from the request's transit.
			mListener.httpUploadProgress(current, total, new AsyncTaskTransit(mHttp.mTransit));
		}
	}

	@Override
	public void onDownload(int current, int total)
	{
		if (mListener != null)
		{
			mListener.httpDownloadProgress(current, total, new AsyncTaskTransit(mHttp.mTransit));
		}
	}
}
