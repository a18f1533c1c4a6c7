/*
 * Shows one medal notification row from a JSON object. LoadView inflates the layout and keeps its
 * child views. SetData fills those views and stores the medal id, and a tap opens the medal detail
 * screen for that id and the logged-in account's person id. SetData must run before a click so
 * that medalId belongs to the row on screen.
 */
package solviza.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import solviza.activity.person.MedalDetailActivity;
import solviza.data.Common;
import solviza.view.ImageDownloadView;

import util.misc.JsonUtils;
import util.misc.utils;

public class NotificationNotificationMedalCell extends ListCell {
	ImageDownloadView personLogoView;
	ImageDownloadView medalLogoView;
	TextView contentView;
	TextView timeView;

	long medalId;

	@Override
	public View LoadView(ViewGroup parent) {
		View view = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.cell_notification_medal, null);
		personLogoView = (ImageDownloadView) view.findViewById(R.id.person_logo);
		medalLogoView = (ImageDownloadView)view.findViewById(R.id.medal_logo);
		contentView = (TextView) view.findViewById(R.id.content);
		timeView = (TextView) view.findViewById(R.id.time);

		// Tags the view with this cell object, so code that holds only the view can reach the
		// cell.
		view.setTag(this);
		return view;
	}

	@Override
	public void SetData(int index, Object json, int total) {
		Object person = JsonUtils.getObject(json, "person");
		personLogoView.setImageUrl(JsonUtils.getString(person, "logo", ""), 2);
		contentView.setText(JsonUtils.getString(json, "say", ""));
		long time = JsonUtils.getLong(json, "time", 0);
		timeView.setText(utils.convertTimestamp2String(time));
		medalLogoView.setImageUrl(JsonUtils.getString(json, "medal_logo", ""), 0);
		// This is -1 when the notification has no medal field, and onCellClick passes the value on
		// unchanged.
		medalId = JsonUtils.getLong(json, "medal", -1);
	}

	@Override
	public boolean onCellClick(View view, Object json) {
		MedalDetailActivity.launch(view.getContext(), medalId, Common.GetSingletonsInstance().getAccount().getPersonID());
		return true;
	}

	@Override
	public boolean onCellLongClick(View view, Object json) {
		return false;
	}

}
