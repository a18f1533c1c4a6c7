/*
 * Opens the list of bidders for the commodity whose id the detail activity received in its launch
 * intent.
 */
package solviza.activity.commodity;

import android.view.View;
import android.view.View.OnClickListener;

class BidPersonClickListener implements OnClickListener {
	
	final CommodityDetailActivity activity;
	BidPersonClickListener(CommodityDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// If the intent has no extras this throws; if the key is missing, getLong yields 0.
		long commodity_id = activity.getIntent().getExtras().getLong("commodity_id");
		BidPersonListActivity.launch(activity, commodity_id);
	}

}
