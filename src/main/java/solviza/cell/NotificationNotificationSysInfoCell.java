/*
 * Shows a system-information notification row: the sender's logo and name from the nested person
 * object, the message text, and a formatted timestamp. SetData stores the person id, so a tap on
 * the row opens that person's profile screen.
 */
package solviza.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import solviza.activity.person.PersonActivity;
import solviza.view.ImageDownloadView;

import util.misc.JsonUtils;
import util.misc.utils;

public class NotificationNotificationSysInfoCell extends ListCell {
	ImageDownloadView personLogoView;
	TextView nameView;
	TextView contentView;
	TextView timeView;

	long personId;

	@Override
	public View LoadView(ViewGroup parent) {
		View view = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.cell_notification_sys_info, null);
		personLogoView = (ImageDownloadView) view.findViewById(R.id.person_logo);
		nameView = (TextView) view.findViewById(R.id.title);
		contentView = (TextView) view.findViewById(R.id.content);
		timeView = (TextView) view.findViewById(R.id.time);

		view.setTag(this);
		return view;
	}

	@Override
	public void SetData(int index, Object json, int total) {
		Object person = JsonUtils.getObject(json, "person");
		// A missing person_id leaves personId at 0, and onCellClick still passes that value to
		// PersonActivity.launch.
		personId = JsonUtils.getLong(person, "person_id", 0);
		personLogoView.setImageUrl(JsonUtils.getString(person, "logo", ""), 2);
		nameView.setText(JsonUtils.getString(person, "name", ""));
		contentView.setText(JsonUtils.getString(json, "say", ""));
		long time = JsonUtils.getLong(json, "time", 0);
		// A missing time field becomes 0 before it is converted to display text.
		timeView.setText(utils.convertTimestamp2String(time));
	}

	@Override
	public boolean onCellClick(View view, Object json) {
		PersonActivity.launch(view.getContext(), personId);
		return true;
	}

	@Override
	public boolean onCellLongClick(View view, Object json) {
		return false;
	}

}
