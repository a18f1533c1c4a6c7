/*
 * Positive-button handler for the delete-confirmation dialog. On a click it reads the image_id of
 * the owning DeleteClickListener's item and shows a loading dialog. It then posts a delete
 * request, and DeleteLogoCallback receives both this listener and the dialog to finish the job.
 */
package solviza.adapter;

import android.content.Context;
import android.content.DialogInterface;

import solviza.data.Common;
import solviza.view.LoadingDialog;

import util.misc.JsonUtils;

class ConfirmDeleteListener implements android.content.DialogInterface.OnClickListener {
	final Context context;
	final DeleteClickListener owner;
	ConfirmDeleteListener(DeleteClickListener p,Context con){ owner=p;context=con; }
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// An item without image_id yields an empty id, which is still placed in the request.
		String id = JsonUtils.getString(owner.item, "image_id", "");
		LoadingDialog ldlg = LoadingDialog.createLoadingDialog(context);
		ldlg.setLoadingText("正在删除头像...");
		ldlg.show();
		
		String api = "/logo/delete.json";
		api += "?&auth_token=";
		api += "&image_id="+id;
		
		Common.GetSingletonsInstance().mMultiTaskManager.InvokePostApi(api,
				null, new DeleteLogoCallback(this,ldlg), null, 0);
	}
}
