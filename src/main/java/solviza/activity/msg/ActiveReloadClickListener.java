/*
 * Reloads the web view only after a page was loaded through ActiveActivity.loadUrl, which sets
 * currentUrl.
 */
package solviza.activity.msg;

import android.view.View;

class ActiveReloadClickListener implements View.OnClickListener
{
	final ActiveActivity activity;
	ActiveReloadClickListener( ActiveActivity activity )
	{
		this.activity = activity;
	}
	@Override
	public void onClick(View view) {
		if ( activity.currentUrl != null )
			activity.webView.reload();  
	}
}
