/*
 * Adapts the nearby-commodity cell for an item in progress. LoadView reuses the parent layout and
 * puts a delivering icon into its info block. SetData lets the parent fill the row first, then
 * switches the main icon to trading and shows the "additional" text only when there is some.
 */
package solviza.cell;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import util.misc.JsonUtils;

public class PersonCommodityCellDoing extends CommodityNearbyCell {

	private View infoLayout;

	@Override
	public View LoadView(ViewGroup parent) {
		View v = super.LoadView(parent);

		// The info block is looked up once here so SetData can show or hide it on each call.
		infoLayout = v.findViewById(R.id.layout);
		((ImageView) infoLayout.findViewById(R.id.icon)).setImageResource(R.drawable.state_delivering);

		return v;
	}

	@Override
	public void SetData(int index, Object json, int total) {
		super.SetData(index, json, total);
		iconView.setImageResource(R.drawable.state_trading);

		String information = JsonUtils.getString(json, "additional", "");
		// Empty or missing additional text hides the whole block, so text from an earlier SetData
		// on this view is not left showing.
		if (TextUtils.isEmpty(information)) {
			infoLayout.setVisibility(View.GONE);
		} else {
			infoLayout.setVisibility(View.VISIBLE);
			((TextView) infoLayout.findViewById(R.id.text)).setText(information);
		}
	}
}
