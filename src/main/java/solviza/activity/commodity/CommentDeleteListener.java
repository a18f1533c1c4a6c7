/*
 * Handles the server reply to a comment deletion started by CommentMenuClickListener. On success
 * it removes the comment from the cached CommodityCommentList for this commodity, lowers the
 * commodity's comment_num, refreshes the detail screen and shows a toast. Otherwise it shows the
 * server error. In both cases the loading dialog passed in is closed first.
 */
package solviza.activity.commodity;

import solviza.data.CommodityCommentList;
import solviza.data.Common;
import solviza.data.DataTransit;
import solviza.view.LoadingDialog;

import util.misc.AsyncTaskTransit;
import util.misc.CustomToast;
import util.misc.JsonUtils;
import util.network.HttpManager;
import util.network.HttpManagerListener;
import util.network.HttpResult;

class CommentDeleteListener implements HttpManagerListener {

	CommentDeleteListener(CommentMenuClickListener ano, LoadingDialog dialog,
			long commodityId) {
		this.outer = ano;
		this.dialog = dialog;
		this.commodityId = commodityId;
	}

	final CommentMenuClickListener outer;

	final LoadingDialog dialog;

	/**
	 * Holds the id of the deleted comment as passed by CommentMenuClickListener; it is matched
	 * against each row's comment_id.
	 */
	final long commodityId;

	@Override
	public void httpDownloadProgress(int done, int total,
			AsyncTaskTransit arg2) {
	}

	@Override
	public void httpFinished(HttpManager httpManager, HttpResult result,
			AsyncTaskTransit arg2, int errorCode) {
		dialog.cancel();
		// A reply without a code reads as -100, so only an explicit code of 1 counts as success.
		if (JsonUtils.getInteger(result.mJson, "code", -100) == 1) {
			DataTransit data = new DataTransit();
			data.m_lArg0 = this.outer.activity.getIntent().getLongExtra(
					"commodity_id", -1);
			// The cached list is keyed by the activity's commodity_id extra. When nothing is
			// cached, the list update is skipped but the count and views are still updated.
			CommodityCommentList list = (CommodityCommentList) Common
					.GetSingletonsInstance().mDataFactory.FindData(
							CommodityCommentList.class, data);
			int index;
			if (list != null) {
				int num = 0;
				int length = list.mList.length;
				index = -1;
				// Linear search for the first row whose comment_id matches. index stays -1 when no
				// row matches, and then no row is removed.
				while (num < length) {
					Object obj = list.mList[num];
					if (JsonUtils.getLong(obj, "comment_id", 0) == this.commodityId) {
						index = num;
						break;
					}
					num = num + 1;
				}
				if (index >= 0) {
					list.RemoveRow(index);
				}
				list.InvokeCallback(1, 4, null, null);
			}
			index = JsonUtils.getInteger(this.outer.activity.commodity
					.getData(), "comment_num", 0);
			// The count is lowered only while it is at least 1, so it never goes negative: 3
			// becomes 2, and 0 stays 0.
			if (index >= 1) {
				JsonUtils.setInteger(
						this.outer.activity.commodity.getData(),
						"comment_num", index - 1);
			}
			this.outer.activity.mAdapter.Refresh();
			this.outer.activity.refreshViews();
			CustomToast.showToast("删除成功!", true, false);
		} else {
			CustomToast.showToast(JsonUtils.GetError(result.mJson, errorCode), false, false);
		}
	}

	@Override
	public void httpUploadProgress(int done, int total, AsyncTaskTransit arg2) {

	}
}
