/*
 * Dialog click handler that passes the commodity data captured at construction to
 * WXUtils.sendToWXWithCommodity. Item index 0 sends with the session flag true and index 1 with it
 * false. Any other index does nothing. WXUtils.showWXDialog attaches it to a two-item list.
 */
package util.share;

import android.content.DialogInterface;
import android.graphics.Bitmap;

final class CommodityShareDialogListener implements DialogInterface.OnClickListener {
	final String title;
	final String webpageUrl;
	final String description;
	final Bitmap bitmap;
	final long commodityId;

	CommodityShareDialogListener(String title,
			final String webpageUrl, final String description, final Bitmap bitmap,
			final long commodityId) {
		this.title = title;
		this.webpageUrl = webpageUrl;
		this.description = description;
		this.bitmap = bitmap;
		this.commodityId = commodityId;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == 0 ) {
			WXUtils.sendToWXWithCommodity(true, title, webpageUrl, description,
					bitmap, commodityId);
		}
		else if (which == 1) {
			WXUtils.sendToWXWithCommodity(false, title, webpageUrl, description,
					bitmap, commodityId);
		}
	}
}
