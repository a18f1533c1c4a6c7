/*
 * Shows the commodities of one category. The category number and the navigation title both come
 * from the intent that launch builds.
 */
package solviza.activity.commodity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import solviza.ListDataActivity;
import solviza.activity.commodity.R;
import solviza.adapter.CommodityNearbyAdapter;
import solviza.data.CommodityList;
import solviza.data.DataTransit;

public class ClassifiedCommodityActivity extends ListDataActivity {

	public static void launch(Context c, int type, String title) {
		Intent i = new Intent(c, ClassifiedCommodityActivity.class);
		i.putExtra("type", type);
		i.putExtra("title", title);
		c.startActivity(i);
	}

	/**
	 * Sets the layout first, then hands the type extra to CommodityList through DataTransit, with
	 * CommodityNearbyAdapter drawing the rows. The type is 0 when the extra is absent.
	 */
	void loadList() {
		setContentView(R.layout.classified_commodity_layout);
		DataTransit info = new DataTransit();
		info.m_iArg0 = getIntent().getIntExtra("type", 0);
		initWith(CommodityList.class, info, CommodityNearbyAdapter.class);
	}

	@Override
	protected void initNavigationBar() {
		// A missing title extra gives null here, since getStringExtra returns null for absent
		// keys.
		mNavigationBar.setCenterString(getIntent().getStringExtra("title"));
		mNavigationBar.setLeftButtonResource(R.drawable.btn_back);
		mNavigationBar
				.setNavigationBarClickListener(new ClassifiedCommodityNavListener(
						this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The list is bound straight after the base onCreate.
		loadList();
	}

	@Override
	public void onItemLongClick(String msg, int code, Object text) {
	}

}
