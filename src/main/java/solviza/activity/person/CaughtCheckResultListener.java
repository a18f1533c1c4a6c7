/*
 * Handles the reply to the identity-check request sent by CaughtListClickListener. A code of 1
 * shows a confirmation toast and clears the fragment's pending id; otherwise the server error or a
 * fixed failure text is shown. In both cases the fragment returns to its unloaded state, so the
 * next click starts with a new lookup.
 */
package solviza.activity.person;

import util.misc.AsyncTaskTransit;
import util.misc.CustomToast;
import util.misc.JsonUtils;
import util.network.HttpManager;
import util.network.HttpManagerListener;
import util.network.HttpResult;

class CaughtCheckResultListener implements HttpManagerListener {
	CaughtListClickListener owner;

	CaughtCheckResultListener(CaughtListClickListener parent) {
		owner = parent;
	}

	public void httpFinished(HttpManager mgr, HttpResult res, AsyncTaskTransit trans, int tag) {
		if (JsonUtils.getInteger(res.mJson, "code", -100) == 1) {
			CustomToast.showToast("身份验证请求已成功发送", true, false);
			// Setting -1 makes the click listener's pendingId <= 0 check refuse another send until
			// a new lookup stores a positive id.
			owner.fragment.pendingId = -1;
		} else
			CustomToast
					.showToast(JsonUtils.getString(res.mJson, "error", "确认失败"), false, false);
		// Inputs and avatar are cleared whether the request succeeded or not; the next click looks a code up again.
		owner.fragment.loaded = false;
		owner.fragment.inviterNameInput.setText("");
		owner.fragment.inviteCodeInput.setText("");
		owner.fragment.avatarView.setImageBitmap(null);
	}

	public void httpUploadProgress(int written, int total, AsyncTaskTransit trans) {
	}

	public void httpDownloadProgress(int read, int total, AsyncTaskTransit trans) {
	}
}
