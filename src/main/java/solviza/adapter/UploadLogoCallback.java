/*
 * Handles the logo upload response, cancelling the loading dialog first. On code 1 it builds a row
 * from the uploaded image's url and image_id and inserts it at the head of the adapter's logo
 * list. It then redraws the list. Any other code shows the error text as a toast.
 */
package solviza.adapter;

import solviza.view.LoadingDialog;

import util.misc.AsyncTaskTransit;
import util.misc.CustomToast;
import util.misc.JsonUtils;
import util.network.HttpManager;
import util.network.HttpManagerListener;
import util.network.HttpResult;

class UploadLogoCallback implements HttpManagerListener {
	final LoadingDialog dialog;
	final LogoEditorAdapter adapter;
	final Object image;
	UploadLogoCallback(LogoEditorAdapter p,LoadingDialog dlg,Object img){ adapter=p; dialog=dlg;image = img; }
	
	@Override
	public void httpDownloadProgress(int p, int t, AsyncTaskTransit usrData) { }
	
	@Override
	public void httpFinished(HttpManager manager,
			HttpResult httpResult, AsyncTaskTransit trans, int errorCode) {
		dialog.cancel();
		
		// A response without a code reads as -100 and is treated as a failure.
		int code = JsonUtils.getInteger(httpResult.mJson, 
				"code", -100);
		if(code==1){
			//upload success
			Object row = JsonUtils.New(false);
			JsonUtils.setObject(row,"url" ,JsonUtils.getString(image, "url",""));
			JsonUtils.setObject(row,"image_id" ,JsonUtils.getString(image, "image_id",""));
			adapter.logoList.InsertRowToHead(row);
			adapter.notifyDataSetChanged();
		}else{
			String errmsg = JsonUtils.GetError(httpResult.mJson,errorCode);
			CustomToast.showToast(errmsg, false, false);
		}
	}
	
	@Override
	public void httpUploadProgress(int p, int t, AsyncTaskTransit usrData) { }
}
