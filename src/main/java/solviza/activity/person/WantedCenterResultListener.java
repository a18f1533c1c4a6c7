/*
 * Handles the reply to a wanted center request. On a code of 1 it launches the arrest order screen
 * with the result's url and the extra string given at construction.
 */
package solviza.activity.person;

import util.misc.AsyncTaskTransit;
import util.misc.JsonUtils;
import util.network.HttpManager;
import util.network.HttpManagerListener;
import util.network.HttpResult;

class WantedCenterResultListener implements HttpManagerListener {
	WantedCenter activity;
	String extra;
	
	WantedCenterResultListener(WantedCenter act, String str) {
		activity = act;
		extra = str;
	}

	@Override
	public void httpUploadProgress(int written, int total, AsyncTaskTransit at) {
	}

	@Override
	public void httpDownloadProgress(int read, int total, AsyncTaskTransit at) {
	}

	@Override
	public void httpFinished(HttpManager mgr, HttpResult res, AsyncTaskTransit at, int sc) {
		Object json = JsonUtils.getObject(res.mJson, "result");
		if (JsonUtils.getInteger(res.mJson, "code", -100) == 1)
			PostArrestOrderActivity.launch(activity, JsonUtils.getString(json, "url", ""), extra);
		// The wanted center finishes whatever the reply, so a failed request closes it without any
		// message.
		activity.finish();
	}
}
