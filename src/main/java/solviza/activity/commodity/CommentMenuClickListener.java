/*
 * Handles the choice in a comment's context menu. Item 0 copies the plain text of the comment's
 * say field. Item 1 shows a loading dialog and calls the comment_delete API, and
 * CommentDeleteListener receives the reply and closes the dialog. Other indexes do nothing.
 */
package solviza.activity.commodity;

import android.content.DialogInterface;

import solviza.MyApplication;
import solviza.data.Common;
import solviza.view.LoadingDialog;

import util.misc.JsonUtils;
import util.parser.HyperTextUtils;

class CommentMenuClickListener implements DialogInterface.OnClickListener {

	CommentMenuClickListener(CommodityDetailActivity commodityDetailActivity, Object data) {
		this.activity = commodityDetailActivity;
		this.data = data;
	}

	final CommodityDetailActivity activity;
	final Object data;
	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		if (paramInt == 0) {
			MyApplication.copyText(HyperTextUtils.getText(JsonUtils.getObject(
					this.data, "say")));
		} else if (paramInt == 1) {
			LoadingDialog dialog = LoadingDialog
					.createLoadingDialog(this.activity);
			dialog.setLoadingText("正在提交...");
			dialog.show();

			// A missing comment_id is sent as 0. The same id goes to CommentDeleteListener so it
			// can find and remove the local row.
			long commentId = JsonUtils.getLong(this.data,
					"comment_id", 0);
			Common.GetSingletonsInstance().mMultiTaskManager.InvokeGetApi(
					"/commodity/comment_delete.json?&auth_token="
							+ "&comment_id=" + String.valueOf(commentId),
					new CommentDeleteListener(this, dialog,commentId),
					null, 0);
		}

	}

}
