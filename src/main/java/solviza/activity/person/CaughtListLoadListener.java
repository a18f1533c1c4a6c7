/*
 * Fills the caught-list fragment from an inviter lookup reply. On a code of 1 it shows the
 * person's avatar, name and invite code, stores the person id as pendingId and marks the fragment
 * loaded; otherwise it clears loaded and shows the error. The loaded flag is what switches
 * CaughtListClickListener from looking up to sending the check.
 */
package solviza.activity.person;

import solviza.view.LoadingDialog;

import util.misc.AsyncTaskTransit;
import util.misc.CustomToast;
import util.misc.JsonUtils;
import util.network.HttpManager;
import util.network.HttpManagerListener;
import util.network.HttpResult;

class CaughtListLoadListener implements HttpManagerListener {
	CaughtListFragment fragment;
	LoadingDialog dialog;

	CaughtListLoadListener(CaughtListFragment f, LoadingDialog ld) {
		fragment = f;
		dialog = ld;
	}

	public void httpFinished(HttpManager mgr, HttpResult res, AsyncTaskTransit trans, int tag) {
		if (JsonUtils.getInteger(res.mJson, "code", -100) == 1) {
			Object json = JsonUtils.getObject(res.mJson, "result");
			dialog.cancel();
			Object person = JsonUtils.getObject(json, "person");
			String face = JsonUtils.getString(person, "logo", "");
			fragment.avatarView.setImageUrl(face, 2);
			fragment.inviterNameInput.setText(JsonUtils.getString(person, "name", ""));
			fragment.inviteCodeInput.setText(JsonUtils.getString(json, "invite_code", ""));
			// A reply without person_id gives 0, which the click listener treats as a missing
			// suspect number and refuses to send.
			fragment.pendingId = JsonUtils.getLong(person, "person_id", 0);
			fragment.loaded = true;

		} else {
			dialog.cancel();
			// Reset so the next click runs the lookup again instead of sending with stale fields.
			fragment.loaded = false;
			CustomToast.showToast(JsonUtils.GetError(res.mJson, tag), false, false);
		}
	}

	public void httpUploadProgress(int written, int total, AsyncTaskTransit trans) {
	}

	public void httpDownloadProgress(int read, int total, AsyncTaskTransit trans) {
	}
}
