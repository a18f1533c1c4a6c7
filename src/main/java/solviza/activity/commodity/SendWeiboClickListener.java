/*
 * Sends the text typed in the post dialog to the contact-seller endpoint for the commodity in the
 * activity's launch intent; ContactSellerResponseListener shows the outcome as a toast.
 */
package solviza.activity.commodity;

import android.view.View;
import android.view.View.OnClickListener;

import java.util.Hashtable;

import solviza.data.Common;
import solviza.dialog.SendWeiboDialog;

class SendWeiboClickListener implements OnClickListener {

	final ContactChoiceListener parent;
	final SendWeiboDialog dialog;
	SendWeiboClickListener(ContactChoiceListener parent, SendWeiboDialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The dialog is closed first, and its text is read after it has been dismissed.
		dialog.dismiss();
		long commodity_id = parent.activity.getIntent().getExtras().getLong("commodity_id");
		String url = "/commodity/contact_seller.json?&auth_token=&commodity_id=" + commodity_id;
		Hashtable<String,Object> params = new Hashtable<String,Object>();
		// The content goes in the post body, not in the query string.
		params.put("content", dialog.getContent());
		Common.GetSingletonsInstance().mMultiTaskManager.InvokePostApi(url, params, new ContactSellerResponseListener(this), null, 0);
	}
	
}
