/*
 * Applies a pick from the distance dialog: the string at Commodity.mDistanceStrings[which] becomes
 * both the limit button's text and the limit value in the settings map.
 */
package solviza.activity.post;

import android.content.DialogInterface;

import solviza.data.Commodity;

class DistanceChoiceListener implements DialogInterface.OnClickListener {

	final PostSettingActivity activity;

	DistanceChoiceListener(PostSettingActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.limitButton
				.setText(Commodity.mDistanceStrings[which]);
		activity.settings.put("limit",
				Commodity.mDistanceStrings[which]);
	}
}
