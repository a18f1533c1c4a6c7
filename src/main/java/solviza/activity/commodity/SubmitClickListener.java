/*
 * Forwards a tap on the upload button to the upload activity's submit method.
 */
package solviza.activity.commodity;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {
    final UploadExpressPhotoActivity activity;

    SubmitClickListener(UploadExpressPhotoActivity paramUploadExpressPhotoActivity) {
        activity = paramUploadExpressPhotoActivity;
    }

    public void onClick(View v) {
        activity.submit();
    }
}
