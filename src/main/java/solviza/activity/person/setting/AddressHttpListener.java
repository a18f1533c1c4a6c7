/*
 * Receives the HTTP callback for an address request on behalf of AddressActivity and, when the
 * response JSON reports success, hands its result object to the activity; the progress callbacks
 * do nothing.
 */
package solviza.activity.person.setting;

import util.misc.AsyncTaskTransit;
import util.misc.JsonUtils;
import util.network.HttpManager;
import util.network.HttpManagerListener;
import util.network.HttpResult;

class AddressHttpListener implements HttpManagerListener {

	final AddressActivity activity;

	AddressHttpListener(AddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void httpDownloadProgress(int arg0, int arg1, AsyncTaskTransit arg2) {
	}

	@Override
	public void httpFinished(HttpManager manager, HttpResult result, AsyncTaskTransit pvParam, int dwErrorNo) {
		// A missing code field reads as 0, so only an explicit code of 1 updates the address;
		// every other response, including errors, is dropped without feedback.
		int code = JsonUtils.getInteger(result.mJson, "code", 0);
		if (code == 1) {
			// 更新地址
			activity.setAddressInfo(JsonUtils.getObject(result.mJson, "result"));
		}
	}

	@Override
	public void httpUploadProgress(int arg0, int arg1, AsyncTaskTransit arg2) {
	}
}
