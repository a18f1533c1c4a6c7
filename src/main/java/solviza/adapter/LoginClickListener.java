/*
 * On a click, opens LoginWapActivity with is_login set to true. It uses the context of the view
 * given to the constructor, not the clicked view.
 */
package solviza.adapter;

import android.content.Intent;
import android.view.View;

import solviza.activity.LoginWapActivity;

class LoginClickListener implements View.OnClickListener {
	final DynamicAdapter adapter;
	final View view;
	
	LoginClickListener(DynamicAdapter a,View v){
		this.adapter = a;
		this.view = v;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("is_login", true);
		intent.setClass(this.view.getContext(), LoginWapActivity.class);
		view.getContext().startActivity(intent);
	}
}
