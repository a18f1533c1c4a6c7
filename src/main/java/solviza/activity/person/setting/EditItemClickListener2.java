/*
 * Opens an edit dialog for the tapped row of the profile info list: row 0 is the name, row 1
 * gender, row 2 birthday, and other positions do nothing. For the name row, a warning is shown
 * first while a preference flag is set, and its confirm button then builds the name input. The
 * text field and date picker are kept in fields so the button listeners, which get this object as
 * owner, can read them when pressed.
 */
package solviza.activity.person.setting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;

import solviza.MyApplication;
import solviza.data.Common;

import util.misc.JsonUtils;

class EditItemClickListener2 implements AdapterView.OnItemClickListener {
	EditItemClickListener2(EditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position == 0) { // 点击姓名一项

			Context mApplicationContext = MyApplication.mInstance;

			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mApplicationContext);
			// The flag defaults to true when unset, so the warning appears until
			// NameInputConfirmListener clears it.
			boolean firstModifyName = sp.getBoolean("firstModifyName", true);

			if (firstModifyName) {
				new AlertDialog.Builder(activity).setTitle("麦圈换物").setMessage("为了你的麦友们熟悉你，也为了麦圈的公信度，每两个月才能修改一次昵称，是否确定修改？").setPositiveButton("确定", new ModifyWarningConfirmListener(EditItemClickListener2.this)).setNegativeButton("取消", new ModifyWarningCancelListener(EditItemClickListener2.this)).show();
			} else {
				nameInput = new EditText(activity);
				String nameText = JsonUtils.getString(Common.GetSingletonsInstance().getAccount().getMe().getData(), "name", "");
				nameInput.setText(nameText);
				nameInput.setSelection(nameText.length());
				new AlertDialog.Builder(activity).setTitle("姓名").setView(nameInput).setPositiveButton("确定", new NameDialogConfirmListener(EditItemClickListener2.this)).setNegativeButton("取消", new NameDialogCancelListener(EditItemClickListener2.this)).show();
			}

		} else if (position == 1) {
			final String[] gender = { "男", "女" };
			// Index -1 preselects no item; the chosen item is handled by the gender listener.
			new AlertDialog.Builder(activity).setTitle("性别").setSingleChoiceItems(gender, -1, new GenderDialogListener(EditItemClickListener2.this)).setNegativeButton("取消", new DialogRefreshListener(EditItemClickListener2.this)).show();

		} else if (position == 2) {
			birthdayPicker = new DatePicker(activity);
			// The picker starts at 1 January 1985; months are zero-based, so 0 means January.
			birthdayPicker.init(1985, 0, 1, null);
			new AlertDialog.Builder(activity).setTitle("生日").setView(birthdayPicker).setPositiveButton("确定", new DatePickerListener(EditItemClickListener2.this)).setNegativeButton("取消", new DialogRefreshListener2(EditItemClickListener2.this)).show();
		}
	}

	EditText nameInput;
	DatePicker birthdayPicker;
	final EditActivity activity;
}
