/*
 * Does nothing on click; registering it still makes a view clickable, so taps stop there without
 * any action.
 */
package solviza.activity.commodity;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {

	final CommodityDetailActivity activity;
	EmptyClickListener(CommodityDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		
	}

}
