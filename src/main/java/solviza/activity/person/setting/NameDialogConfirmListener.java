/*
 * Positive button of the name dialog shown once the first-change warning is off: the typed text
 * becomes the pending name and row 0's content, and the list is refreshed.
 */
package solviza.activity.person.setting;

import android.content.DialogInterface;

class NameDialogConfirmListener implements DialogInterface.OnClickListener {
	NameDialogConfirmListener(EditItemClickListener2 owner) {
		this.owner = owner;
	}

	final EditItemClickListener2 owner;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 如果姓名修改的对话框点击“确定”的话，更改listView中“姓名”一项的内容，和，此界面保留着的个人资料name。
		owner.activity.mDataSource1.get(0).put("table1_content", owner.nameInput.getText());
		owner.activity.mName = owner.nameInput.getText().toString();
		owner.activity.mInfoAdapter.notifyDataSetChanged();
	}
}
