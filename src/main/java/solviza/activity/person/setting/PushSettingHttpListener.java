/*
 * Handles the response to the push-settings upload. A code of 1 shows a success toast and, if the
 * data factory holds a Preference, replaces its data with the uploaded JSON and saves it to cache;
 * any other code shows the error text from JsonUtils.GetError as a toast.
 */
package solviza.activity.person.setting;

import solviza.data.Common;
import solviza.data.Preference;

import util.misc.AsyncTaskTransit;
import util.misc.CustomToast;
import util.misc.JsonUtils;
import util.network.HttpManager;
import util.network.HttpManagerListener;
import util.network.HttpResult;

class PushSettingHttpListener implements HttpManagerListener {

	final PushActivity pushActivity;
	final String settingJson;

	PushSettingHttpListener(PushActivity pushActivity, String setting) {
		this.pushActivity = pushActivity;
		this.settingJson = setting;
	}

	@Override
	public void httpDownloadProgress(int arg0, int arg1, AsyncTaskTransit arg2) {
	}

	@Override
	public void httpFinished(HttpManager manager, HttpResult result, AsyncTaskTransit pvParam, int dwErrorNo) {
		// A missing code reads as -100, which falls into the failure branch.
		int code = JsonUtils.getInteger(result.mJson, "code", -100);
		if (code == 1) {
			// 修改成功
			CustomToast.showToast("设置成功", true, false);

			// 修改preference
			Preference preference = (Preference) Common.GetSingletonsInstance().mDataFactory
					.FindData(Preference.class, null);
			// When FindData returns null, the success toast still shows but no local copy is
			// updated.
			if (preference != null) {
				preference.setData(JsonUtils.Parse(settingJson));
				preference.saveCache();
			}
		} else {
			// 失败
			CustomToast.showToast(JsonUtils.GetError(result.mJson, dwErrorNo), false, false);
		}
	}

	@Override
	public void httpUploadProgress(int arg0, int arg1, AsyncTaskTransit arg2) {
	}

}
