/*
 * Action completion callback that finishes UploadExpressPhotoActivity only when the result is 1.
 * Any other result leaves the screen open.
 */
package solviza.activity.commodity;

import solviza.data.action.ActionListener;

class FinishOnSuccessListener2 implements ActionListener {

	FinishOnSuccessListener2(UploadExpressPhotoActivity uploadExpressPhotoActivity) {
		this.activity = uploadExpressPhotoActivity;
	}

	final UploadExpressPhotoActivity activity;

	@Override
	public void Finished(int result) {
		if (result == 1) {
			this.activity.finish();
		}
	}
}
