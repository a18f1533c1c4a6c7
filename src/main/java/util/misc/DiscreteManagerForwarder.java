/*
 * Adapts HttpManagerListener to DiscreteManager by passing each of the three callbacks, with
 * unchanged arguments, to the matching onDownloadProgress, onTaskFinished or onUploadProgress of
 * the wrapped manager.
 */
package util.misc;

import util.network.HttpManager;
import util.network.HttpManagerListener;
import util.network.HttpResult;

class DiscreteManagerForwarder implements HttpManagerListener
{
	final DiscreteManager manager;
	
	DiscreteManagerForwarder(DiscreteManager arg0)
	{
		this.manager = arg0;
	}
	
	public void httpDownloadProgress(int arg0, int arg1, AsyncTaskTransit arg2)
	{
		manager.onDownloadProgress(arg0, arg1, arg2);
	}
	
	public void httpFinished(HttpManager arg0, HttpResult arg1, AsyncTaskTransit arg2, int arg3)
	{
		manager.onTaskFinished(arg0, arg1, arg2, arg3);
	}
	
	public void httpUploadProgress(int arg0, int arg1, AsyncTaskTransit arg2)
	{
		manager.onUploadProgress(arg0, arg1, arg2);
	}
}
