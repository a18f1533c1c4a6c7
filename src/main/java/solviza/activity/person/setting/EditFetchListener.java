/*
 * Passes the server's company list to the edit screen: when the reply's code is 1, the result
 * array is merged into the activity's company adapter, but only if that adapter exists.
 */
package solviza.activity.person.setting;

import util.misc.AsyncTaskTransit;
import util.misc.JsonUtils;
import util.network.HttpManager;
import util.network.HttpManagerListener;
import util.network.HttpResult;

class EditFetchListener implements HttpManagerListener {
	EditFetchListener(EditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void httpUploadProgress(int count, int total, AsyncTaskTransit task) {

	}

	@Override
	public void httpDownloadProgress(int count, int total, AsyncTaskTransit task) {

	}

	@Override
	public void httpFinished(HttpManager manager, HttpResult result, AsyncTaskTransit task, int statusCode) {
		// A missing code defaults to -100 so it cannot be read as success; failures are dropped
		// with no toast.
		int code = JsonUtils.getInteger(result.mJson, "code", -100);
		if (code == 1) {
			// 将返回的结果交给适配器
			Object jarray = JsonUtils.getObject(result.mJson, "result");
			if (activity.mCompanyAdapter != null) {
				activity.mCompanyAdapter.mergeCompanies(jarray);
			}

		}
	}

	final EditActivity activity;

}
