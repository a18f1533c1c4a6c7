/*
 * Bid confirmation dialog that shows the bid's solviza cost beside the account's own solviza
 * balance, read from the signed-in user's data with 0 as the default. When the balance is below
 * the cost, it shows the shortage notice, disables and greys goto_1st, and relabels submit to go
 * to BidEarnMqListener. Otherwise submit goes to BidSubmitListener.
 */
package solviza.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import solviza.R;
import solviza.data.Common;

import util.misc.JsonUtils;

public class BidDialog extends Dialog
{
	long bidId;

	private BidDialog(Context context, int theme)
	{
		super(context, theme);
	}

	public static void createDialog(Context context, long bidId, int solviza)
	{
		BidDialog dialog = new BidDialog(context, R.style.Dialog);
		dialog.initViews(bidId, solviza);
		dialog.show();
	}
	
	void initViews(long bidId, int solviza)
	{
		this.bidId = bidId;
		
		setContentView(R.layout.bid_dialog);
		
		int ownSolviZa = JsonUtils.getInteger(Common.GetSingletonsInstance().getAccount().getMe().getData(),"solviza",0);
		((TextView)findViewById(R.id.bid_solviza)).setText(""+solviza);
		((TextView)findViewById(R.id.account_solviza)).setText(""+ownSolviZa);
		
		findViewById(R.id.cancel).setOnClickListener(new BidCancelListener(this));
		
		// For example, a cost of 50 with a balance of 30 takes this branch; an equal balance does
		// not.
		if (ownSolviZa<solviza)		//余额不足的情况
		{
			findViewById(R.id.lack_of_solviza).setVisibility(View.VISIBLE);
			findViewById(R.id.goto_1st).setEnabled(false);
			findViewById(R.id.goto_1st).setBackgroundColor(0xffdfdede);
			Button button = (Button)findViewById(R.id.submit);
			button.setText("现在就去赚");
			button.setOnClickListener(new BidEarnMqListener(this));
		}
		else
			findViewById(R.id.submit).setOnClickListener(new BidSubmitListener(this));
	}
	
	@Override
	public void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		
		getWindow().setSoftInputMode(5);
	}
}
