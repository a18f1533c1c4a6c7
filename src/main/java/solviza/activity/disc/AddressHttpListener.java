/*
 * Handles the reply to an HTTP request made for a GPSFragment: on success it writes the returned
 * address into the static CommodityList.mAddress, then calls addressUpdated so the fragment can
 * read the new value.
 */
package solviza.activity.disc;

import solviza.data.CommodityList;

import util.misc.AsyncTaskTransit;
import util.misc.JsonUtils;
import util.network.HttpManager;
import util.network.HttpManagerListener;
import util.network.HttpResult;

class AddressHttpListener implements HttpManagerListener {
	final GPSFragment fragment;

	AddressHttpListener(GPSFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void httpDownloadProgress(int current, int total, AsyncTaskTransit transit) {
	}

	@Override
	public void httpFinished(HttpManager http, HttpResult result, AsyncTaskTransit transit, int current) {
		// Only code 1 counts as success; a missing code defaults to -100, so the stored address
		// stays unchanged.
		if (JsonUtils.getInteger(result.mJson, "code", -100) == 1) {
			Object result_JsonObject = JsonUtils.getObject(result.mJson, "result");
			CommodityList.mAddress = JsonUtils.getString(result_JsonObject, "address", "");
			fragment.addressUpdated();
		}
	}

	@Override
	public void httpUploadProgress(int current, int total, AsyncTaskTransit transit) {
	}
}
