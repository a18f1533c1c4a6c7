/*
 * Passes an Http's start notification to HttpManager.onHttpStarted, where the step counters and
 * the delegate state are updated.
 */
package util.network;

class HttpManagerTaskCallback implements HttpTaskCallback
{
	final HttpManager mManager;

	HttpManagerTaskCallback(HttpManager manager)
	{
		mManager = manager;
	}

	@Override
	public void onHttpStarted(Http http)
	{
		mManager.onHttpStarted(http);		
	}
}
