/*
 * Themed, cancelable dialog whose layout and dismiss control are set up in the constructor.
 * setPrice fills two text views from one integer and returns the dialog so calls can chain.
 */
package solviza.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

public class PriceIntroduceDialog extends Dialog {
	public PriceIntroduceDialog(Context context){
		super(context, 2131361860);
		initView();
	}
	void initView(){
		setContentView(2130903198);
		findViewById(2131100274).setOnClickListener(new PriceIntroduceDismissListener(this));
		setCancelable(true);
	}
	@Override
	protected void onCreate(Bundle b){
		super.onCreate(b);
	}
	/**
	 * With price 5, one view shows "1 .5" and the other shows "5".
	 */
	public PriceIntroduceDialog setPrice(int price){
		((TextView)findViewById(2131100273)).setText("1 ." + price);
		((TextView)findViewById(2131100272)).setText(""+price);
		return this;
	}
}
