/*
 * Forwards a tap on the skip text to the upload activity's skip method.
 */
package solviza.activity.commodity;

import android.view.View;

class SkipClickListener implements View.OnClickListener {
    final UploadExpressPhotoActivity activity;

    SkipClickListener(UploadExpressPhotoActivity paramUploadExpressPhotoActivity) {
        activity = paramUploadExpressPhotoActivity;
    }

    public void onClick(View v) {
        activity.skip();
    }
}
