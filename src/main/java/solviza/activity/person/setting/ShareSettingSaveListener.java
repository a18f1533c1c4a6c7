/*
 * Handles the reply to saving auto-share settings. On code 1 it shows a success toast. If the
 * shared data factory holds a ShareSetting, that object's data is replaced with the parsed JSON
 * text given to the constructor and its cache is written. Otherwise it toasts the error derived
 * from the reply and status code.
 */
package solviza.activity.person.setting;

import android.util.Log;

import solviza.data.Common;
import solviza.data.ShareSetting;

import util.misc.AsyncTaskTransit;
import util.misc.CustomToast;
import util.misc.JsonUtils;
import util.network.HttpManager;
import util.network.HttpManagerListener;
import util.network.HttpResult;

class ShareSettingSaveListener implements HttpManagerListener {
	ShareSettingSaveListener(AutoShareSettingActivity activity, String json) {
		this.activity = activity;
		this.jsonText = json;
	}

	@Override
	public void httpUploadProgress(int count, int total, AsyncTaskTransit task) {

	}

	@Override
	public void httpDownloadProgress(int count, int total, AsyncTaskTransit task) {

	}

	@Override
	public void httpFinished(HttpManager manager, HttpResult result, AsyncTaskTransit task, int statusCode) {
		Log.v("setting", "result=" + result.mJson);
		int code = JsonUtils.getInteger(result.mJson, "code", -100);
		if (code == 1) {
			CustomToast.showToast("设置成功", true, false);

			ShareSetting setting = (ShareSetting) Common.GetSingletonsInstance().mDataFactory.FindData(ShareSetting.class, null);
			if (setting != null) {
				// The local copy is rebuilt from the constructor's JSON text, not from the reply
				// body.
				setting.setData(JsonUtils.Parse(jsonText));
				setting.saveCache();
			}
		} else {
			String error = JsonUtils.GetError(result.mJson, statusCode);
			CustomToast.showToast(error, false, false);
		}

	}

	final String jsonText;
	final AutoShareSettingActivity activity;
}
