package solviza.activity.person;

import util.misc.AsyncTaskTransit;
import util.misc.CustomToast;
import util.misc.JsonUtils;
import util.network.HttpManager;
import util.network.HttpManagerListener;
import util.network.HttpResult;

/**
 * Hears the server record the numbers invited by SMS; only a failure is shown, since the SMS
 * screen already told the user.
 */
class SnsInvitePhoneListener implements HttpManagerListener {
	final SnsInviteActivity activity;

	SnsInvitePhoneListener(SnsInviteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void httpFinished(HttpManager manager, HttpResult result, AsyncTaskTransit job, int errorCode) {
		// A reply without code reads as -100 and counts as a failure; the last argument is passed
		// on to GetError.
		if (JsonUtils.getInteger(result.mJson, "code", -100) != 1)
			CustomToast.showToast(JsonUtils.GetError(result.mJson, errorCode), false, false);
	}

	@Override
	public void httpDownloadProgress(int current, int total, AsyncTaskTransit job) {
	}

	@Override
	public void httpUploadProgress(int current, int total, AsyncTaskTransit job) {
	}
}
