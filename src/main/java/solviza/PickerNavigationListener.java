/*
 * Navigation bar handler for the friend picker. Only the left button acts: it routes through
 * onBackPressed, so the picker's send-and-close logic runs.
 */
package solviza;

import solviza.view.NavigationBar;

class PickerNavigationListener implements NavigationBar.NavigationBarClickListener
{
	
	final SnsPickerActivity activity;

	PickerNavigationListener(SnsPickerActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onCenterClick()
	{
	}
	
	@Override
	public void onLeftButtonClick()
	{
		activity.onBackPressed();
	}
	
	@Override
	public void onRightButtonClick()
	{
	}
	
}
