/*
 * Dialog confirm handler that reads the birthday picker's date and shows it in row 2 of the
 * activity's info list, formatted as year年month月day日. It then stores the same date in mBirthday as
 * epoch milliseconds.
 */
package solviza.activity.person.setting;

import android.content.DialogInterface;

import java.util.Calendar;

class DatePickerListener implements DialogInterface.OnClickListener {
	final EditItemClickListener2 holder;
	DatePickerListener(EditItemClickListener2 h) { holder = h; }
	@Override
	public void onClick(DialogInterface dialog, int which) {
		int year = holder.birthdayPicker.getYear();
		// The picker's month is zero-based, so one is added for display and subtracted again for
		// Calendar.set. For example, picker month 0 is shown as 1月.
		int month = holder.birthdayPicker.getMonth() + 1;
		int day = holder.birthdayPicker.getDayOfMonth();
		String text = (Integer.toString(year) + "年" + 
				Integer.toString(month) + "月" + 
				Integer.toString(day) + "日"); 
		holder.activity.mDataSource1.get(2).put("table1_content", text);
		holder.activity.mInfoAdapter.notifyDataSetChanged();		
		Calendar cd = Calendar.getInstance();
		cd.set(year, month-1, day);
		holder.activity.mBirthday = cd.getTime().getTime();
	}
}
