/*
 * Click handler that asks the activity to add an image whenever the attached view is tapped.
 */
package solviza.activity.post;

import android.view.View;

class ImageClickListener implements View.OnClickListener {

	final BaseRepostCommodityActivity activity;

	ImageClickListener(BaseRepostCommodityActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.addImage();
	}

}
