/*
 * Main-thread handler for face-detection results: it always hides the scan line first. Message 1
 * (no face, or the detector failed) shows a retry/cancel alert, and message 2 (face found) starts
 * the upload.
 */
package solviza.activity;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;

class FaceDetectHandler extends Handler {
	final RectangleFaceActivty activity;
	FaceDetectHandler(RectangleFaceActivty a){
		activity=a;
	}
	
	public void handleMessage(Message msg) {
		activity.scanLine.setVisibility(View.GONE);
		switch (msg.what) {
		case 1:
			// Not cancelable, so Back cannot dismiss it and one of the two button listeners always
			// runs.
			new AlertDialog.Builder(activity)
					.setMessage(
							"请拍摄正面照片，否则探测器会当成火星人，无法检测出准确结果！")
					.setTitle("这是火星人吗？")
					.setNegativeButton("重新上传", new FaceDialogRetryListener(this))
					.setPositiveButton("取消", new FaceDialogCancelListener(this))
					.setCancelable(false).show();
			break;
		case 2:
			activity.uploadImage();
			break;
		default:
			break;
		}
	}
}
