/*
 * Hands a successful invite-info reply to SnsInviteActivity.onInviteInfoLoaded; progress callbacks
 * are ignored.
 */
package solviza.activity.person;

import util.misc.AsyncTaskTransit;
import util.misc.JsonUtils;
import util.network.HttpManager;
import util.network.HttpManagerListener;
import util.network.HttpResult;

class SnsInviteDataListener implements HttpManagerListener {

	final SnsInviteActivity activity;
	
	SnsInviteDataListener(SnsInviteActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void httpDownloadProgress(int progress, int total, AsyncTaskTransit transit) { }

	@Override
	public void httpFinished(HttpManager httpManager, HttpResult result, AsyncTaskTransit transit, int error) {
		// Success means a code of exactly 1. Without a code field the default of -100 applies, and
		// any non-success reply is dropped silently, with no toast or retry.
		int code = JsonUtils.getInteger(result.mJson, "code", -100);
		if (code == 1) {
			activity.onInviteInfoLoaded(result.mJson);
		}
	}

	@Override
	public void httpUploadProgress(int progress, int total, AsyncTaskTransit transit) { }

}
