/*
 * Handles the navigation bar on the third-party account link page: the left button closes the page
 * with a cancelled result, and the other buttons do nothing.
 */
package solviza.activity.person;

import android.app.Activity;

import solviza.view.NavigationBar.NavigationBarClickListener;

/** <pre>绑定第三方账号页的导航栏事件监听
 * </pre>
 */
class LinkSnsNavListener implements NavigationBarClickListener {
    final LinkSnsActivity activity;

    LinkSnsNavListener(LinkSnsActivity linkSnsActivity) {
        activity = linkSnsActivity;
    }

    @Override
    public void onCenterClick() {
        
    }

    @Override
    public void onLeftButtonClick() {
        // The result is set before finish so that the caller receives RESULT_CANCELED.
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }

    @Override
    public void onRightButtonClick() {
        
    }
}
