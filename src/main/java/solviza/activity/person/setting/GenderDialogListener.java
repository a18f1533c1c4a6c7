/*
 * Gender choice handler that stores which + 1 in mSex, so choice 0 gives 1 (男) and choice 1 gives
 * 2 (女). It writes that label into row 1, refreshes the list and dismisses the dialog. Any other
 * index sets mSex but leaves the row text unchanged.
 */
package solviza.activity.person.setting;

import android.content.DialogInterface;

class GenderDialogListener implements DialogInterface.OnClickListener {
	final EditItemClickListener2 holder;
	GenderDialogListener(EditItemClickListener2 h) { holder = h; }
	@Override
	public void onClick(DialogInterface dialog, int which) {
		holder.activity.mSex = which + 1;
		if(holder.activity.mSex  == 1)
		{
			holder.activity.mDataSource1.get(1).put("table1_content", "男");
		}
		else if(holder.activity.mSex  == 2)
		{
			holder.activity.mDataSource1.get(1).put("table1_content", "女");
		}
		
		holder.activity.mInfoAdapter.notifyDataSetChanged();
		dialog.dismiss();
	}
}
