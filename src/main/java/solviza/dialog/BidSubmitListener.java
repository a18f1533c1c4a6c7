/*
 * Click handler that submits a bid. It logs an analytics event, shows a "submitting" loading
 * dialog, and posts the commodity ID and the URL-encoded text of the dialog's EditText as price to
 * the bid endpoint. It passes the loading dialog to BidResultListener, which closes it when the
 * reply arrives.
 */
package solviza.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.umeng.analytics.MobclickAgent;

import solviza.data.Common;
import solviza.view.LoadingDialog;

import util.misc.utils;

class BidSubmitListener implements View.OnClickListener {
	final BidDialog dialog;
	
	BidSubmitListener(BidDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		MobclickAgent.onEvent(dialog.getOwnerActivity(), "commodity_act_bid");
		
		Context context = dialog.getContext();
		LoadingDialog loadingDialog = LoadingDialog.createLoadingDialog(context);
		loadingDialog.setLoadingText("正在提交");
		loadingDialog.show();
		
		EditText text = (EditText) dialog.findViewById(2131099802);
		String api = "/commodity/bid.json?commodity_id=" + dialog.bidId + "&auth_token=&price=" + utils.URLEncode(text.getText().toString());
		Common.GetSingletonsInstance().mMultiTaskManager.InvokePostApi(api, null, new BidResultListener(this, loadingDialog), null, 0);
	}
}
