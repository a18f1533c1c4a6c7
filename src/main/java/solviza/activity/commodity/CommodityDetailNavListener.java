/*
 * Navigation bar callbacks for the commodity detail screen: the left button closes it, the right
 * button starts contacting the seller, and the center does nothing.
 */
package solviza.activity.commodity;

import solviza.view.NavigationBar.NavigationBarClickListener;

class CommodityDetailNavListener implements NavigationBarClickListener {
	
	final CommodityDetailActivity activity;
	CommodityDetailNavListener(CommodityDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCenterClick() {
		
	}

	@Override
	public void onLeftButtonClick() {
		// 0 is RESULT_CANCELED, so the caller sees a cancelled result.
		activity.setResult(0);
		activity.finish();
	}

	@Override
	public void onRightButtonClick() {
		activity.contactSeller();
	}

}
