/*
 * Themed dialog that inflates its layout in the constructor and wires four controls: one dismisses
 * it, and the other three get the LoginTipSina, LoginTipQQ and LoginTipRenren click listeners.
 */
package solviza.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;

public class LoginTipDialog extends Dialog
{	
	Context activity;
	
	public LoginTipDialog(Context context) 
	{
		super(context , 2131361860);
		this.activity = context;
		
		initView();
	}
	
	private void initView()
	{
		this.setContentView(2130903197);
		
		Button btn = (Button) findViewById(2131099878);
		btn.setOnClickListener(new DismissClickListener(this));
		
		
		btn = (Button) findViewById(2131099792);
		btn.setOnClickListener(new LoginTipSinaClickListener(this));
		
		btn = (Button) findViewById(2131099793);
		btn.setOnClickListener(new LoginTipQQClickListener(this));
		
		// This view is not cast to Button, so it only needs to accept a click listener.
		findViewById(2131100269).setOnClickListener(new LoginTipRenrenClickListener(this));
	}
		
}
