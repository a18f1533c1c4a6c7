/*
 * Handles the confirm dialog's right-hand button: clicking it runs the JavaScript named by method2
 * in the activity's web view.
 */
package solviza.activity.msg;

import android.content.DialogInterface;

import java.util.HashMap;

class ActivePositiveClickListener implements android.content.DialogInterface.OnClickListener{
	final ActiveWebViewClient	client;
	final HashMap<String,String>	params;
	ActivePositiveClickListener( ActiveWebViewClient client, HashMap<String,String> params )
	{
		this.client = client;
		this.params = params;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Without method2, the click only dismisses the dialog.
		String method = params.get("method2");
		if ( method != null )
			client.activity.webView.loadUrl("javascript:"+method); 
	}
}
