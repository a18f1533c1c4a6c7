/*
 * Sends every finished request to APIManager.onLoginResult on the one manager instance given at
 * construction. Both progress callbacks do nothing.
 */
package util.network;

import util.misc.AsyncTaskTransit;

class ApiInstanceFinishListener implements HttpManagerListener
{
	final APIManager mManager;

	ApiInstanceFinishListener(APIManager manager)
	{
		super();
		mManager = manager;
	}

	@Override
	public void httpFinished(HttpManager httpManager, HttpResult result, AsyncTaskTransit transit, int statusCode)
	{	
		// The status, transit and result pass through unchanged; the manager decides what a login
		// outcome means.
		mManager.onLoginResult(result, transit, statusCode); 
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
