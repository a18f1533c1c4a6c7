/*
 * Second step of the SNS login chain. It forwards the registration-info reply's json and status
 * code, together with the person id captured when the request was made, to the controller's
 * getLoginPersonDetail.
 */
package util.misc;

import util.network.HttpManager;
import util.network.HttpManagerListener;
import util.network.HttpResult;

class PersonDetailListener implements HttpManagerListener
{
	final LoginResultListener parent;
	final long personId;
	
	PersonDetailListener(LoginResultListener arg1, long arg2)
	{
		this.parent = arg1;
		this.personId = arg2;
	}
	
	public void httpDownloadProgress(int arg0, int arg1, AsyncTaskTransit arg2)
	{
	}
	
	public void httpFinished(HttpManager arg0, HttpResult arg1, AsyncTaskTransit arg2, int arg3)
	{
		parent.controller.getLoginPersonDetail(arg1.mJson, personId, arg3);
	}
	
	public void httpUploadProgress(int arg0, int arg1, AsyncTaskTransit arg2)
	{
	}
}
