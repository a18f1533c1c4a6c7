/*
 * Shows a success toast when a share request for a NotificationNewCell returns code 1. Any other
 * code, including a missing one read as -100, shows nothing. Progress is ignored.
 */
package solviza.cell;

import util.misc.AsyncTaskTransit;
import util.misc.CustomToast;
import util.misc.JsonUtils;
import util.network.HttpManager;
import util.network.HttpManagerListener;
import util.network.HttpResult;

class ShareResultListener implements HttpManagerListener 
{
	final NotificationNewCell cell;

	ShareResultListener(NotificationNewCell cell){
		this.cell = cell;
	}

	@Override
	public void httpDownloadProgress(int progress, int max, AsyncTaskTransit downloadTask) {
	}

	@Override
	public void httpFinished(HttpManager downloadManager, HttpResult result,
			AsyncTaskTransit downloader, int type) {
		// A missing "code" reads as -100, which is treated as not successful.
		int code = JsonUtils.getInteger(result.mJson, "code", -100);
		if(code == 1){
			CustomToast.showToast("分享成功", true, false);
		}
	}

	@Override
	public void httpUploadProgress(int progress, int max, AsyncTaskTransit uploadTask) {
	}
}
