/*
 * Navigation bar handler for SnsPersonListActivity; the left button cancels and closes the screen.
 * The right button builds an invite_sns request from the sns_id extra and the selected keys and
 * values, shows a loading dialog and posts the request. SnsInvitePostListener then handles the
 * reply. With nothing selected it only shows a toast.
 */
package solviza.activity.person;

import android.app.Activity;

import solviza.data.Common;
import solviza.view.LoadingDialog;
import solviza.view.NavigationBar.NavigationBarClickListener;

import util.misc.CustomToast;

class SnsPersonListNavListener implements NavigationBarClickListener {
    final SnsPersonListActivity activity;

    SnsPersonListNavListener(SnsPersonListActivity a) {
        activity = a;
    }

    @Override
    public void onLeftButtonClick() {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }

    @Override
    public void onRightButtonClick() {
        // A null or empty selectedKeys list counts as nothing chosen.
        if (activity.selectedKeys != null && activity.selectedKeys.size() > 0) {
            StringBuffer buf = new StringBuffer();
            buf.append("/me/invite_sns.json?sns_id=");
            // sns_id defaults to 0 when the intent lacks that extra.
            buf.append(activity.getIntent().getLongExtra("sns_id", 0));
            buf.append("&invite_ids=");
            for (int i = 0; i < activity.selectedKeys.size(); i++) {
                if (i > 0) {
                    // "%2c" is the URL-encoded comma, so keys 11, 22 and 33 are joined as
                    // 11%2c22%2c33.
                    buf.append("%2c");
                }
                buf.append(activity.selectedKeys.get(i));
            }

            buf.append("&open_ids=");
            // open_ids are joined the same way, in the order of selectedValues.
            for (int i = 0; i < activity.selectedValues.size(); i++) {
                if (i > 0) {
                    buf.append("%2c");
                }
                buf.append(activity.selectedValues.get(i));
            }

            buf.append("&auth_token=");
            LoadingDialog loadingDialog = LoadingDialog.createLoadingDialog(activity);
            loadingDialog.setLoadingText("正在提交...");
            // Shown before the post so it stays visible while the request runs;
            // SnsInvitePostListener cancels it.
            loadingDialog.show();
            Common.GetSingletonsInstance().mMultiTaskManager.InvokePostApi(buf.toString(),
                    null, new SnsInvitePostListener(this, loadingDialog), null, 0);
        } else {
            CustomToast.showToast("还没有选择邀请的好友", false, false);
        }
    }

    @Override
    public void onCenterClick() {

    }
}
