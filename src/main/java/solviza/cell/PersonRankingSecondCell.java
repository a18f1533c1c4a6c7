/*
 * Shows the second and third places in two slots, filled only when the row index is 1 and the
 * array is non-empty. Element 0 gets the second-place crown and element 1 the third-place crown. A
 * one-entry array hides the second slot and clears its id. A tap opens the profile for the stored
 * id when it is positive.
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

public class PersonRankingSecondCell extends ListCell implements View.OnClickListener {

	View[] itemViews = new View[2];
	/**
	 * Parallel to itemViews: 0 until a slot is filled, and -1 once the second slot is cleared.
	 */
	long[] personIds = new long[2];
	@Override
	public View LoadView(ViewGroup parent) {
		View view = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.cell_person_ranking_second, null);
		itemViews[0] = view.findViewById(R.id.ranking_layout1);
		itemViews[1] = view.findViewById(R.id.ranking_layout2);
		
		itemViews[0].setOnClickListener(this);
		itemViews[1].setOnClickListener(this);
		return view;
	}

	@Override
	public void SetData(int index, Object json, int total) {
		int len = JsonUtils.length(json);
		if (len > 0 && index == 1) {
			// The array must hold at most two entries, one per slot.
			for (int i = 0; i < len; ++i) {
				Object person = JsonUtils.getObject(json, i);
				((ImageDownloadView)itemViews[i].findViewById(R.id.logo)).setPlaceholder(R.drawable.default_person);
				((ImageDownloadView)itemViews[i].findViewById(R.id.logo)).setImageUrl(
						JsonUtils.getString(person, "logo", ""), 2);
				String name = JsonUtils.getString(person, "name", "");
				((TextView)itemViews[i].findViewById(R.id.name)).setText(name);
				((TextView)itemViews[i].findViewById(R.id.mq_num)).setText(
						"" + JsonUtils.getInteger(person, "solviza", 0));
				((ImageView)itemViews[i].findViewById(R.id.crown)).setImageResource(
						i == 0 ? R.drawable.rank_second : R.drawable.rank_third);
				personIds[i] = JsonUtils.getLong(person, "person_id", -1);
			}
			
			// With one entry, the second slot is made INVISIBLE so it keeps its layout space, and
			// its id is set to -1 so taps on it are ignored.
			if (len < 2) {
				itemViews[1].setVisibility(View.INVISIBLE);
				personIds[1] = -1;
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
		if (personId > 0) {
			PersonActivity.launch(v.getContext(), personId);
		}
	}
}
