/*
 * Click handler that calls the activity's addImage, the same action ImageClickListener takes.
 */
package solviza.activity.post;

import android.view.View;

class ShowImagesClickListener implements View.OnClickListener {

	final BaseRepostCommodityActivity activity;

	ShowImagesClickListener(BaseRepostCommodityActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.addImage();
	}

}
