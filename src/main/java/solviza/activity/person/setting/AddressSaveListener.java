/*
 * Handles the server reply to an address save. It closes the loading dialog first. On code 1 it
 * stores the returned formatted address in default shared preferences, sets has_receive_address to
 * 1 in the account's own data, and finishes the activity with RESULT_OK. On any other code it
 * shows the reply's error text, or a fallback text, in a toast.
 */
package solviza.activity.person.setting;

import android.app.Activity;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

import solviza.MyApplication;
import solviza.data.Common;
import solviza.view.LoadingDialog;

import util.misc.AsyncTaskTransit;
import util.misc.CustomToast;
import util.misc.JsonUtils;
import util.network.HttpManager;
import util.network.HttpManagerListener;
import util.network.HttpResult;

class AddressSaveListener implements HttpManagerListener {
	AddressSaveListener(AddressActivity activity, LoadingDialog loadingDialog) {
		this.activity = activity;
		this.dialog = loadingDialog;
	}

	@Override
	public void httpUploadProgress(int count, int total, AsyncTaskTransit task) {

	}

	@Override
	public void httpDownloadProgress(int count, int total, AsyncTaskTransit task) {

	}

	@Override
	public void httpFinished(HttpManager manager, HttpResult result, AsyncTaskTransit task, int statusCode) {

		dialog.dismiss();
		// A missing or unreadable code falls back to 0, which takes the failure branch like any
		// value other than 1.
		int code = JsonUtils.getInteger(result.mJson, "code", 0);
		if (code == 1) {
			// 保存自己的地址
			Editor editor = PreferenceManager.getDefaultSharedPreferences(MyApplication.mInstance).edit();
			Object result2 = JsonUtils.getObject(result.mJson, "result");
			String address = JsonUtils.getString(result2, "formatted_address", null);
			// The key includes the person ID, so person ID 42 gives the key address42 and each
			// account on the device keeps its own address.
			editor.putString("address" + Common.GetSingletonsInstance().getAccount().getPersonID(), address);
			editor.commit();

			activity.setResult(Activity.RESULT_OK);
			JsonUtils.setInteger(Common.GetSingletonsInstance().getAccount().getMe().getData(), "has_receive_address", 1);
			activity.finish();
		} else {
			String error = JsonUtils.getString(result.mJson, "error", "提交失败");
			CustomToast.showToast(error, false, false);
		}

	}

	final LoadingDialog dialog;
	final AddressActivity activity;

}
