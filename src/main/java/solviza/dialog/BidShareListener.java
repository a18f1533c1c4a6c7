/*
 * Callback for the share request that BidResultListener fires after a successful bid. All three
 * methods are empty, so the share reply, success or failure, produces no effect or message.
 */
package solviza.dialog;

import util.misc.AsyncTaskTransit;
import util.network.HttpManager;
import util.network.HttpManagerListener;
import util.network.HttpResult;

class BidShareListener implements HttpManagerListener {

	final BidResultListener resultListener;
	
	BidShareListener(BidResultListener resultListener)
	{
		this.resultListener = resultListener;
	}

	@Override
	public void httpDownloadProgress(int totalSize, int readedSize,
			AsyncTaskTransit asyncTaskTransit) {
	
	}

	@Override
	public void httpFinished(HttpManager mgr, HttpResult result,
			AsyncTaskTransit asyncTaskTransit, int nHttpResultCode) {
		
	}

	@Override
	public void httpUploadProgress(int totalSize, int sentSize,
			AsyncTaskTransit asyncTaskTransit) {
		
	}

}
