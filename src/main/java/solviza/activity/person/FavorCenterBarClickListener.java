/*
 * Navigation-bar callbacks for FavorCenter. The left button closes the screen through finish, and
 * center and right clicks are ignored.
 */
package solviza.activity.person;

import solviza.view.NavigationBar;

class FavorCenterBarClickListener implements NavigationBar.NavigationBarClickListener {
	final FavorCenter center;
	FavorCenterBarClickListener(FavorCenter c) {center = c;}
	@Override
	public void onCenterClick() {
	}

	@Override
	public void onLeftButtonClick() {
		center.finish();
	}

	@Override
	public void onRightButtonClick() {
	}
};
