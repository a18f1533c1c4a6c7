/*
 * Submit button handler for the confirm-catch screen. With a loaded inviter it sends the catch
 * request, refusing the user's own invite code; without one it asks the activity to look the
 * inviter up.
 */
package solviza.activity.person;

import android.view.View;

import solviza.data.Common;

import util.misc.CustomToast;
import util.misc.utils;

class ConfirmCatchSubmitListener implements View.OnClickListener {
	ConfirmCatchActivity activity;

	ConfirmCatchSubmitListener(ConfirmCatchActivity main) {
		activity = main;
	}

	@Override
	public void onClick(View v) {
		if (activity.itemSelected) {
			// The invite_code extra from the launching intent is compared with the field as exact
			// text, untrimmed; a match means the user entered their own code.
			if (activity.getIntent().getStringExtra("invite_code").equals(activity.inviteCodeEdit.getText().toString()))
				CustomToast.showToast("不能抓捕自己", true, false);
			else {
				StringBuffer sb = new StringBuffer("");
				sb.append("/chopHand/request.json?&auth_token=");
				sb.append("&chop_id=");
				// chop_id is read from the intent as an int and becomes 0 when the extra is
				// absent.
				sb.append(activity.getIntent().getIntExtra("chop_id", 0));
				sb.append("&code=");
				// The code is URL-encoded because, unlike the numeric chop id, it is free text
				// placed in the query string.
				sb.append(utils.URLEncode(activity.inviteCodeEdit.getText().toString()));
				Common.GetSingletonsInstance().mMultiTaskManager.InvokeGetApi(sb.toString(), new ConfirmCatchSubmitResultListener(this), null, 0);
			}
		} else {
			activity.requestInviter();
		}
	}
}
