/*
 * Stores the tag picked in the tag view on the activity and reopens the POI selector, reaching the
 * activity through the navigation listener that built it.
 */
package solviza.activity.distribute;

import solviza.view.ZTagSelectView.OnSelectListener;

class ModifyDistributeTagSelectListener implements
		OnSelectListener {
	
	final ModifyDistributeNavClickListener	parent;
	
	ModifyDistributeTagSelectListener( ModifyDistributeNavClickListener parent )
	{
		this.parent = parent;
	}
	
	@Override
	public void onSelected(Object tag) {
		parent.activity.tag = tag;
		parent.activity.openPoiSelector();
	}

}
