/*
 * Handles the reply to a profile save. It cancels the loading dialog, and on code 1 shows a
 * success toast. It then copies each field the user changed into the cached account data through
 * the activity's setters, skipping fields still at their unset marker. Otherwise it toasts the
 * error derived from the reply and status code.
 */
package solviza.activity.person.setting;

import solviza.view.LoadingDialog;

import util.misc.AsyncTaskTransit;
import util.misc.CustomToast;
import util.misc.JsonUtils;
import util.network.HttpManager;
import util.network.HttpManagerListener;
import util.network.HttpResult;

class EditSaveListener implements HttpManagerListener {
	EditSaveListener(EditActivity activity, LoadingDialog d) {
		this.activity = activity;
		this.dialog = d;
	}

	@Override
	public void httpUploadProgress(int count, int total, AsyncTaskTransit task) {

	}

	@Override
	public void httpDownloadProgress(int count, int total, AsyncTaskTransit task) {

	}

	@Override
	public void httpFinished(HttpManager manager, HttpResult result, AsyncTaskTransit task, int statusCode) {
		dialog.cancel();
		int code = JsonUtils.getInteger(result.mJson, "code", -100);
		if (code == 1) {
			CustomToast.showToast("保存成功", true, false);

			if (activity.mName != "") {
				activity.setAccountString("name", activity.mName);
			}
			if (activity.mJob != "") {
				activity.setAccountString("job", activity.mJob);
			}
			if (activity.mSignature != "") {
				activity.setAccountString("sig", activity.mSignature);
			}
			if (activity.mPoi != null) {
				activity.setAccountObject("poi", activity.mPoi);
			}
			if (activity.mSex != -1) {
				activity.setAccountInt("sex", activity.mSex);
			}
			if (activity.mBirthday != -1) {
				// The account stores seconds, so the millisecond value is divided by 1000.
				activity.setAccountLong("birthday", activity.mBirthday / 1000);// mBirthday记录的是毫秒数

				long now = System.currentTimeMillis() / 1000;
				long birthday = activity.mBirthday / 1000;
				long diff = now - birthday;
				// Integer division truncates at each step, so age counts whole 365-day years: a
				// diff of 946,080,000 seconds gives 262800 hours, 10950 days, then 30.
				int age = (int) Math.round(diff / 3600 / 24 / 365);
				activity.setAccountInt("age", age);
			}
			// mAge is reset after every successful save, whichever fields changed.
			activity.mAge = 0;
			if (activity.mOrganization != "") {
				activity.setAccountString("orgnization", activity.mOrganization);
			}

		} else {
			String error = JsonUtils.GetError(result.mJson, statusCode);
			CustomToast.showToast(error, false, false);
		}
	}

	final LoadingDialog dialog;
	final EditActivity activity;

}
