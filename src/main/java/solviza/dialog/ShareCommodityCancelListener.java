/*
 * Click handler that cancels its ShareCommodityDialog; unlike dismiss, cancel also fires any
 * cancel listener.
 */
package solviza.dialog;

import android.view.View;

class ShareCommodityCancelListener implements View.OnClickListener
{
	final ShareCommodityDialog shareCommodityDialog;
	
	ShareCommodityCancelListener(ShareCommodityDialog shareCommodityDialog)
	{
		this.shareCommodityDialog = shareCommodityDialog;
	}
	
	@Override
	public void onClick(View arg0)
	{
		shareCommodityDialog.cancel();
	}
	
}
