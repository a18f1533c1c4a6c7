/*
 * Navigation bar handler for ListActivity, built with the same type that chose the list. Left
 * finishes with RESULT_CANCELED; right opens SnsCenterActivity only for type 5, the invite list,
 * matching the icon ListActivity sets for that type.
 */
package solviza.activity.msg;

import android.app.Activity;
import android.content.Intent;

import solviza.activity.person.SnsCenterActivity;
import solviza.view.NavigationBar.NavigationBarClickListener;

class ListNavClickListener implements NavigationBarClickListener
{
	final ListActivity activity;
	final int type;
	ListNavClickListener(  ListActivity activity, int type )
	{
		this.activity = activity;
		this.type = type;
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
		if ( type == 5 )
		{
			Intent intent = new Intent();
			intent.setClass( activity , SnsCenterActivity.class );
			activity.startActivity( intent );
		}
	}
	
}
