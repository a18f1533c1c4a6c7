/*
 * Navigation bar handler for the bid center; the left button closes the screen and the other two
 * callbacks do nothing.
 */
package solviza.activity.person;

import solviza.view.NavigationBar.NavigationBarClickListener;

class BidCenterNavListener implements NavigationBarClickListener{
	BidCenter	center;
	BidCenterNavListener(BidCenter c){center = c; }
	
	@Override
	public void onLeftButtonClick() {
		center.finish();
	}

	@Override
	public void onRightButtonClick() {
		
	}

	@Override
	public void onCenterClick() {
		
	}
}
