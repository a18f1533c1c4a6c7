/*
 * Starts RectangleImageActivity for result with request code 110 when an item in a choice dialog
 * is picked, passing the caller's hash code and the source flag.
 */
package solviza.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

final class RectangleImageChoiceListener implements
		DialogInterface.OnClickListener {
	
	final Activity activity;
	final boolean source;

	RectangleImageChoiceListener(Activity activity, boolean source) {
		this.activity = activity;
		this.source = source;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent();
		intent.setClass(activity, RectangleImageActivity.class);
		intent.putExtra("invoker", activity.hashCode());
		intent.putExtra("source", source);
		// The static picker state is reset first. Item 0 sends type 9001, item 1 sends type 9000,
		// and any other index sends no type.
		RectangleImageActivity.initialized = false;
		RectangleImageActivity.pickedFilePath = null;
		switch (which) {
		case 0:
			intent.putExtra("type", 9001);
			break;
		case 1:
			intent.putExtra("type", 9000);
			break;
		}
		activity.startActivityForResult(intent, 110);	
	}
}
