/*
 * Binds one list row from a JSON-like data object to an avatar, a nickname, a status icon and a
 * countdown, and turns taps on the status icon into actions chosen by the same status value.
 * LoadView must run before SetData, because SetData writes into the views that LoadView looks up.
 * SetData also stores the row in cellData, and onClick and the three request builders read that
 * field later. Statuses 1, 3 and 4 send a GET request through the shared multi-task manager, with
 * a result listener that receives this cell. Status 6 starts a follow and rewrites the stored
 * status to 7.
 */
package solviza.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import solviza.data.Common;
import solviza.data.action.AcionCommond;
import solviza.view.CountdownTimeTextView;
import solviza.view.ImageDownloadView;

import util.misc.JsonUtils;
import util.misc.utils;

public class PrisonerCell extends ListCell implements View.OnClickListener {
	ImageDownloadView logoView;// 头像
	TextView nickView;// 昵称
	ImageView statusIcon;
	CountdownTimeTextView deadlineView;

	/**
	 * Row data from the last SetData. Because the list reuses cells, onClick and the request
	 * methods act on whatever row this cell was last bound to.
	 */
	Object cellData;

	@Override
	public View LoadView(ViewGroup parent) {
		View root = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.item_prisoner, null);

		// 初始化内部项
		logoView = (ImageDownloadView) root
				.findViewById(R.id.item_user_logoview);
		nickView = (TextView) root.findViewById(R.id.item_user_nickview);

		statusIcon = (ImageView) root.findViewById(R.id.icon_status);
		deadlineView = (CountdownTimeTextView) root
				.findViewById(R.id.warrant_deadline);

		return root;
	}

	@Override
	public void SetData(int pos, Object data, int type) {
		cellData = data;
		// A missing status reads as 1. Views are reused, so the deadline view is hidden first and
		// shown again only for status 2 or 5.
		deadlineView.setVisibility(View.GONE);
		// A status outside 1 to 7 matches no case and leaves the icon from the view's previous
		// binding.
		switch (JsonUtils.getInteger(data, "status", 1)) {
		case 1:
			statusIcon.setImageResource(R.drawable.icon_warrant);
			break;
		case 2:
			statusIcon.setImageResource(R.drawable.icon_warrant_pending);
			deadlineView.setVisibility(View.VISIBLE);
			// When dead_line is missing, the countdown view gets 0.
			deadlineView.setTime(JsonUtils.getLong(data, "dead_line", 0));
			break;
		case 3:
			statusIcon.setImageResource(R.drawable.icon_warrant_unlock);
			break;
		case 4:
			statusIcon.setImageResource(R.drawable.icon_saved);
			break;
		case 5:
			statusIcon.setImageResource(R.drawable.icon_warrant_created);
			deadlineView.setVisibility(View.VISIBLE);
			deadlineView.setTime(JsonUtils.getLong(data, "dead_line", 0));
			break;
		case 6:
			statusIcon.setImageResource(R.drawable.icon_follow);
			break;
		case 7:
			statusIcon.setImageResource(R.drawable.icon_follow_done);
			break;
		}

		nickView.setText(JsonUtils.getString(data, "nick", ""));
		// The image URL is the logo value with ".jpg" appended, while requestWarrant sends the
		// bare logo value as image_id.
		logoView.setImageUrl(JsonUtils.getString(data, "logo", "") + ".jpg",
				2);
		// The listener is set again on each bind, and it reads cellData only at click time, so a
		// tap uses the row bound most recently.
		statusIcon.setOnClickListener(this);
	}

	/**
	 * Builds a createWarrant GET path from the bound row's logo, nick, site_id and open_id, and
	 * hands it to the shared manager with a PrisonerChopHandListener that holds this cell.
	 */
	void requestWarrant() {
		// The auth_token parameter is sent empty, and logo and nick are URL encoded.
		String url = "/chopHand/createWarrant.json?&auth_token="
				+ "&image_id="
				+ utils.URLEncode(JsonUtils.getString(cellData, "logo", ""))
				+ "&sns_name="
				+ utils.URLEncode(JsonUtils.getString(cellData, "nick", ""))
				+ "&site_id="
				+ JsonUtils.getInteger(cellData, "site_id", 0)
				+ "&open_id="
				+ JsonUtils.getString(cellData, "open_id", "");
		Common.GetSingletonsInstance().mMultiTaskManager.InvokeGetApi(url,
				new PrisonerChopHandListener(this), null, 0);
	}

	/**
	 * Sends only site_id and open_id, so missing keys go out as 0 and as an empty value.
	 */
	void releaseWarrant() {
		String url = "/chopHand/releaseWarrantAgain.json?&auth_token="
				+ "&site_id="
				+ JsonUtils.getInteger(cellData, "site_id", 0)
				+ "&open_id="
				+ JsonUtils.getString(cellData, "open_id", "");

		Common.GetSingletonsInstance().mMultiTaskManager.InvokeGetApi(url,
				new PrisonerChopHandCopyListener(this), null, 0);
	}

	/**
	 * Carries the same four row values as requestWarrant in a different order, and
	 * PrisonerConfirmListener receives the result.
	 */
	void verifyDirectly() {
		String url = "/chopHand/verifyDirectlyFromSns.json?&auth_token="
				+ "&site_id="
				+ JsonUtils.getInteger(cellData, "site_id", 0)
				+ "&open_id="
				+ JsonUtils.getString(cellData, "open_id", "")
				+ "&image_id="
				+ JsonUtils.getString(cellData, "logo", "")
				+ "&sns_name="
				+ JsonUtils.getString(cellData, "nick", "");
		Common.GetSingletonsInstance().mMultiTaskManager.InvokeGetApi(url,
				new PrisonerConfirmListener(this), null, 0);
	}

	@Override
	public boolean onCellClick(View view, Object data) {
		return false;
	}

	@Override
	public boolean onCellLongClick(View view, Object data) {
		return false;
	}

	@Override
	public void onClick(View v) {
		// Here a missing status reads as 0 and matches no case, while SetData treats a missing
		// status as 1. Statuses 2, 5 and 7 do nothing on tap.
		switch (JsonUtils.getInteger(cellData, "status", 0)) {
		case 1:
			requestWarrant();
			break;
		case 4:
			verifyDirectly();
			break;
		case 6:
			// The icon changes at once, before any follow completes. FollowPerson is skipped when
			// IsFollowingPerson already reports true for this person.
			statusIcon.setImageResource(R.drawable.icon_follow_done);

			long personId = JsonUtils.getLong(cellData, "person_id", 0);
			if (!AcionCommond.IsFollowingPerson(personId))
				AcionCommond.FollowPerson(personId);
			// Writing 7 into the row data makes the next SetData show the status-7 icon and makes
			// later taps on this row do nothing.
			JsonUtils.setLong(cellData, "status", 7);
			break;
		case 3:
			releaseWarrant();
			break;
		}

	}

}
