/*
 * Click handler for the logged-out overlay in MsgCenterMainActivity; its click does nothing, so
 * taps on the overlay are simply absorbed.
 */
package solviza.activity.msg;

import android.view.View;

class MsgCenterUnloginClickListener implements android.view.View.OnClickListener
{
	final MsgCenterMainActivity activity;
	MsgCenterUnloginClickListener(MsgCenterMainActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		
	}
}
