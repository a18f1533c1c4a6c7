/*
 * Loads heading texts for the wanted center. On a code of 1 it stores the result's texts object as
 * headData and renders its waiting_head entry into headText; any other reply is ignored and leaves
 * both as they were.
 */
package solviza.activity.person;

import util.misc.AsyncTaskTransit;
import util.misc.JsonUtils;
import util.network.HttpManager;
import util.network.HttpManagerListener;
import util.network.HttpResult;
import util.parser.HyperTextUtils;

class WantedTextsListener implements HttpManagerListener {
	WantedCenter center;

	WantedTextsListener(WantedCenter act) {
		center = act;
	}

	@Override
	public void httpDownloadProgress(int read, int total, AsyncTaskTransit at) {
	}

	@Override
	public void httpFinished(HttpManager mgr, HttpResult res, AsyncTaskTransit at, int sc) {
		if (JsonUtils.getInteger(res.mJson, "code", -100) == 1) {
			// headData keeps the whole texts object, not only the waiting_head entry shown here.
			center.headData = JsonUtils.getObject(JsonUtils.getObject(res.mJson, "result"), "texts");
			HyperTextUtils.SetTextViewJson(center.headText, JsonUtils.getObject(center.headData, "waiting_head"));
		}
	}

	@Override
	public void httpUploadProgress(int written, int total, AsyncTaskTransit at) {
	}
}
