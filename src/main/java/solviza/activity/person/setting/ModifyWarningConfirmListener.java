/*
 * Positive button of the name-change warning: it creates a new text field prefilled with the
 * account's current name and stores it on the owning item listener so the next buttons can read
 * it. It then opens the name dialog, whose buttons are NameInputConfirmListener and
 * NameInputCancelListener.
 */
package solviza.activity.person.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import solviza.data.Common;

import util.misc.JsonUtils;

class ModifyWarningConfirmListener implements DialogInterface.OnClickListener {
	ModifyWarningConfirmListener(EditItemClickListener2 owner) {
		this.owner = owner;
	}

	final EditItemClickListener2 owner;

	@Override
	public void onClick(DialogInterface dialog, int which) {

		owner.nameInput = new EditText(owner.activity);
		String nameText = JsonUtils.getString(Common.GetSingletonsInstance().getAccount().getMe().getData(), "name", "");
		owner.nameInput.setText(nameText);
		owner.nameInput.setSelection(nameText.length());
		new AlertDialog.Builder(owner.activity).setTitle("姓名").setView(owner.nameInput).setPositiveButton("确定", new NameInputConfirmListener(ModifyWarningConfirmListener.this)).setNegativeButton("取消", new NameInputCancelListener(ModifyWarningConfirmListener.this)).show();
	}
}
