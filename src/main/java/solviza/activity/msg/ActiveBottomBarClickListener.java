package solviza.activity.msg;

import android.view.View;

/**
 * The last button of the events page's bottom bar: back to the list of events, in place of a
 * shown QR code or an opened event.
 */
class ActiveBottomBarClickListener implements View.OnClickListener
{
	final ActiveActivity activity;
	ActiveBottomBarClickListener( ActiveActivity activity )
	{
		this.activity = activity;
	}
	@Override
	public void onClick(View view) {
		// The web view is shown and the QR parts hidden whether or not they were visible before.
		activity.webView.setVisibility(View.VISIBLE);
		activity.qrImage.setVisibility(View.GONE);
		activity.qrHint.setVisibility(View.GONE);
		activity.initActivitiesNum();
	}
}
