/*
 * Tells the adapter whether one offer belongs to the current account, by comparing the offer's
 * person_id with the account's person id. Clicks are ignored.
 */
package solviza.activity.commodity;

import solviza.adapter.AdatperListener;
import solviza.data.Common;

import util.misc.JsonUtils;

class OwnerCheckListener implements AdatperListener {
    final CommodityDetailActivity activity;
    final Object item;

    OwnerCheckListener(CommodityDetailActivity commodityDetailActivity, final Object offer) {
	activity = commodityDetailActivity;
	item = offer;
    }

    @Override
    public Object Ask(String msg, Object text) {
	// Both arguments are ignored; an offer without person_id is compared as 0.
	return JsonUtils.getLong(item, "person_id", 0) == Common.GetSingletonsInstance().getAccount().getPersonID();
    }

    @Override
    public void onItemClick(String msg, int code, Object text) {

    }

    @Override
    public void onItemLongClick(String msg, int code, Object text) {

    }

}
