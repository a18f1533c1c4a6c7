/*
 * Button handler for the caught-list fragment that works in two phases. While no inviter is loaded
 * it asks the fragment to look one up; once CaughtListLoadListener has filled the fields and set
 * loaded, it sends the identity-check request.
 */
package solviza.activity.person;

import android.view.View;

import solviza.data.Common;

import util.misc.CustomToast;

class CaughtListClickListener implements View.OnClickListener{
	CaughtListFragment fragment;
	CaughtListClickListener(CaughtListFragment f){fragment = f;}
	
	public void onClick(View v) {
		if (fragment.loaded) {
			// The fragment's own invite code is stored as a long argument and compared as text
			// with the trimmed input, so a match means the user entered their own code.
			if (String.valueOf(fragment.getArguments().getLong("invite_code")).equals(fragment.inviteCodeInput.getText().toString().trim()))
				CustomToast.showToast("不能抓捕自己", true, false);
			else {
				// pendingId comes from the lookup's person_id, which is 0 when absent, and is -1
				// after a check has been sent.
				if (fragment.pendingId <= 0) {
					CustomToast.showToast("你没有填写疑犯编号，无法验证疑犯身份", false, false);
					return;
				}
				StringBuffer sb = new StringBuffer("");
				sb.append("/chopHand/request.json?&auth_token=");
				sb.append("&code=");
				sb.append(fragment.pendingId);
				Common.GetSingletonsInstance().mMultiTaskManager.InvokeGetApi(sb.toString(), new CaughtCheckResultListener(this), null, 0);
			}
		} else
			fragment.queryInviter();
	}	
}
