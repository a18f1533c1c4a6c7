/*
 * Handles the end of a CommodityAction request. It reports the response code to the single
 * listener, then detaches the action from its commands map. On code 1 it broadcasts the response's
 * "result" object as a "commodity_order_status" message and shows a success toast; on any other
 * code it shows an error toast.
 */
package solviza.data.action;

import solviza.data.Common;

import util.misc.AsyncTaskTransit;
import util.misc.CustomToast;
import util.misc.JsonUtils;
import util.network.HttpManager;
import util.network.HttpManagerListener;
import util.network.HttpResult;

class CommodityActionFinishListener implements HttpManagerListener 
{

	final CommodityAction commodityAction;
	CommodityActionFinishListener(CommodityAction ca)
	{
		commodityAction = ca;
	}
	
	@Override
	public void httpUploadProgress(int bytesTransfered, int bytesTotal, AsyncTaskTransit transit) {}

	@Override
	public void httpFinished(HttpManager sender, HttpResult result, AsyncTaskTransit transit, int error) 
	{
		// A missing "code" reads as -100, which takes the error branch.
		int code = JsonUtils.getInteger(result.mJson, "code",-100);
		if (commodityAction.mListener!=null)
		{
			commodityAction.mListener.Finished(code);
		}
		commodityAction.mListener = null;
		commodityAction.commands.remove(commodityAction.commodityId);
		commodityAction.commands = null;
		
		if (code==1)
		{
			Common.GetSingletonsInstance().mDataFactory.BoardCastMessage(null, null, "commodity_order_status", 1, 0, JsonUtils.getObject(result.mJson, "result"));
			
			// The server's "error" text is shown even on success; the literal fallback is used
			// only when that field is absent.
			CustomToast.showToast(JsonUtils.getString(result.mJson, "error","操作成功"), true, false);
		}
		else
		{
			CustomToast.showToast(JsonUtils.GetError(result.mJson, error), false, false);
		}
	}

	@Override
	public void httpDownloadProgress(int bytesDownloaded, int bytesTotal, AsyncTaskTransit transit) {}

}
