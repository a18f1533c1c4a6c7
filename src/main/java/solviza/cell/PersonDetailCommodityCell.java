/*
 * Shows up to three commodities side by side in one row, filled from a JSON array. LoadView binds
 * the per-slot view arrays by index and makes this cell each slot's click listener. SetData fills
 * slot i from array element i, hides unused slots, and stores each commodity id as the slot's tag.
 * In normal mode a click opens the commodity detail screen. When selectMode is on, a click instead
 * toggles a check mark and reports the id and checker to the listener under "click".
 */
package solviza.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import solviza.activity.commodity.CommodityDetailActivity;
import solviza.data.Common;
import solviza.view.ImageDownloadView;
import solviza.view.TimeTextView;

import util.misc.JsonUtils;

public class PersonDetailCommodityCell extends ListCell implements View.OnClickListener {
	/**
	 * Number of slots per row. itemIds and every per-slot array below have this length.
	 */
	public static final int CELL_NUM = 3;

	private static final int[] itemIds = new int[] { R.id.item1, R.id.item2,
			R.id.item3 };

	ImageDownloadView[] logoViews = new ImageDownloadView[CELL_NUM];
	ImageView[] statusViews = new ImageView[CELL_NUM];
	TextView[] priceViews = new TextView[CELL_NUM];
	View[] itemViews = new View[CELL_NUM];
	TimeTextView[] deadlineViews = new TimeTextView[CELL_NUM];
	ImageView[] favorViews = new ImageView[CELL_NUM];
	ImageView[] checkViews = new ImageView[CELL_NUM];
	TextView[] hintViews = new TextView[CELL_NUM];
	/**
	 * No shown code changes this flag. When it is true, SetData shows unchecked checkers and hints
	 * and hides prices, and onClick toggles selection instead of opening details.
	 */
	boolean selectMode = false;

	@Override
	public View LoadView(ViewGroup parent) {
		View view = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.cell_person_detail_commodity, null);
		for (int i = 0; i < CELL_NUM; ++i) {
			itemViews[i] = view.findViewById(itemIds[i]);
			logoViews[i] = (ImageDownloadView) itemViews[i]
					.findViewById(2131100016);
			priceViews[i] = (TextView) itemViews[i]
					.findViewById(R.id.priceText);
			statusViews[i] = (ImageView) itemViews[i]
					.findViewById(R.id.status);
			deadlineViews[i] = (TimeTextView) itemViews[i]
					.findViewById(R.id.timeText);
			favorViews[i] = (ImageView) itemViews[i]
					.findViewById(R.id.favor);

			checkViews[i] = (ImageView) itemViews[i]
					.findViewById(R.id.checker);
			hintViews[i] = (TextView) itemViews[i]
					.findViewById(R.id.hint);

			itemViews[i].setOnClickListener(this);
		}

		view.setTag(this);
		return view;
	}

	@Override
	public void SetData(int index, Object json, int total) {
		int s = JsonUtils.length(json);
		for (int i = 0; i < CELL_NUM; ++i) {
			// Read for every slot, including slots past the array length, because the slot's tag
			// is rewritten on every call. An id of 0 or less is never launched by onClick.
			long commodityId = JsonUtils.getLong(JsonUtils.getObject(json, i), "commodity_id", -1);
			if (i < s) {
				Object info = JsonUtils.getObject(json, i);
				logoViews[i].setImageUrl(JsonUtils.getString(info, "logo", null), 1);
				priceViews[i].setText(""
						+ JsonUtils.getInteger(info, "top_price", 0));

				int orderStatus = -1; 
				int status = JsonUtils.getInteger(info, "status", 0);
				if (status == 1) {
					statusViews[i].setVisibility(View.GONE);
				} else {
					statusViews[i].setVisibility(View.GONE);
					// Status 9 or 0 selects the deal-done image, and any other status except 1
					// selects the sold-out image.
					if (status == 9 || status == 0) {
						statusViews[i].setImageResource(R.drawable.details_deal_done);
					} else {
						statusViews[i].setImageResource(R.drawable.details_sold_out);
					}
				}
				
				deadlineViews[i].setCheckSecond(true);
				long dead_line = JsonUtils.getLong(info, "dead_line", 0);

				deadlineViews[i].setTime(dead_line);
				orderStatus = JsonUtils.getInteger(info, "order_status", -1);
				
				// The listener is asked a null question and must answer with a non-null Boolean,
				// so mListener must be set before SetData. The favorite mark shows only when that
				// answer is true, order_status is not 30, and the account is logged in.
				if ((Boolean) mListener.Ask(null, null)) {
					if (orderStatus != 30
							&& Common.GetSingletonsInstance().getAccount().IsLogin()) {
						favorViews[i].setVisibility(View.VISIBLE);
					} else {
						favorViews[i].setVisibility(View.GONE);
					}
				} else {
					favorViews[i].setVisibility(View.GONE);
				}
				
				itemViews[i].setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE, unlike GONE, keeps the empty slot's space in the layout.
				itemViews[i].setVisibility(View.INVISIBLE);
			}
			// onClick casts this Long tag back to read the commodity id.
			itemViews[i].setTag(commodityId);
			
			if (selectMode) {
				checkViews[i].setVisibility(View.VISIBLE);
				// Each checker's Boolean tag is reset to false on every SetData, so earlier
				// selections do not carry over when the row is refilled.
				checkViews[i].setTag(false);
				checkViews[i].setImageResource(R.drawable.grey_dot);
				itemViews[i].findViewById(R.id.overlay).setVisibility(View.GONE);
				hintViews[i].setVisibility(View.VISIBLE);
				
				priceViews[i].setVisibility(View.GONE);
			}
		}
	}

	@Override
	public boolean onCellClick(View view, Object json) {
		return false;
	}

	@Override
	public boolean onCellLongClick(View view, Object json) {
		return false;
	}

	@Override
	public void onClick(View v) {
		if (!selectMode) {
			switch (v.getId()) {
			case R.id.item1:
			case R.id.item2:
			case R.id.item3:
				Long commodity_id = (Long) v.getTag();
				// Ids of 0 or less, such as the -1 stored for an empty slot, open nothing.
				if (commodity_id > 0) {
					CommodityDetailActivity.launch(v.getContext(), commodity_id.longValue());
				}
				break;
			}
		} else {
			Object[] info = new Object[2];
			info[0] = (Long) v.getTag();

			ImageView checker = null;
			// Maps the clicked slot id to its checker by index, in the same order as itemIds.
			switch (v.getId()) {
			case R.id.item1:
				checker = checkViews[0];
				break;
			case R.id.item2:
				checker = checkViews[1];
				break;
			case R.id.item3:
				checker = checkViews[2];
				break;
			}

			// Flips the Boolean tag and the matching image. The listener then receives info[0] as
			// the commodity id and info[1] as the checker, whose tag already holds the new state.
			if ((Boolean) checker.getTag()) {
				checker.setTag(false);
				checker.setImageResource(R.drawable.grey_dot);
			} else {
				checker.setTag(true);
				checker.setImageResource(R.drawable.single_select_dot_sel);
			}
			info[1] = checker;
			mListener.Ask("click", info);
		}
	}

}
