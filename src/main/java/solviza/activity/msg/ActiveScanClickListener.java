/*
 * Opens the QR capture screen for a result with request code 100; ActiveActivity.onActivityResult
 * handles the decoded text without checking that code.
 */
package solviza.activity.msg;

import android.content.Intent;
import android.view.View;

import util.activity.qr.CaptureActivity;

class ActiveScanClickListener implements View.OnClickListener
{
	final ActiveActivity activity;
	ActiveScanClickListener( ActiveActivity activity )
	{
		this.activity = activity;
	}
	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		intent.setClass(activity.getBaseContext(), CaptureActivity.class);
		activity.startActivityForResult(intent, 100);
	}
}
