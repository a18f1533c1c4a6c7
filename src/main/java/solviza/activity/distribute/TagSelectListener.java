/*
 * Stores the tag picked in the selector as the activity's ztag, then calls toggleTagSelector on
 * the activity.
 */
package solviza.activity.distribute;

import solviza.view.ZTagSelectView.OnSelectListener;

class TagSelectListener implements OnSelectListener {

	final DistributeCommodityActivity activity;

	TagSelectListener(DistributeCommodityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSelected(Object content) {
		activity.ztag = content; // 存下来重新赋值
		activity.toggleTagSelector();
	}
}
