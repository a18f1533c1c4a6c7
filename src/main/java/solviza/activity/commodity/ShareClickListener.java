/*
 * Checks and sends a commodity share from ShareCommodityActivity. It requires a comment and at
 * least one target: a social network or WeChat. Social networks are shared through one POST whose
 * result is handled by ShareResultListener. WeChat is shared separately on the device, with the
 * commodity image. When both targets are chosen, both paths run.
 */
package solviza.activity.commodity;

import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import solviza.data.Common;
import solviza.view.ImageDownloadView;
import solviza.view.LoadingDialog;

import util.share.WXUtils;
import util.misc.CustomToast;
import util.misc.utils;

class ShareClickListener implements View.OnClickListener {
    final ShareCommodityActivity activity;

    ShareClickListener(ShareCommodityActivity shareCommodityActivity) {
        activity = shareCommodityActivity;
    }

    public void onClick(View paramView) {
        EditText commentText = (EditText) activity.findViewById(R.id.commodity_edit);
        String mainActivity = commentText.getText().toString();
        // An empty comment stops the share before any target is checked.
        if (TextUtils.isEmpty(mainActivity)) {
            CustomToast.showToast("分享宝贝，说几句吧 ", false, false);
        } else {
            String identies = activity.snsSelectView.selectSnsString();
            // The share goes on if either a network id string or the WeChat option is selected.
            if (TextUtils.isEmpty(identies) && !activity.snsSelectView.isShareToWX()) {
                CustomToast.showToast("请选择要分享到的社交网站", false, false);
            } else {
                if (!TextUtils.isEmpty(identies)) {
                    // The user's text is URL-encoded so spaces and symbols survive in the query
                    // string. A missing commodity id extra becomes 0.
                    String url = "/commodity/share.json?commodity_id=" + String.valueOf(activity.getIntent().getLongExtra("commodity_id", 0L)) + "&auth_token=&say=" + utils.URLEncode(mainActivity);

                    // The selected network ids go in the "sns_ids" parameter exactly as returned
                    // by the select view.
                    String clientUrl = url + "&sns_ids=" + identies;

                    LoadingDialog dialog = LoadingDialog.createLoadingDialog(activity);
                    dialog.setLoadingText("正在提交...");
                    dialog.show();

                    // The loading dialog is passed to the result listener, which closes it when
                    // the request finishes.
                    Common.GetSingletonsInstance().mMultiTaskManager.InvokePostApi(clientUrl, null, new ShareResultListener(this, dialog), null, 0);
                }
                if (activity.snsSelectView.isShareToWX()) {
                    // The image view's drawable must be a BitmapDrawable for this cast and
                    // getBitmap to work.
                    BitmapDrawable bitmapDrawable = (BitmapDrawable) ((ImageDownloadView) activity.findViewById(R.id.commodity_image)).getDrawable();
                    // The share text is read again from the same edit field, so it matches the
                    // text checked above.
                    WXUtils.sendToWXWithCommodity(false, activity.getIntent().getStringExtra("leige"), "麦圈换物", ((EditText) activity.findViewById(R.id.commodity_edit)).getText().toString(), bitmapDrawable.getBitmap(), activity.getIntent().getLongExtra("commodity_id", 0L));
                }
            }
        }
    }
}
