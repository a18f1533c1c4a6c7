/*
 * Handles the end of an ActionBase HTTP request. It reads the response code, passes it to every
 * registered ActionListener and clears them, then removes the action from its registry by
 * targetId. Last, it hands the JSON and error to the action's own finished hook.
 */
package solviza.data.action;

import util.misc.AsyncTaskTransit;
import util.misc.JsonUtils;
import util.network.HttpManager;
import util.network.HttpManagerListener;
import util.network.HttpResult;

class ActionFinishListener implements HttpManagerListener {

	final ActionBase actionBase;
	ActionFinishListener(ActionBase ab)
	{
		actionBase = ab;
	}

	@Override
	public void httpUploadProgress(int bytesTransfered, int bytesTotal, AsyncTaskTransit transit) {}

	@Override
	public void httpFinished(HttpManager sender, HttpResult result, AsyncTaskTransit transit, int error) 
	{
		// When "code" is missing, the value is -100, so listeners still get a number.
		int code = JsonUtils.getInteger(result.mJson, "code",-100);
		
		for (ActionListener listener : actionBase.listeners)
		{
			listener.Finished(code);
		}
		actionBase.listeners.removeAllElements();
		actionBase.registry.remove(actionBase.targetId);
		
		actionBase.registry = null;
		actionBase.finished(result.mJson, error);
	}

	@Override
	public void httpDownloadProgress(int bytesDownloaded, int bytesTotal, AsyncTaskTransit transit) {}

}
