/*
 * City picker trigger on the ranking screen: opens the selector with the city list adapter for a
 * result under request code 108, which the ranking activity handles.
 */
package solviza.activity;

import android.view.View;

import solviza.R;
import solviza.adapter.CityListAdapter;

class RankingCityClickListener implements View.OnClickListener {
	final RankingActivity activity;
	RankingCityClickListener(RankingActivity a){
		activity=a;
	}
	public void onClick(View v) {
		SelectorActivity.luanchForResult(activity,R.string.ranking_tab_city, CityListAdapter.class, 108);
	}
}
