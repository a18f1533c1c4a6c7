package solviza.activity.commodity;

import solviza.view.NavigationBar.NavigationBarClickListener;

/**
 * Back button that finishes the share page, with RESULT_CANCELED unless a share succeeded.
 */
class ShareNavigationListener implements NavigationBarClickListener {
    final ShareCommodityActivity activity;

    ShareNavigationListener(ShareCommodityActivity shareCommodityActivity) {
        activity = shareCommodityActivity;
    }

    public void onCenterClick() {
    }

    public void onLeftButtonClick() {
        if (!activity.shared)
            activity.setResult(0);
        activity.finish();
    }

    public void onRightButtonClick() {
    }
}
