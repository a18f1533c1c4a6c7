/*
 * Stores the tag chosen in the post screen's selector as the activity's tagData and then toggles
 * the selector.
 */
package solviza.activity.post;

import solviza.view.ZTagSelectView.OnSelectListener;

class PostTagSelectedListener implements OnSelectListener {

	final PostCommodityActivity activity;

	PostTagSelectedListener(PostCommodityActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onSelected(Object tag) {
		activity.tagData = tag;

		activity.toggleTagSelectView();
	}

}
