/*
 * Handles the back button of the profile edit screen: if any field holds a pending change and no
 * save is running, it asks for confirmation through the discard listeners, otherwise it just
 * finishes.
 */
package solviza.activity.person.setting;

import android.app.AlertDialog;

import solviza.view.NavigationBar.NavigationBarClickListener;

class EditNavListener implements NavigationBarClickListener {
	final EditActivity activity;

	EditNavListener(EditActivity ac) {
		this.activity = ac;
	}

	@Override
	public void onLeftButtonClick() {

		// Each field is tested against its unset marker: -1 for sex and birthday, the empty string
		// for text fields, null for the location.
		if ((activity.mSex != -1 || activity.mName != "" || activity.mJob != "" || activity.mSignature != "" || activity.mPoi != null || activity.mBirthday != -1) && activity.mSubmitting == false) { // 有修改过资料，才会弹出提示框
			new AlertDialog.Builder(activity).setTitle("提示").setMessage("确定放弃所做修改？").setPositiveButton("确定", new DiscardConfirmListener(EditNavListener.this)).setNegativeButton("取消", new DiscardCancelListener(EditNavListener.this)).show();
		} else {
			activity.finish();
		}
	}

	@Override
	public void onCenterClick() {

	}

	@Override
	public void onRightButtonClick() {

	}

}
