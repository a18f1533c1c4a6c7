/*
 * Submits a commodity share. It shows a loading dialog, POSTs the typed text and any selected sns
 * ids to /commodity/share.json, and hands the loading dialog to ShareResultListener.
 */
package solviza.dialog;

import android.view.View;
import android.widget.EditText;

import solviza.data.Common;
import solviza.view.LoadingDialog;

import util.misc.utils;

class ShareCommoditySubmitListener implements View.OnClickListener
{
	final ShareCommodityDialog shareCommodityDialog;
	final long commodityId;
	
	ShareCommoditySubmitListener(ShareCommodityDialog shareCommodityDialog, long commodityId)
	{
		this.shareCommodityDialog = shareCommodityDialog;
		this.commodityId = commodityId;
	}
	
	@Override
	public void onClick(View arg0)
	{
		LoadingDialog loadingDialog = LoadingDialog.createLoadingDialog(shareCommodityDialog.getContext());
		loadingDialog.setLoadingText("正在上传数据...");
		loadingDialog.show();
		
		// The say text is URL-encoded without trimming.
		String command = "/commodity/share.json?commodity_id="+commodityId+
		"&auth_token=&say="+utils.URLEncode(((EditText)shareCommodityDialog.findViewById(2131100277)).getText().toString());
		String snss = shareCommodityDialog.snsView.selectSnsString();
		// sns_ids is left out when selectSnsString returns null.
		if (snss!=null)
			command = command+"&sns_ids="+snss;
		
		Common.GetSingletonsInstance().mMultiTaskManager.InvokePostApi(command, null, 
				new ShareResultListener(this, loadingDialog), null, 0);
	}
	
}
