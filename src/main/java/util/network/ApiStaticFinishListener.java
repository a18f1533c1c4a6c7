/*
 * Sends every finished request to the static APIManager.onTokenRefreshed. The manager instance it
 * keeps is never used in the callback, and progress is ignored.
 */
package util.network;

import util.misc.AsyncTaskTransit;

class ApiStaticFinishListener implements HttpManagerListener
{
	final APIManager mManager;

	ApiStaticFinishListener(APIManager manager)
	{
		super();
		mManager = manager;
	}

	@Override
	public void httpFinished(HttpManager httpManager, HttpResult result, AsyncTaskTransit transit, int statusCode)
	{
		// This is a static call, so the result is handled the same way whatever mManager holds.
		APIManager.onTokenRefreshed(result, transit, statusCode);
	}

	@Override
	public void httpDownloadProgress(int p1, int p2, AsyncTaskTransit transit)
	{
	}

	@Override
	public void httpUploadProgress(int p1, int p2, AsyncTaskTransit transit)
	{
	}
}
