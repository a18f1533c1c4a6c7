/*
 * Shows the single top-ranked person with a crown image. Its one slot is filled only for the row
 * at index 0 with a non-empty array, and only element 0 is read. A tap opens that person's profile
 * when a positive id was stored.
 */
package solviza.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import solviza.activity.person.PersonActivity;
import solviza.view.ImageDownloadView;

import util.misc.JsonUtils;

public class PersonRankingFirstCell extends ListCell implements View.OnClickListener {

	View[] itemViews = new View[1];
	/**
	 * Starts at 0, so a tap before a matching SetData does nothing.
	 */
	long[] personIds = new long[1];
	@Override
	public View LoadView(ViewGroup parent) {
		View view = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.cell_person_ranking_first, null);
		itemViews[0] = view.findViewById(R.id.ranking_layout1);
		itemViews[0].setOnClickListener(this);
		
		return view;
	}

	@Override
	public void SetData(int index, Object json, int total) {
		int len = JsonUtils.length(json);
		// Any other index, or an empty array, leaves the views and the stored id unchanged.
		if (len > 0 && index == 0) {
			
			Object person = JsonUtils.getObject(json, 0);
			((ImageDownloadView)itemViews[0].findViewById(R.id.logo)).setPlaceholder(R.drawable.default_person);
			((ImageDownloadView)itemViews[0].findViewById(R.id.logo)).setImageUrl(
					JsonUtils.getString(person, "logo", ""), 2);
			((TextView)itemViews[0].findViewById(R.id.name)).setText(
					JsonUtils.getString(person, "name", ""));
			((TextView)itemViews[0].findViewById(R.id.mq_num)).setText(
					"" + JsonUtils.getInteger(person, "solviza", 0));
			((ImageView)itemViews[0].findViewById(R.id.crown)).setImageResource(R.drawable.rank_first);
			personIds[0] = JsonUtils.getLong(person, "person_id", -1);
			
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
		// Matches the tapped view to a slot by reference. With one slot, only the first entry can
		// match.
		long personId = -1;
		for (int i = 0; i < itemViews.length; ++i) {
			if (v == itemViews[i]) {
				personId = personIds[i];
			}
		}
		if (personId > 0) {
			PersonActivity.launch(v.getContext(), personId);
		}
	}
}
