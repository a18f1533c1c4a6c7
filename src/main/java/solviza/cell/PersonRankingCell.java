/*
 * Shows three ranked people in one row and opens a person's profile when their slot is tapped.
 * SetData fills slots from the JSON array, numbers them from the row index, and hides slots beyond
 * the array length while clearing their ids. onClick finds the tapped slot by reference and
 * launches only for a positive id.
 */
package solviza.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import solviza.activity.person.PersonActivity;
import solviza.view.ImageDownloadView;

import util.misc.JsonUtils;

public class PersonRankingCell extends ListCell implements View.OnClickListener{

	View[] itemViews = new View[3];
	/**
	 * Parallel to itemViews: personIds[i] belongs to slot i, 0 means never filled, and -1 marks a
	 * cleared slot.
	 */
	long[] personIds = new long[3];
	
	@Override
	public View LoadView(ViewGroup parent) {
		View view = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.cell_person_ranking, null);
		itemViews[0] = view.findViewById(R.id.ranking_layout1);
		itemViews[1] = view.findViewById(R.id.ranking_layout2);
		itemViews[2] = view.findViewById(R.id.ranking_layout3);
		
		itemViews[0].setOnClickListener(this);
		itemViews[1].setOnClickListener(this);
		itemViews[2].setOnClickListener(this);
		
		view.setTag(this);
		return view;
	}

	@Override
	public void SetData(int index, Object json, int total) {
		int len = JsonUtils.length(json);
		// An empty array leaves the row as it was, including ids stored by an earlier SetData.
		if (len > 0) {
			// The array must hold at most three entries, one per slot. Each rank is (index - 1) *
			// 3 + i + 1, so with index 2 the slots show ranks 4, 5 and 6.
			for (int i = 0; i < len; ++i) {
				Object person = JsonUtils.getObject(json, i);
				itemViews[i].setVisibility(View.VISIBLE);
				((ImageDownloadView)itemViews[i].findViewById(R.id.logo)).setPlaceholder(R.drawable.default_person);
				((ImageDownloadView)itemViews[i].findViewById(R.id.logo)).setImageUrl(
						JsonUtils.getString(person, "logo", ""), 2);
				((TextView)itemViews[i].findViewById(R.id.name)).setText(
						JsonUtils.getString(person, "name", ""));
				((TextView)itemViews[i].findViewById(R.id.mq_num)).setText(
						"" + JsonUtils.getInteger(person, "solviza", 0));
				((TextView)itemViews[i].findViewById(R.id.rank)).setText(
						(index - 1) * 3 + i + 1 + "");
				personIds[i] = JsonUtils.getLong(person, "person_id", -1);
			}
			
			if (len < 3) {
				for (int i = len; i < itemViews.length; ++i) {
					if (itemViews[i] != null) {
						itemViews[i].setVisibility(View.INVISIBLE);
						personIds[i] = -1;
					}
				}
			}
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
		long personId = -1;
		for (int i = 0; i < itemViews.length; ++i) {
			if (v == itemViews[i]) {
				personId = personIds[i];
			}
		}
		// Slots that were never filled keep 0, cleared slots hold -1, and neither case launches
		// anything.
		if (personId > 0) {
			PersonActivity.launch(v.getContext(), personId);
		}
	}

}
