/*
 * Merges each poll result into the commodity's data, redraws either only the bid preview and price
 * or the whole view, and reloads the commodity when the polled status differs.
 */
package solviza.activity.commodity;

import util.misc.JsonUtils;
import util.misc.PollingManager.PollingListener;

class PollingResultListener implements PollingListener {
	
	final CommodityDetailActivity activity;
	PollingResultListener(CommodityDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPollingFinished(Object data) {
		int price = JsonUtils.getInteger(activity.commodity.getData(), "top_price", 0);
		int bidNum = JsonUtils.getInteger(activity.commodity.getData(), "bid_num", 0);
		// Stored values serve as fallbacks, so if the result lacks top_price, a stored 120 stays
		// 120.
		JsonUtils.setInteger(activity.commodity.getData(), "top_price", JsonUtils.getInteger(data, "top_price", price));
		JsonUtils.setInteger(activity.commodity.getData(), "bid_num", JsonUtils.getInteger(data, "bid_num", bidNum));
		JsonUtils.setObject(activity.commodity.getData(), "bid_preview", JsonUtils.getObject(data, "bid_preview"));
		// When the preview is showing, only it and the price are redrawn.
		if (activity.bidPreviewShown) {
			activity.fillBidPreview();
			activity.setPriceText(JsonUtils.getInteger(activity.commodity.getData(), "top_price", 0));
		} else {
			activity.refreshViews();
		}
		// reload the whole commodity when its status changed on the server
		int status = JsonUtils.getInteger(activity.commodity.getData(), "status", 0);
		// A result without status reads as 0, so it triggers a reload whenever the stored status
		// is nonzero.
		int status2 = JsonUtils.getInteger(data, "status", 0);
		if (status != status2)
			activity.commodity.refresh(this.hashCode());
	}

}
