/*
 * Variant of MeActivityChop opened for a given person id, which launch passes as the person_id
 * extra. After the parent's setup, the navigation bar gets an orange back button whose only action
 * is closing the screen.
 */
package solviza.activity.person;

import android.content.Context;
import android.content.Intent;

import solviza.R;
import solviza.view.NavigationBar;

public class SubMeActivityChop extends MeActivityChop {
	public static void launch(Context context, long personId)
	{
		Intent intent = new Intent(context, SubMeActivityChop.class);
		intent.putExtra("person_id", personId);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	
	@Override
	protected void initNavigationBar() {
		super.initNavigationBar();
		
		navigationBar.setLeftButtonResource(R.drawable.btn_back_orange);
		navigationBar.setNavigationBarClickListener(new NavigationBar.NavigationBarClickListener() {
			@Override
			public void onCenterClick() {
				
			}
			
			@Override
			public void onRightButtonClick() {
				
			}
			
			@Override
			public void onLeftButtonClick() {
				finish();
			}
		});
	}
}
