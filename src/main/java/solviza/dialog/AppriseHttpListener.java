/*
 * Network callback for the appraisal request: when the HTTP call finishes, it forwards the reply
 * JSON and the HTTP status code to the dialog's onAppraiseResult, which decides what to show.
 */
package solviza.dialog;

import util.misc.AsyncTaskTransit;
import util.network.HttpManager;
import util.network.HttpManagerListener;
import util.network.HttpResult;

class AppriseHttpListener implements HttpManagerListener {
	
	final AppriseCommodityDialog dialog;
	
	AppriseHttpListener(AppriseCommodityDialog dialog)
	{
		this.dialog = dialog;
	}

	/**
	 * Progress events are ignored; only completion is acted on.
	 */
	@Override
	public void httpDownloadProgress(int totalSize, int readedSize,
			AsyncTaskTransit asyncTaskTransit) 
	{
		
	}

	@Override
	public void httpFinished(HttpManager mgr, HttpResult result,
			AsyncTaskTransit asyncTaskTransit, int nHttpResultCode) 
	{
		dialog.onAppraiseResult(result.mJson, nHttpResultCode);
	}

	@Override
	public void httpUploadProgress(int totalSize, int sentSize,
			AsyncTaskTransit asyncTaskTransit) 
	{
		
	}

}
