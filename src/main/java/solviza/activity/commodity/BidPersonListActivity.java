/*
 * Lists the bids on one commodity, loading BidPersonList with OfferListAdapter for the commodity
 * id that launch puts in the intent.
 */
package solviza.activity.commodity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import solviza.ListDataActivity;
import solviza.activity.commodity.R;
import solviza.adapter.OfferListAdapter;
import solviza.data.BidPersonList;
import solviza.data.DataTransit;

public class BidPersonListActivity extends ListDataActivity {

    /**
     * Building the intent here sets the commodity_id extra that onCreate reads; starting the
     * screen without it makes the id 0.
     */
    public static void launch(Context c, long commodityID) {
	Intent i = new Intent();
	i.putExtra("commodity_id", commodityID);
	i.setClass(c, BidPersonListActivity.class);
	c.startActivity(i);
    }

    @Override
    protected void initNavigationBar() {
	mNavigationBar.setCenterString("竞拍详情");
	mNavigationBar.setLeftButtonResource(R.drawable.btn_back);
	mNavigationBar.setNavigationBarClickListener(new BidListNavigationListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.bid_person_list_layout);
	DataTransit info = new DataTransit();
	// The commodity id travels to BidPersonList in m_lArg0 of the DataTransit passed to initWith.
	info.m_lArg0 = getIntent().getLongExtra("commodity_id", 0);
	initWith(BidPersonList.class, info, OfferListAdapter.class);

    }

    /**
     * Long presses on a bid row do nothing.
     */
    @Override
    public void onItemLongClick(String msg, int code, Object text) {

    }

}
