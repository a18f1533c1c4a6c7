/*
 * Bid-success dialog that shows the signed-in user's logo in a RoundIconView and has one view
 * wired to BidSuccessDismissListener. setOKButton relabels and rewires footer_btn and returns the
 * dialog for chaining.
 */
package solviza.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import solviza.R;
import solviza.data.Common;
import solviza.view.RoundIconView;

import util.misc.JsonUtils;

public class BidSuccessDialog extends Dialog
{
	Context context;
	
	public BidSuccessDialog(Context context)
	{
		super(context, R.style.Dialog);
		this.context=context;
		initContent();
	}
	
	private void initContent()
	{
		setContentView(R.layout.simple_dialog_hack);

		((Button)findViewById(2131099878)).setOnClickListener(new BidSuccessDismissListener(this));
		RoundIconView piv = (RoundIconView)findViewById(R.id.gift_icon);
		Object me = Common.GetSingletonsInstance().getAccount().getMe().getData();
		// A missing "logo" field passes null as the image url.
		piv.setImageUrl(JsonUtils.getString(me, "logo", null), 2);
	}
		
	public BidSuccessDialog setOKButton(String name, View.OnClickListener listener)
	{
		Button button =(Button)findViewById(R.id.footer_btn);
		// A null or empty name leaves the button's current text.
		if(!TextUtils.isEmpty(name))
			button.setText(name);
		button.setOnClickListener(listener);
		
		return this;
	}
}
