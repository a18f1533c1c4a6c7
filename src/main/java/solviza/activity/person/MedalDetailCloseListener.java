/*
 * Closes the medal detail screen by finishing its activity whenever the attached view is clicked.
 */
package solviza.activity.person;

import android.view.View;

class MedalDetailCloseListener implements View.OnClickListener
{
	final MedalDetailActivity activity;
	MedalDetailCloseListener(MedalDetailActivity activity)
	{
		this.activity = activity;
	}
	
	@Override public void onClick(View v)
	{
		activity.finish();
	}

}
