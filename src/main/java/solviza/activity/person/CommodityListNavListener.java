/*
 * Navigation bar handler for the commodity list screen; the left button finishes the activity and
 * the other two callbacks are empty.
 */
package solviza.activity.person;

import solviza.view.NavigationBar.NavigationBarClickListener;

 class CommodityListNavListener  implements NavigationBarClickListener {
	
	CommodityListActivity activity;
	
	CommodityListNavListener(CommodityListActivity mContext) {
		this.activity = mContext;
	}

	@Override
	public void onLeftButtonClick() {
		activity.finish();
	}

	@Override
	public void onRightButtonClick() {	
	}

	@Override
	public void onCenterClick() {	
	}
}
