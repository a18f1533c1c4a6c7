/*
 * Navigation bar handler for the upload page. Back sets RESULT_CANCELED (0) and closes the page
 * through finishPage. Center and right clicks do nothing.
 */
package solviza.activity.commodity;

import solviza.view.NavigationBar.NavigationBarClickListener;

class UploadNavigationListener implements NavigationBarClickListener {
    final UploadExpressPhotoActivity activity;

    UploadNavigationListener(UploadExpressPhotoActivity paramUploadExpressPhotoActivity) {
        activity = paramUploadExpressPhotoActivity;
    }

    public void onCenterClick() {
    }

    public void onLeftButtonClick() {
        activity.setResult(0);
        activity.finishPage();
    }

    public void onRightButtonClick() {
    }
}
