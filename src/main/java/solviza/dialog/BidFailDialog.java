/*
 * Bid-failure dialog on the simple_dialog layout. One view closes it via BidFailDismissListener,
 * and setOKButton lets callers relabel and rewire footer_btn, returning the dialog for chaining.
 */
package solviza.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import solviza.R;

public class BidFailDialog extends Dialog
{
	Context context;
	
	public BidFailDialog(Context context)
	{
		super(context, R.style.Dialog);
		this.context=context;
		initContent();
	}
	
	private void initContent()
	{
		setContentView(R.layout.simple_dialog);

		((Button)findViewById(2131099878)).setOnClickListener(new BidFailDismissListener(this));
	}
		
	public BidFailDialog setOKButton(String name, View.OnClickListener listener)
	{
		Button button =(Button)findViewById(R.id.footer_btn);
		// A null or empty name keeps the layout's existing label.
		if(!TextUtils.isEmpty(name))
			button.setText(name);
		
		button.setOnClickListener(listener);
		
		return this;
	}
}
