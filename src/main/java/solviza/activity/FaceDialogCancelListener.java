/*
 * Cancel button of the no-face alert: dismisses the dialog and closes the face activity through
 * the handler's activity reference.
 */
package solviza.activity;

import android.content.DialogInterface;

class FaceDialogCancelListener implements DialogInterface.OnClickListener {
	final FaceDetectHandler handler;
	FaceDialogCancelListener(FaceDetectHandler h){
		handler=h;
	}
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		handler.activity.finish();
	}
}
