/*
 * Handles the delete-logo response, dismissing the loading dialog first. On code 1 it removes the
 * row from the adapter's logo list and redraws the list. Any other code shows the error text as a
 * toast.
 */
package solviza.adapter;

import solviza.view.LoadingDialog;

import util.misc.AsyncTaskTransit;
import util.misc.CustomToast;
import util.misc.JsonUtils;
import util.network.HttpManager;
import util.network.HttpManagerListener;
import util.network.HttpResult;

class DeleteLogoCallback implements HttpManagerListener {
	final ConfirmDeleteListener owner;
	final LoadingDialog dialog;
	DeleteLogoCallback(ConfirmDeleteListener p,LoadingDialog dlg){ owner = p; dialog = dlg; }
	
	@Override
	public void httpDownloadProgress(int p, int t, AsyncTaskTransit usrData) { }
	
	@Override
	public void httpFinished(HttpManager manager,
			HttpResult httpResult, AsyncTaskTransit trans, int errorCode) {
		
		dialog.dismiss();
		// A response without a code reads as -100, so it takes the error path.
		int code = JsonUtils.getInteger(httpResult.mJson, 
				"code", -100);
		// The removed index is the clicked position minus 2, reached through the confirm
		// listener's owning DeleteClickListener.
		if(code==1){
			//delete success
			owner.owner.adapter.logoList.RemoveRow(owner.owner.position-2);
			owner.owner.adapter.notifyDataSetChanged();
		}else{
			String errmsg = JsonUtils.GetError(httpResult.mJson,errorCode);
			CustomToast.showToast(errmsg, false, false);
		}
	}
	
	@Override
	public void httpUploadProgress(int p, int t, AsyncTaskTransit usrData) { }
}
