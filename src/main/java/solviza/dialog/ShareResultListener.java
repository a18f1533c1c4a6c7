/*
 * Completion callback for the share submission. It always closes the loading dialog. On a reply
 * code of 1 it shows a success toast and cancels the share dialog, reached through the submit
 * listener. Any other code, including the -100 default for a missing field, shows the server's
 * error text and leaves the share dialog open.
 */
package solviza.dialog;

import solviza.view.LoadingDialog;

import util.misc.AsyncTaskTransit;
import util.misc.CustomToast;
import util.misc.JsonUtils;
import util.network.HttpManager;
import util.network.HttpManagerListener;
import util.network.HttpResult;

class ShareResultListener implements HttpManagerListener
{
	final ShareCommoditySubmitListener shareDialog;
	final LoadingDialog loadingDialog;
	
	ShareResultListener(ShareCommoditySubmitListener shareDialog, LoadingDialog dlg)
	{
		this.shareDialog = shareDialog;
		
		this.loadingDialog = dlg;
	}

	@Override
	public void httpDownloadProgress(int totalSize, int readedSize,
			AsyncTaskTransit asyncTaskTransit) {
		
	}

	@Override
	public void httpFinished(HttpManager mgr, HttpResult result,
			AsyncTaskTransit asyncTaskTransit, int nHttpResultCode) {
		
		int code = JsonUtils.getInteger(result.mJson, "code", -100);
		if ( code == 1 )
		{
			loadingDialog.cancel();
			CustomToast.showToast("分享成功", true, false);
			shareDialog.shareCommodityDialog.cancel();
		}
		else
		{
			loadingDialog.cancel();
			String errMsg = JsonUtils.GetError(result.mJson, nHttpResultCode);
			CustomToast.showToast(errMsg, false, false);
		}
	}

	@Override
	public void httpUploadProgress(int totalSize, int sentSize,
			AsyncTaskTransit asyncTaskTransit) {
		
	}

}
