/*
 * Receives the reply to the invite-info request for SnsCenterActivity and passes the parsed JSON
 * to applyInviteInfo; progress callbacks are ignored.
 */
package solviza.activity.person;

import util.misc.AsyncTaskTransit;
import util.misc.JsonUtils;
import util.network.HttpManager;
import util.network.HttpManagerListener;
import util.network.HttpResult;

class SnsCenterDataListener implements HttpManagerListener {

	final SnsCenterActivity activity;
	
	SnsCenterDataListener(SnsCenterActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void httpDownloadProgress(int progress, int total, AsyncTaskTransit transit) { }

	@Override
	public void httpFinished(HttpManager httpManager, HttpResult result, AsyncTaskTransit transit, int error) {
		// A missing code reads as -100, so only code 1 applies the data; any other reply,
		// including a failure, is dropped without a message.
		int code = JsonUtils.getInteger(result.mJson, "code", -100);
		if (code == 1) {
			activity.applyInviteInfo(result.mJson);
		}
	}

	@Override
	public void httpUploadProgress(int progress, int total, AsyncTaskTransit transit) { }

}
