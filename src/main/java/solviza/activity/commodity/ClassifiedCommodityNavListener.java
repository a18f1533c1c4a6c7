/*
 * Navigation bar callbacks for the classified commodity screen: the left button closes the
 * activity, and center and right taps are ignored.
 */
package solviza.activity.commodity;

import solviza.view.NavigationBar.NavigationBarClickListener;

class ClassifiedCommodityNavListener implements NavigationBarClickListener {
	
	final ClassifiedCommodityActivity activity;
	ClassifiedCommodityNavListener(ClassifiedCommodityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCenterClick() {
		
	}

	@Override
	public void onLeftButtonClick() {
		activity.finish();
	}

	@Override
	public void onRightButtonClick() {
		
	}

}
