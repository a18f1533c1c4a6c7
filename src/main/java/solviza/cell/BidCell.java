/*
 * Binds one bidders-list row holding up to three bids side by side, each with a rank computed from
 * the row index. SetData fills the slots from the row's JSON array and records each slot's person
 * id. onClick compares the tapped view with the slots to find which bidder to open.
 */
package solviza.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import solviza.activity.person.PersonActivity;
import solviza.view.ImageDownloadView;

import util.misc.JsonUtils;

/**
 * Row of up to three later bids of the bidders list, each with its place; tapping one opens its
 * bidder.
 */
public class BidCell extends ListCell implements View.OnClickListener {

	/**
	 * Slot views are looked up once in LoadView and reused on every rebind.
	 */
	View[] itemViews = new View[3];
	/**
	 * Parallel to itemViews; -1 marks an empty slot, so a tap on it opens nothing.
	 */
	long[] personIds = new long[] { -1, -1, -1 };

	@Override
	public View LoadView(ViewGroup parent) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_bid_3, null);
		itemViews[0] = view.findViewById(R.id.bid_layout1);
		itemViews[1] = view.findViewById(R.id.bid_layout2);
		itemViews[2] = view.findViewById(R.id.bid_layout3);
		for (View itemView : itemViews) {
			itemView.setOnClickListener(this);
		}
		view.setTag(this);
		return view;
	}

	@Override
	public void SetData(int index, Object json, int total) {
		// Extra entries beyond three are ignored; a shorter array leaves the trailing slots
		// hidden.
		int len = Math.min(JsonUtils.length(json), itemViews.length);
		for (int i = 0; i < itemViews.length; ++i) {
			if (i < len) {
				Object bid = JsonUtils.getObject(json, i);
				itemViews[i].setVisibility(View.VISIBLE);
				ImageDownloadView logo = (ImageDownloadView)itemViews[i].findViewById(R.id.logo);
				logo.setPlaceholder(R.drawable.default_person);
				logo.setImageUrl(JsonUtils.getString(bid, "logo", ""), 2);
				((TextView)itemViews[i].findViewById(R.id.name)).setText(JsonUtils.getString(bid, "name", ""));
				((TextView)itemViews[i].findViewById(R.id.bid_price)).setText("" + JsonUtils.getInteger(bid, "price", 0));
				// rows from index 2 hold places 4-6, 7-9...
				((TextView)itemViews[i].findViewById(R.id.rank)).setText((index - 1) * 3 + i + 1 + "");
				personIds[i] = JsonUtils.getLong(bid, "person_id", -1);
			} else {
				// INVISIBLE rather than GONE, so the remaining slots keep their column positions.
				itemViews[i].setVisibility(View.INVISIBLE);
				// Reset so a recycled cell cannot open a bidder from its previous data.
				personIds[i] = -1;
			}
		}
	}

	/**
	 * The row itself does nothing on a tap; taps on the individual bids go to onClick.
	 */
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
		for (int i = 0; i < itemViews.length; ++i) {
			// Only a positive person id opens a profile; a missing "person_id" reads as -1 and is
			// skipped.
			if (v == itemViews[i] && personIds[i] > 0) {
				PersonActivity.launch(v.getContext(), personIds[i]);
			}
		}
	}
}
