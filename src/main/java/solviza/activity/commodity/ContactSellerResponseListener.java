/*
 * Reports the result of the contact-seller post as a toast; the progress callbacks do nothing.
 */
package solviza.activity.commodity;

import util.misc.AsyncTaskTransit;
import util.misc.CustomToast;
import util.misc.JsonUtils;
import util.network.HttpManager;
import util.network.HttpManagerListener;
import util.network.HttpResult;

class ContactSellerResponseListener implements HttpManagerListener {

	final SendWeiboClickListener parent;
	ContactSellerResponseListener(SendWeiboClickListener parent) {
		this.parent = parent;
	}
	
	@Override
	public void httpDownloadProgress(int percent, int total,
			AsyncTaskTransit callbackFromOtherTask) {
		
	}
	@Override
	public void httpFinished(HttpManager httpManager, HttpResult httpResult,
			AsyncTaskTransit callbackFromOtherTask, int errno) {
		// A missing code falls back to 0, so only an explicit code of 1 shows the success toast;
		// errno is not consulted, and the failure toast carries no server message.
		if (JsonUtils.getInteger(httpResult.mJson, "code", 0) == 1) {
			CustomToast.showToast("发送成功", true, false);
		} else {
			CustomToast.showToast("发送失败", false, false);
		}
	}
	@Override
	public void httpUploadProgress(int percent, int total,
			AsyncTaskTransit callbackFromOtherTask) {
		
	}

}
