/*
 * Finishes a location lookup. It clears the task's request id, and on code 1 stores the server
 * result and writes the task's own lat and lng into it. It calls compelete with the reply code in
 * every case.
 */
package util.misc;

import util.network.HttpManager;
import util.network.HttpManagerListener;
import util.network.HttpResult;

class LBSFindListener implements HttpManagerListener
{
	final LBSFindTask task;
	
	LBSFindListener(LBSFindTask arg1)
	{
		this.task = arg1;
	}
	
	public void httpDownloadProgress(int arg0, int arg1, AsyncTaskTransit arg2)
	{
	}
	
	public void httpFinished(HttpManager obj, HttpResult result, AsyncTaskTransit transit, int status_code)
	{
		task.requestId = 0;
		
		int code = JsonUtils.getInteger(result.mJson, "code", -100);
		if(code == 1)
		{
			// On any other code task.data keeps its previous value.
			task.data = JsonUtils.getObject(result.mJson, "result");
			
			JsonUtils.setDouble(task.data, "lat", task.lat);
			JsonUtils.setDouble(task.data, "lng", task.lng);
		}
		task.compelete(code);
	}
	
	public void httpUploadProgress(int arg0, int arg1, AsyncTaskTransit arg2)
	{
	}
}
