/*
 * Handles taps on the edit screen's list. Tapping position 0 opens a "签名" dialog with a new
 * EditText, whose OK and cancel handlers both receive this listener. Every tap, at any position,
 * then refreshes the second table's adapter.
 */
package solviza.activity.person.setting;

import android.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;

class EditItemClickListener implements android.widget.AdapterView.OnItemClickListener
{
	final EditActivity activity;
	EditItemClickListener(EditActivity a) { activity = a; }
	/**
	 * Holds the EditText of the most recent signature dialog. It stays null until position 0 is
	 * tapped for the first time.
	 */
	EditText signatureInput;
	@Override
	public void onItemClick(AdapterView<?>  parent, View v, int position,
			long id) {	
		if(0 == position)
    	{				
			signatureInput = new EditText(activity);
        	AlertDialog d = new AlertDialog.Builder(activity)
        	.setTitle("签名")
        	  .setView(signatureInput)
        	  .setPositiveButton("确定", new SignatureDialogOkListener(this))
        	  .setNegativeButton("取消", new SignatureDialogCancelListener(this))
        	  .create();
        	d.show();
        	// Set after show so the soft keyboard stays visible for typing the signature.
        	d.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    	}
		activity.mTable2Adapter.notifyDataSetChanged(); 
	}
}
