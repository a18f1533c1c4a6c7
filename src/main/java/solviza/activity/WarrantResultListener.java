/*
 * Response handler for the warrant request. On code 1 it sets RESULT_OK, opens the post screen
 * with the returned url and the uploaded image url, and closes the face activity. Otherwise it
 * toasts the result's error text, or a network-error message when none is given.
 */
package solviza.activity;

import android.app.Activity;

import solviza.activity.person.PostArrestOrderActivity;

import util.misc.AsyncTaskTransit;
import util.misc.CustomToast;
import util.misc.JsonUtils;
import util.network.HttpManager;
import util.network.HttpManagerListener;
import util.network.HttpResult;

class WarrantResultListener implements HttpManagerListener {
	final RectangleFaceActivty activity;
	final String imageUrl;
	WarrantResultListener(RectangleFaceActivty a,String image){
		activity=a;
		imageUrl=image;
	}
	@Override
	public void httpDownloadProgress(int downloaded, int total,
			AsyncTaskTransit task) {
		
	}

	@Override
	public void httpFinished(HttpManager httpManager, HttpResult result,
			AsyncTaskTransit task, int responseCode) {
		Object o=JsonUtils.getObject(result.mJson, "result");
		// -100 is the fallback when code is absent, which routes the reply to the toast branch.
		int code = JsonUtils.getInteger(result.mJson, "code", -100);
		if (code == 1) {
			// The result is set before finish so that the caller receives RESULT_OK.
			activity.setResult(Activity.RESULT_OK);
			PostArrestOrderActivity.launch(activity, JsonUtils.getString(o, "url", ""),imageUrl);
			activity.finish();
		} else {
			CustomToast.showToast(JsonUtils.getString(o,"error",
					"网络链接异常，请稍后重试"), false, false);
		}
	}

	@Override
	public void httpUploadProgress(int uploaded, int total,
			AsyncTaskTransit task) {
		
	}

}
