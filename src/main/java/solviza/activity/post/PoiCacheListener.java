/*
 * Handles a reply carrying a POI: on code 1 it may fill commodityData's poi from the reply's
 * result object, then refreshes the POI view; other codes change nothing.
 */
package solviza.activity.post;

import util.misc.AsyncTaskTransit;
import util.misc.JsonUtils;
import util.network.HttpManager;
import util.network.HttpManagerListener;
import util.network.HttpResult;

class PoiCacheListener implements HttpManagerListener {
	final BaseRepostCommodityActivity activity;

	PoiCacheListener(BaseRepostCommodityActivity activity) {
		super();
		this.activity = activity;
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
			Object poi = activity.commodityData.get("poi");
			Object new_poi = JsonUtils.getObject(result.mJson, "result");
			// An existing poi is never overwritten and a null result is not stored, so a place
			// already set survives; the view is still updated on every successful reply.
			if (poi == null && new_poi != null) {
				activity.commodityData.put("poi", new_poi);
			}

			activity.updatePoiView();
		}
	}

	@Override
	public void httpUploadProgress(int UploadedSize, int totalSize,
			AsyncTaskTransit transit) {

	}
}
