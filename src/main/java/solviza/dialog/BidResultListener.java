/*
 * Completion callback for the bid POST sent by BidSubmitListener. A reply whose "code" is 1 counts
 * as success; any other value, including the -100 default when the field is absent, takes the
 * error path. Both paths close the loading dialog first. The success path reaches the bid dialog
 * through submitListener, reads its bidId, closes it and may fire a share request that
 * BidShareListener receives.
 */
package solviza.dialog;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import solviza.MyApplication;
import solviza.data.Commodity;
import solviza.data.Common;
import solviza.data.DataTransit;
import solviza.view.LoadingDialog;

import util.misc.AsyncTaskTransit;
import util.misc.CustomToast;
import util.misc.JsonUtils;
import util.network.HttpManager;
import util.network.HttpManagerListener;
import util.network.HttpResult;

/**
 * Handles the bid reply. On success it updates the stored solviza balance and the commodity's bid
 * flag, then may share.
 */
class BidResultListener implements HttpManagerListener
{
	final BidSubmitListener submitListener;
	final LoadingDialog loadingDialog;
	
	BidResultListener(BidSubmitListener requestor, LoadingDialog dialog)
	{
		this.submitListener = requestor;
		this.loadingDialog = dialog;
	}
	@Override
	public void httpDownloadProgress(int totalSize, int readedSize,
			AsyncTaskTransit asyncTaskTransit) {
		
	}

	@Override
	public void httpFinished(HttpManager mgr, HttpResult result,
			AsyncTaskTransit asyncTaskTransit, int nHttpResultCode) 
	{
		int code = JsonUtils.getInteger(result.mJson, "code", -100);
		if ( code == 1 )
		{
			loadingDialog.cancel();
			
			Object accountObj = Common.GetSingletonsInstance().getAccount().getMe().getData();
			
			Object obj = JsonUtils.getObject(result.mJson, "result");
			int solviza = JsonUtils.getInteger(obj, "solviza", 0);
			
			// Writes the returned balance into the cached account JSON in place; if the reply
			// lacks the value, 0 is stored.
			JsonUtils.setInteger(accountObj, "solviza", solviza);
			
			String tips2 = "如果其他麦友超过你的出价，你的麦圈将被返还。";
			String tips1 = "提交成功！你还有" + String.valueOf(solviza) + "麦圈。";
			CustomToast.showToast(tips1 + tips2, true, false);


			// Looks up the cached Commodity whose ID is bidId, sets its is_bided to 1 and invokes
			// its callback; when none is cached, nothing is updated.
			DataTransit transit = new DataTransit();
			transit.m_lArg0 = submitListener.dialog.bidId;
			Commodity commodity = (Commodity) Common.GetSingletonsInstance().mDataFactory.FindData(Commodity.class, transit);
			if ( commodity != null )
			{
				Object obj2 = commodity.getData();
	    		JsonUtils.setInteger(obj2, "is_bided", 1);
	    		commodity.InvokeCallback(1, 0, "", null);
			}
			
			submitListener.dialog.cancel();
			
			/* 同一件商品24小时内之多分享一次 */
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(MyApplication.mInstance);
			SharedPreferences.Editor editor = pref.edit();
	        // A missing key reads as 0, so a first bid always passes. The window is 86,400,000 ms.
	        // The timestamp is rewritten after every successful bid, shared or not, so bids at
	        // hour 0 (shared), hour 20 and hour 30 give one share, because hour 30 is only 10
	        // hours after hour 20.
	        long lastShareTime = pref.getLong("last_bid" + submitListener.dialog.bidId, 0);
	        if ( System.currentTimeMillis() - lastShareTime > 24 * 60 * 60 * 1000 )
	        {
	        	String str = "/commodity/share.json?commodity_id=" + submitListener.dialog.bidId + "&auth_token=&popup=1&sns_ids=2,3";
	    		Common.GetSingletonsInstance().mMultiTaskManager.InvokeGetApi(str, new BidShareListener(this), null, 0);
	        }
	        
            editor.putLong("last_bid" + submitListener.dialog.bidId, System.currentTimeMillis()).commit();
			

		}
		else
		{
			// The error text is built from the reply JSON and the HTTP status by GetError.
			loadingDialog.cancel();
			
			String errStr = JsonUtils.GetError(result.mJson, nHttpResultCode);
			CustomToast.showToast(errStr, false, false);
		}
		
	}

	@Override
	public void httpUploadProgress(int totalSize, int sentSize,
			AsyncTaskTransit asyncTaskTransit) {
		
	}
	
	
}
