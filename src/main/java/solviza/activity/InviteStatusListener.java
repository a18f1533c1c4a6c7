/*
 * Response handler that records whether the user has been invited. A be_invited value of 1, or a
 * missing value (default 1), sets useAboutItems true; any other value sets it false. The play menu
 * reads this flag to refuse a second invite code.
 */
package solviza.activity;

import util.misc.AsyncTaskTransit;
import util.misc.JsonUtils;
import util.network.HttpManager;
import util.network.HttpManagerListener;
import util.network.HttpResult;

class InviteStatusListener implements HttpManagerListener {
	final PlayMQActivity activity;
	InviteStatusListener(PlayMQActivity a){
		activity=a;
	}
	@Override
	public void httpDownloadProgress(int downloaded, int total,
			AsyncTaskTransit task) {
		
	}

	@Override
	public void httpFinished(HttpManager httpManager, HttpResult result,
			AsyncTaskTransit task, int responseCode) {
		Object r=JsonUtils.getObject(result.mJson, "result");
		activity.useAboutItems = JsonUtils.getInteger(r, "be_invited", 1)==1;
	}

	@Override
	public void httpUploadProgress(int uploaded, int total,
			AsyncTaskTransit task) {
		
	}

}
