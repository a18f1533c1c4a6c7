/*
 * Retry button of the no-face alert: clears the stored capture path and URI and re-enables touch.
 * It then reopens the camera (type 0, also the default) or the gallery (type 1), as set in the
 * launching intent.
 */
package solviza.activity;

import android.content.DialogInterface;

class FaceDialogRetryListener implements DialogInterface.OnClickListener {
	final FaceDetectHandler handler;
	FaceDialogRetryListener(FaceDetectHandler h){
		handler = h;
	}
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		handler.activity.scanLine.clearAnimation();
		RectangleFaceActivty.filePath = null;
		RectangleFaceActivty.captureUri = null;
		handler.activity.touchable = true;
		// Any other type value opens neither, leaving the user on the current screen.
		int type = handler.activity.getIntent().getIntExtra("type",
				0);
		if (type == 0) {
			handler.activity.openCamera();
		} else if (type == 1) {
			handler.activity.openGallery();
		}
	}
}
