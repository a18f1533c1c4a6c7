/*
 * Handles the POI lookup response. On code 1 it stores the returned result as content "poi" only
 * when no POI is set yet, so an existing choice is kept. It then refreshes the POI button. Any
 * other code, including a missing one (read as -100), is ignored, and the progress callbacks do
 * nothing.
 */
package solviza.activity.distribute;

import util.misc.AsyncTaskTransit;
import util.misc.JsonUtils;
import util.network.HttpManager;
import util.network.HttpManagerListener;
import util.network.HttpResult;

class PoiLoadListener implements HttpManagerListener {

	final BaseDistributionCommodityActivity activity;

	PoiLoadListener(BaseDistributionCommodityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void httpDownloadProgress(int current, int total,
			AsyncTaskTransit result) {

	}

	@Override
	public void httpFinished(HttpManager http, HttpResult result,
			AsyncTaskTransit transit, int resultValue) {

		if (JsonUtils.getInteger(result.mJson, "code", -100) == 1) {
			Object poi = activity.content.get("poi");
			Object returnPoi = JsonUtils.getObject(result.mJson, "result"); // 返回的
			if (poi == null && returnPoi != null) { // 如果poi为空
				activity.content.put("poi", returnPoi);
			}
			activity.updatePoiButton();
		}
	}

	@Override
	public void httpUploadProgress(int current, int total,
			AsyncTaskTransit result) {

	}

}
