/*
 * Navigation bar handler for DynamicActivity. Only the left (back) button acts: it closes the
 * activity. Center and right clicks are ignored.
 */
package solviza.activity.commodity;

import solviza.view.NavigationBar.NavigationBarClickListener;

class DynamicNavigationListener implements NavigationBarClickListener {
    final DynamicActivity activity;

    DynamicNavigationListener(DynamicActivity dynamicActivity) {
        activity = dynamicActivity;
    }

    public void onCenterClick() {
    }

    public void onLeftButtonClick() {
        activity.finish();
    }

    public void onRightButtonClick() {
    }
}
