/*
 * Completion callback for a demand-dialog request. It reads result.additional.action from the
 * reply and, only when the dialog's showSiteOption flag is set, passes that string to
 * ActionManager.doAction with the dialog's context.
 */
package solviza.dialog;

import util.misc.ActionManager;
import util.misc.AsyncTaskTransit;
import util.misc.JsonUtils;
import util.network.HttpManager;
import util.network.HttpManagerListener;
import util.network.HttpResult;

class DemandActionHttpListener implements HttpManagerListener {
	
	final DemandDialog dialog;
	
	DemandActionHttpListener(DemandDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void httpDownloadProgress(int totalSize, int readedSize,
			AsyncTaskTransit asyncTaskTransit) {
	
	}

	@Override
	public void httpFinished(HttpManager mgr, HttpResult result,
			AsyncTaskTransit asyncTaskTransit, int nHttpResultCode) {
		
		Object resultObj = JsonUtils.getObject(result.mJson, "result");
		Object additionalObj = JsonUtils.getObject(resultObj, "additional");
		// The flag is read when the reply arrives, so toggling it while the request runs changes
		// the outcome. No code field is consulted, and a missing action yields the empty-string
		// default.
		if ( dialog.showSiteOption )
		{
			String jumpTarget = JsonUtils.getString(additionalObj, "action", "");
			ActionManager.doAction(dialog.getContext(), jumpTarget);
		}
	}

	@Override
	public void httpUploadProgress(int totalSize, int sentSize,
			AsyncTaskTransit asyncTaskTransit) {
		
	}
	
	

}
