/*
 * Turns a click on one of the chop's statistic views into a commodity list type and opens
 * CommodityListActivity with that type and the "我" label.
 */
package solviza.activity.person;

import android.view.View;

class CommodityGridClickListener implements View.OnClickListener {
	final MeActivityChop chop;
	
	CommodityGridClickListener(MeActivityChop chop) {
		this.chop = chop;
	}
	
	@Override
	public void onClick(View view) {
		int type = 0;
		
		// Scans entries 0–13 of statViews by identity, so the array must hold at least 14 views.
		// Each index maps to a type in 1–15 with 10 unused; for example, index 4 gives type 1 and
		// index 0 gives type 14. A view that is not found leaves type 0, and nothing opens.
		for (int t = 0; t < 14; ++t) {
			if (view == this.chop.statViews[t]) {
				switch (t) {
				case 4:
					type = 1;
					break;
				case 5:
					type = 2;
					break;
				case 9:
					type = 3;
					break;
				case 10:
					type = 4;
					break;
				case 11:
					type = 5;
					break;
				case 3:
					type = 6;
					break;
				case 12:
					type = 7;
					break;
				case 13:
					type = 8;
					break;
				case 2:
					type = 9;
					break;
				case 6:
					type = 11;
					break;
				case 7:
					type = 12;
					break;
				case 8:
					type = 13;
					break;
				case 0:
					type = 14;
					break;
				case 1:
					type = 15;
					break;
				}
				
				if (type != 0) {
					CommodityListActivity.launch(this.chop, type, "我");
					break;
				}
			}
		}
	}
}
