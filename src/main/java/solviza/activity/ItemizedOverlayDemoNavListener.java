/*
 * Navigation bar handler for ItemizedOverlayDemo: the left button closes the screen; the center
 * and right buttons do nothing.
 */
package solviza.activity;

import solviza.view.NavigationBar.NavigationBarClickListener;

class ItemizedOverlayDemoNavListener implements NavigationBarClickListener {
	final ItemizedOverlayDemo demo;
	
	ItemizedOverlayDemoNavListener(ItemizedOverlayDemo demo) {
		this.demo = demo;
	}
	
	@Override
	public void onLeftButtonClick() {
		demo.finish();
	}

	@Override
	public void onCenterClick() {
		
	}

	@Override
	public void onRightButtonClick() {
		
	}
}
