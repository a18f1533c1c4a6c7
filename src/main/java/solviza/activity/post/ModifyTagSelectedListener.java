/*
 * Stores the tag picked in the modify screen's selector on the activity, then launches the POI
 * selector right after.
 */
package solviza.activity.post;

import solviza.view.ZTagSelectView.OnSelectListener;

class ModifyTagSelectedListener implements OnSelectListener {

	final ModifyTagNavigationListener parent;

	ModifyTagSelectedListener(ModifyTagNavigationListener parent) {
		super();
		this.parent = parent;
	}

	@Override
	public void onSelected(Object tag) {
		parent.activity.tag = tag;
		parent.activity.launchPoiSelector();
	}

}
