/*
 * Confirmation handler on SealListActivity that shows a loading dialog and posts an unblock
 * request for the chosen person; UnblackHttpListener closes the dialog when the reply arrives.
 */
package solviza.activity.person;

import android.content.DialogInterface;

import solviza.data.Common;
import solviza.view.LoadingDialog;

import util.misc.JsonUtils;

class UnblackConfirmListener implements DialogInterface.OnClickListener {

	final SealListActivity activity;
	final Object person;
	
	UnblackConfirmListener(SealListActivity activity, Object person) {
		this.activity = activity;
		this.person = person;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The id is read from the person JSON and becomes 0 when the field is missing.
		String url = "/person/unblack.json?&auth_token=&person_id=" + JsonUtils.getLong(person, "person_id", 0);

		LoadingDialog loadingDialog = LoadingDialog.createLoadingDialog(activity);
		loadingDialog.show();
		
		Common.GetSingletonsInstance().mMultiTaskManager.InvokePostApi(url, null, new UnblackHttpListener(this, loadingDialog), null, 0);
	}
}
