/*
 * Binds the top row of the bidders list, showing only the first bid of the row's JSON array with
 * its logo, name, price and time. SetData stores that bidder's person id, and tapping the item
 * view opens the person's page through onClick.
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

/**
 * First row of the bidders list: the leading bid alone, under the crown; tapping it opens the
 * bidder.
 */
public class BidFirstCell extends ListCell implements View.OnClickListener {

	View itemView;
	/**
	 * -1 until a bid is bound; onClick ignores any value that is not positive.
	 */
	long personId = -1;

	@Override
	public View LoadView(ViewGroup parent) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_bid_1, null);
		itemView = view.findViewById(R.id.bid_layout1);
		itemView.setOnClickListener(this);
		view.setTag(this);
		return view;
	}

	@Override
	public void SetData(int index, Object json, int total) {
		// With an empty array the views and personId are left as they were.
		if (JsonUtils.length(json) > 0) {
			Object bid = JsonUtils.getObject(json, 0);
			ImageDownloadView logo = (ImageDownloadView)itemView.findViewById(R.id.logo);
			logo.setPlaceholder(R.drawable.default_person);
			logo.setImageUrl(JsonUtils.getString(bid, "logo", ""), 2);
			((TextView)itemView.findViewById(R.id.name)).setText(JsonUtils.getString(bid, "name", ""));
			((TextView)itemView.findViewById(R.id.bid_price)).setText("" + JsonUtils.getInteger(bid, "price", 0));
			((TextView)itemView.findViewById(R.id.bid_time)).setText(
					utils.convertTimestamp2String(JsonUtils.getLong(bid, "time", 0)));
			personId = JsonUtils.getLong(bid, "person_id", -1);
		}
	}

	@Override
	public boolean onCellClick(View view, Object json) {
		return true;
	}

	@Override
	public boolean onCellLongClick(View view, Object json) {
		return false;
	}

	@Override
	public void onClick(View v) {
		// A bid without "person_id" reads as -1 and opens nothing.
		if (personId > 0) {
			PersonActivity.launch(v.getContext(), personId);
		}
	}
}
