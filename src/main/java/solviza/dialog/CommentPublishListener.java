/*
 * Handles the server reply to publishing a comment. It closes the loading dialog first. On a
 * success code of 1 it updates the cached commodity and its comment list, then closes the comment
 * dialog; otherwise it shows the server's error. Both data objects are looked up in the shared
 * data factory by the dialog's commodityId, and either one is skipped when it is not found. A
 * comment entry built locally is inserted into the list, and callbacks on both objects notify
 * their listeners.
 */
package solviza.dialog;

import solviza.data.Commodity;
import solviza.data.CommodityCommentList;
import solviza.data.Common;
import solviza.data.DataTransit;
import solviza.view.LoadingDialog;

import util.misc.AsyncTaskTransit;
import util.misc.Calibrator;
import util.misc.CustomToast;
import util.misc.JsonUtils;
import util.network.HttpManager;
import util.network.HttpManagerListener;
import util.network.HttpResult;

class CommentPublishListener implements HttpManagerListener {
	final DiscussionCommentListener dialog;
	final LoadingDialog loadingDialog;

	CommentPublishListener(DiscussionCommentListener dialog,LoadingDialog loadingDialog){
		this.dialog=dialog;
		this.loadingDialog=loadingDialog;
	}
	
	@Override
	public void httpDownloadProgress(int downloaded, int total,
			AsyncTaskTransit data) {}

	@Override
	public void httpFinished(HttpManager sender, HttpResult result,
			AsyncTaskTransit data, int stateCode) {
		loadingDialog.cancel();
		// getInteger falls back to -100 when the reply has no "code", so a reply without it takes
		// the error branch.
		if(JsonUtils.getInteger(result.mJson, "code", -100)==1)
		{
			CustomToast.showToast("发表成功", true, false);
			DataTransit t =new DataTransit();
			t.m_lArg0 =dialog.commodityId;
			Commodity cd=(Commodity)Common.GetSingletonsInstance().mDataFactory.FindData(Commodity.class,t);
			CommodityCommentList mList=(CommodityCommentList)Common.GetSingletonsInstance().mDataFactory.FindData(CommodityCommentList.class, t);
			if(cd!=null)
			{
				Object info =cd.getData();
				// Bumps the cached count by one, for example 7 becomes 8; a missing count is read
				// as 0 and becomes 1.
				JsonUtils.setInteger(info, "comment_num", JsonUtils.getInteger(info, "comment_num", 0)+1);
				JsonUtils.setInteger(info, "is_comment", 1);
			}
			if(mList!=null)
			{
				//伪造一个神评论
				Object person=Common.GetSingletonsInstance().getAccount().getMe().getPersonInfo();
				// The account's person info gets person_id set and is then embedded as the entry's
				// person.
				JsonUtils.setLong(person, "person_id", Common.GetSingletonsInstance().getAccount().getPersonID());
				long now=Calibrator.currentServerMsTime();
				Object dt=JsonUtils.getObject(JsonUtils.getObject(result.mJson, "result"), "comment");
				Object scomm=JsonUtils.New(false);
				JsonUtils.setObject(scomm,"say", dt);
				// The entry time is in seconds: the server-calibrated millisecond clock divided by
				// 1000, so 1500000 ms gives 1500.
				JsonUtils.setLong(scomm, "time", now/1000L);
				JsonUtils.setObject(scomm, "person", person);
				// comment_id is read from result.comment_id in the reply, and is 0 when that field
				// is absent.
				JsonUtils.setLong(scomm,"comment_id",JsonUtils.getLong(JsonUtils.getObject(result.mJson, "result"), "comment_id",0L));
				mList.InsertRow(scomm);
			}
			
			// Listeners are notified only after InsertRow, so they see the new entry.
			if(mList!=null)mList.InvokeCallback(1,4, null, null);
			if(cd!=null)
			{
				cd.InvokeCallback(1,Commodity.OPERATION_COMMENT_CHANGED, null, null);
				cd.InvokeCallback(1,Commodity.OPERATION_COMMENT_REFRESH, null, null);
			}
			
			// The comment dialog closes only on success, so after a failure it stays open.
			dialog.dialog.cancel();
		}else{
			// The message is built from the reply JSON together with the HTTP state code.
			CustomToast.showToast(JsonUtils.GetError(result.mJson,stateCode), false, false);
		}
	}

	@Override
	public void httpUploadProgress(int uploaded, int total,
			AsyncTaskTransit data) {}

}
