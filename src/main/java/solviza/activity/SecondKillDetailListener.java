/*
 * Opens the commodity detail for the intent's commodity_id, which is 0 when the extra is missing,
 * and then closes the notification screen.
 */
package solviza.activity;

import android.view.View;
import android.view.View.OnClickListener;

import solviza.activity.commodity.CommodityDetailActivity;

class SecondKillDetailListener implements OnClickListener {
	final SecondKillNotiActivity activity;

	SecondKillDetailListener(SecondKillNotiActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		long id = activity.getIntent().getLongExtra("commodity_id", 0);
		CommodityDetailActivity.launch(activity.getBaseContext(), id);
		activity.finish();
	}
}
