/*
 * Adapts the commodity cell for an item awaiting action. LoadView puts a message icon into the
 * info block once. SetData sets the trading icon and always shows that block with publisher text
 * built from seller_name.
 */
package solviza.cell;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import util.misc.JsonUtils;

public class PersonCommodityWaitCell extends CommodityNearbyCell {

	private View infoLayout;

	@Override
	public View LoadView(ViewGroup parent) {
		View v = super.LoadView(parent);

		infoLayout = v.findViewById(R.id.layout);
		((ImageView) infoLayout.findViewById(R.id.icon)).setImageResource(R.drawable.state_messege);
	
		return v;
	}

	@Override
	public void SetData(int index, Object json, int total) {
		super.SetData(index, json, total);
		iconView.setImageResource(R.drawable.state_trading);
		
		infoLayout.setVisibility(View.VISIBLE);
		// For seller "A" the text reads "由 A 发布". A missing name leaves only the fixed parts with
		// an empty gap between them.
		String publishertext = "由 "
				+ JsonUtils.getString(json, "seller_name", "")
				+ " 发布";
		((TextView) infoLayout.findViewById(R.id.text)).setText(publishertext);
	
	}
	
}
