/*
 * Click handler whose only effect is calling showOwnerMenu on CommodityDetailActivity; it performs
 * no reload itself.
 */
package solviza.activity.commodity;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {

	RefreshClickListener(CommodityDetailActivity commodityDetailActivity) {
		this.activity = commodityDetailActivity;
	}

	final CommodityDetailActivity activity;

	@Override
	public void onClick(View paramView) {
		this.activity.showOwnerMenu();
	}
}
