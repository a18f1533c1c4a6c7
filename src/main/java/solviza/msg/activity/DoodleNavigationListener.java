/*
 * Handles the doodle screen's navigation bar. The right button saves the drawing as a JPEG and
 * returns its path to the caller, and the left button cancels with no result.
 */
package solviza.msg.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import solviza.view.NavigationBar.NavigationBarClickListener;

class DoodleNavigationListener implements NavigationBarClickListener {

	final DoodleActivity activity;
	
	DoodleNavigationListener(DoodleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRightButtonClick() {

		
		Intent intent = new Intent();
		// The file name is "paint" plus the current time in milliseconds, with no extension, so
		// each save gets a new file in the paint cache directory.
		String path = activity.getPaintCachePath() + "/paint" + System.currentTimeMillis();
		activity.saveBitmapToFile(activity.paintView.getBitmap(), path, Bitmap.CompressFormat.JPEG, 80);
		// SessionActivity reads this "bmp" extra under request code 9002 and sends the file as a
		// photo message.
		intent.putExtra("bmp", path);
							
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}

	@Override
	public void onLeftButtonClick() {
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}

	@Override
	public void onCenterClick() {

	}

}
