/*
 * Navigation bar handler for ActiveActivity: left finishes it with RESULT_CANCELED, while center
 * and right do nothing.
 */
package solviza.activity.msg;

import android.app.Activity;

import solviza.view.NavigationBar.NavigationBarClickListener;

class ActiveNavClickListener implements NavigationBarClickListener
{
	final ActiveActivity activity;
	ActiveNavClickListener( ActiveActivity activity )
	{
		this.activity = activity;
	}
	
	@Override
	public void onCenterClick() {
		
	}

	@Override
	public void onLeftButtonClick() {
		activity.setResult( Activity.RESULT_CANCELED );
		activity.finish();
	}

	@Override
	public void onRightButtonClick() {
	}
	
}
