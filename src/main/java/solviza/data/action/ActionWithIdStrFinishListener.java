/*
 * Handles the end of an ActionBaseWithIdStr request in the same order as for ActionBase. It
 * notifies and clears the listeners, removes the action from its registry, drops the registry
 * link, then calls finished with the response JSON and error.
 */
package solviza.data.action;

import util.misc.AsyncTaskTransit;
import util.misc.JsonUtils;
import util.network.HttpManager;
import util.network.HttpManagerListener;
import util.network.HttpResult;

class ActionWithIdStrFinishListener implements HttpManagerListener 
{

	final ActionBaseWithIdStr actionWithIdStr;
	ActionWithIdStrFinishListener(ActionBaseWithIdStr ac)
	{
		actionWithIdStr = ac;
	}
	
	@Override
	public void httpUploadProgress(int bytesTransfered, int bytesTotal, AsyncTaskTransit transit) {}

	@Override
	public void httpFinished(HttpManager sender, HttpResult result, AsyncTaskTransit transit, int error) 
	{
		int code = JsonUtils.getInteger(result.mJson, "code",-100);
		
		for (ActionListener listener : actionWithIdStr.listeners)
		{
			listener.Finished(code);
		}
		actionWithIdStr.listeners.removeAllElements();
		// Removal uses targetKey boxed as a Long, so it only matches an entry stored under an
		// equal Long key.
		actionWithIdStr.registry.remove(Long.valueOf(actionWithIdStr.targetKey));
		
		actionWithIdStr.registry = null;
		actionWithIdStr.finished(result.mJson, error);
	}

	@Override
	public void httpDownloadProgress(int bytesDownloaded, int bytesTotal,AsyncTaskTransit transit) {}

}
