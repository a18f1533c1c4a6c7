/*
 * Action callback that closes the upload page only when the action reports result code 1. Any
 * other code leaves the page open.
 */
package solviza.activity.commodity;

import solviza.data.action.ActionListener;

class FinishOnSuccessListener implements ActionListener {
    final UploadExpressPhotoActivity activity;

    FinishOnSuccessListener(UploadExpressPhotoActivity uploadExpressPhotoActivity) {
        activity = uploadExpressPhotoActivity;
    }

    public void Finished(int paramInt) {
        if (paramInt == 1)
            activity.finish();
    }
}
