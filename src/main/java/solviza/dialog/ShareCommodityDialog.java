/*
 * Dialog for sharing one commodity, built only through createDialog. createDialog inflates the
 * layout, binds the SelectSnsView data, wires cancel and submit listeners that carry the commodity
 * ID, and shows the dialog.
 */
package solviza.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;

import solviza.view.SelectSnsView;

public class ShareCommodityDialog extends Dialog
{
	SelectSnsView snsView = null;
	private ShareCommodityDialog(Context context,int theme) 
	{
		super(context, theme);
	}
	
	public static void createDialog(Context context, long commodityId)
	{
		ShareCommodityDialog dlg = new ShareCommodityDialog(context,2131361859);
		dlg.initView(commodityId);
		dlg.show();
	}
	
	void initView(long commodityId)
	{
		this.setContentView(2130903200);
		
		snsView = (SelectSnsView)this.findViewById(2131099803);
		snsView.bindData();
		
		this.findViewById(2131100238).setOnClickListener(new ShareCommodityCancelListener(this));
		
		this.findViewById(2131100278).setOnClickListener(new ShareCommoditySubmitListener(this, commodityId));
	}

	/**
	 * Releases the SNS view's data after cancelling, pairing with bindData in initView; closing
	 * through dismiss() alone does not run this override.
	 */
	@Override
	public void cancel() 
	{
		super.cancel();
		
		snsView.releaseData();
	}
	@Override
	public void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}

	
	
}
