/*
 * Shows one caught-status row: a logo, plus a caption built from the nickname and the verified
 * time formatted by utils.time2StringYMD. Both click callbacks return false.
 */
package solviza.cell;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import solviza.view.ImageDownloadView;

import util.misc.JsonUtils;
import util.misc.utils;

public class PrisonerCaughtCell extends ListCell {

	ImageDownloadView logoView;
	TextView captionView;

	@Override
	public View LoadView(ViewGroup parent) {
		View view = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.cell_prisoner_status, null);
		logoView = (ImageDownloadView) view.findViewById(2131099733);
		captionView = (TextView) view.findViewById(R.id.hint);
		return view;
	}

	@Override
	public void SetData(int index, Object json, int total) {
		logoView.setImageUrl(JsonUtils.getString(json, "logo", ""), 2);
		String time = utils.time2StringYMD(JsonUtils.getLong(json, "verified_time", 0));
		// The caption joins the nick, a full-width comma, the date and a fixed suffix. A missing
		// nick makes the text start with the comma, and a missing verified_time is formatted as 0.
		captionView.setText(
				JsonUtils.getString(json, "nick", "")
				+ "，" + time + "抓捕归案"
				);
		// Logs the whole JSON object at verbose level under the tag "data" on every bind.
		Log.v("data", "all=" + json);
	}

	@Override
	public boolean onCellClick(View view, Object json) {
		return false;
	}

	@Override
	public boolean onCellLongClick(View view, Object json) {
		return false;
	}
}
