/*
 * Shows a login prompt screen whose navigation bar keeps only a center image, with LoginClick
 * handing off to MyApplication.showLogin.
 */
package solviza.activity;

import android.os.Bundle;
import android.view.View;

import solviza.MyApplication;
import solviza.view.NavigationBar;

public class UnLoginActivity extends BaseActivity {

	public void LoginClick(View v)
	{
		MyApplication.showLogin(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.unlogin);

		NavigationBar navigationBar = new NavigationBar(this, findViewById(R.id.navigation_bar));
        
		navigationBar.hideLeft();
		navigationBar.hideRight();

		navigationBar.setCenterResource(R.drawable.head_13);
	}
}
