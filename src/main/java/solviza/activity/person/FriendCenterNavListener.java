/*
 * Handles the friend center's navigation bar: the left button closes the activity, and the center
 * and right buttons do nothing.
 */
package solviza.activity.person;

import solviza.view.NavigationBar.NavigationBarClickListener;

/** <pre>好友中心页导航栏事件监听
 * </pre>
 */
class FriendCenterNavListener implements NavigationBarClickListener {
    final FriendCenterActivity activity;
    



    FriendCenterNavListener(
            FriendCenterActivity friendCenterActivity) {
        activity = friendCenterActivity;
    }



    @Override
    public void onCenterClick() {
    }



    @Override
    public void onLeftButtonClick() {
        activity.finish();
    }



    @Override
    public void onRightButtonClick() {
    }
}
