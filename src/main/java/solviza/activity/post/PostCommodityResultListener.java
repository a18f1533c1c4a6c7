/*
 * Handles the server reply to posting a new commodity. On code 1 it dismisses the loading dialog,
 * runs a tqb1 action carrying the first image URL, finishes the activity, drops the draft, stores
 * the poi in preferences, empties commodityData and, when snsView.isShareToWX() is true, runs the
 * action named in the reply. Other codes cancel the dialog and show the error text.
 */
package solviza.activity.post;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.HashMap;

import solviza.MyApplication;
import solviza.activity.TabBarContainerActivity;
import solviza.view.LoadingDialog;

import util.misc.ActionManager;
import util.misc.AsyncTaskTransit;
import util.misc.CustomToast;
import util.misc.JsonUtils;
import util.network.HttpManager;
import util.network.HttpManagerListener;
import util.network.HttpResult;

class PostCommodityResultListener implements HttpManagerListener {
	final LoadingDialog dialog;
	final PostCommodityActivity activity;

	PostCommodityResultListener(PostCommodityActivity activity,
			LoadingDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void httpDownloadProgress(int DownloadedSize, int totalSize,
			AsyncTaskTransit transit) {
	}

	@Override
	public void httpFinished(HttpManager sender, HttpResult result,
			AsyncTaskTransit transit, int requestCode) {
		int code = JsonUtils.getInteger(result.mJson, "code", -100);
		if (code == 1) {
			dialog.dismiss();
			CustomToast.showToast("发布成功", true, false);

			// firstURL is read from the first element of the images array; postData gets a url
			// entry only when firstURL is not null, otherwise it carries just type bindhint.
			String firstURL = JsonUtils.getString(JsonUtils.getObject(
					activity.commodityData.get("images"), 0), "url", null);

			HashMap<String, String> postData = new HashMap<String, String>();
			postData.put("type", "bindhint");
			if (firstURL != null) {
				postData.put("url", firstURL);
			}
			TabBarContainerActivity.DoAction(activity, "tqb1", postData);

			activity.finish();

			// remove draft
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(MyApplication.mInstance);
			SharedPreferences.Editor e = prefs.edit();
			e.remove(PostCommodityActivity.draftKey()).commit();

			// The poi is saved as a string under the key poi through the same editor, after the
			// draft removal has been committed.
			e.putString("poi", activity.commodityData.get("poi").toString())
					.commit();

			// commodityData is cleared only after the first image URL and the poi have been read
			// from it.
			activity.commodityData.clear();

			if (activity.snsView.isShareToWX()) {
				Object currentObject = JsonUtils.getObject(result.mJson,
						"result");
				// The share action is read from the reply's result object, defaulting to an empty
				// string, and handed to ActionManager.
				String action = JsonUtils.getString(currentObject, "action", "");
				ActionManager.doAction(activity, action);
			}

		} else {
			dialog.cancel();
			CustomToast.showToast(JsonUtils.GetError(result.mJson, requestCode),
					false, false);
		}
	}

	@Override
	public void httpUploadProgress(int UploadedSize, int totalSize,
			AsyncTaskTransit transit) {
	}
}
