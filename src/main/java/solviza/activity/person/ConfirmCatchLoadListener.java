/*
 * Fills the confirm-catch screen from an inviter lookup reply, the same way CaughtListLoadListener
 * fills its fragment. On a code of 1 it shows the avatar, name and invite code, stores the person
 * id and sets itemSelected; otherwise it clears itemSelected and shows the error. itemSelected
 * decides whether ConfirmCatchSubmitListener submits or looks up again.
 */
package solviza.activity.person;

import solviza.view.LoadingDialog;

import util.misc.AsyncTaskTransit;
import util.misc.CustomToast;
import util.misc.JsonUtils;
import util.network.HttpManager;
import util.network.HttpManagerListener;
import util.network.HttpResult;

class ConfirmCatchLoadListener implements HttpManagerListener {

	ConfirmCatchActivity activity;
	LoadingDialog dialog;

	ConfirmCatchLoadListener(ConfirmCatchActivity mContext, LoadingDialog loading_dialog) {
		activity = mContext;
		dialog = loading_dialog;
	}

	@Override
	public void httpUploadProgress(int written, int total, AsyncTaskTransit trans) {
	}

	@Override
	public void httpFinished(HttpManager mgr, HttpResult before_result, AsyncTaskTransit trans,
			int rsp_code) {
		if (JsonUtils.getInteger(before_result.mJson, "code", -100) == 1) {
			Object json = JsonUtils.getObject(before_result.mJson, "result");
			dialog.cancel();
			Object person = JsonUtils.getObject(json, "person");
			String face = JsonUtils.getString(person, "logo", "");
			activity.logoIcon.setImageUrl(face, 2);
			activity.nameEdit.setText(JsonUtils.getString(person, "name", ""));
			activity.inviteCodeEdit.setText(JsonUtils.getString(json, "invite_code", ""));
			// Defaults to 0 when the reply lacks person_id; the submit request sends the invite
			// code from the field, not this id.
			activity.personId = JsonUtils.getLong(person, "person_id", 0);
			activity.itemSelected = true;

		} else {
			dialog.cancel();
			// Cleared so the next submit click calls requestInviter instead of sending with the
			// old fields.
			activity.itemSelected = false;
			CustomToast.showToast(JsonUtils.GetError(before_result.mJson, rsp_code), false, false);
		}
	}

	@Override
	public void httpDownloadProgress(int read, int total, AsyncTaskTransit trans) {
	}
}
