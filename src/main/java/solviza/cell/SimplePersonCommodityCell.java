/*
 * Shows up to three items side by side in one row, each with an image and a name, and toggles a
 * like marker per item on tap. LoadView fills parallel arrays indexed 0 to 2 from the three slot
 * layouts. SetData reads the items from the row data by index and stores the row in cellData.
 * onClick maps the clicked slot's id back to its index, flips that slot's like icon, and passes
 * the item and its icon to the listener under the key "click".
 */
package solviza.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import solviza.view.ImageDownloadView;
import solviza.view.TimeTextView;

import util.misc.JsonUtils;

public class SimplePersonCommodityCell extends ListCell implements View.OnClickListener {

	/**
	 * Each array holds one entry per slot, and index i refers to the layout at commodityIds[i].
	 */
	ImageDownloadView[] images = new ImageDownloadView[3];

	ImageView[] badgeIcons = new ImageView[3];
	TextView[] priceViews = new TextView[3];
	View[] itemViews = new View[3];

	TimeTextView[] timeViews = new TimeTextView[3];
	ImageView[] overlayIcons = new ImageView[3];

	ImageView[] favoriteIcons = new ImageView[3];
	TextView[] nameViews = new TextView[3];

	/**
	 * Slot layout ids in left, middle, right order. onClick's switch uses the same ids to recover
	 * the slot index.
	 */
	private static final int[] commodityIds = new int[] {
			R.id.item_int_left_layout, R.id.item_int_mid_layout,
			R.id.item_int_right_layout };

	public static final int CELL_NUM = 3;
	Object cellData = null;
	boolean inited = false;

	@Override
	public View LoadView(ViewGroup parent) {
		View root = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.item_person_commodity_center, null);

		for (int i = 0; i < CELL_NUM; i++) {
			itemViews[i] = root.findViewById(commodityIds[i]);
			images[i] = (ImageDownloadView) itemViews[i]
					.findViewById(R.id.image);

			priceViews[i] = (TextView) itemViews[i]
					.findViewById(R.id.commodity_price);
			badgeIcons[i] = (ImageView) itemViews[i]
					.findViewById(R.id.commodity_execute);

			timeViews[i] = (TimeTextView) itemViews[i]
					.findViewById(R.id.commodity_time);
			overlayIcons[i] = (ImageView) itemViews[i]
					.findViewById(R.id.commodity_notice);

			favoriteIcons[i] = (ImageView) itemViews[i]
					.findViewById(R.id.commodity_more);
			nameViews[i] = (TextView) itemViews[i]
					.findViewById(R.id.item_user_nickview);
			itemViews[i].setOnClickListener(this);
		}
		root.setTag(this);
		return root;
	}

	@Override
	public void SetData(int pos, Object data, int type) {
		cellData = data;
		for (int i = 0; i < CELL_NUM; i++) {
			// Each row shows up to three items taken by index from data. Each missing index hides
			// its slot, so a reused row shows no item left from its last use.
			Object singleCell = JsonUtils.getObject(data, i);
			itemViews[i].setVisibility(View.INVISIBLE);
			if (singleCell == null)
				continue;
			itemViews[i].setVisibility(View.VISIBLE);
			favoriteIcons[i].setVisibility(View.VISIBLE);
			// The like state lives in the icon's tag as a Boolean and is reset to false on every
			// bind, so a like does not carry over when the row is rebound. onClick casts this tag,
			// so it must be set before any click.
			favoriteIcons[i].setTag(false);
			// For every shown slot, the seal and the price are hidden and the name and like icon
			// are shown, so a reused slot keeps no leftover state from these views.
			itemViews[i].findViewById(R.id.commodity_seal).setVisibility(
					View.GONE);
			nameViews[i].setVisibility(View.VISIBLE);
			nameViews[i].setText(JsonUtils.getString(singleCell, "name", ""));
			
			images[i].setImageUrl(JsonUtils.getString(singleCell, "url", ""),
					2);

			priceViews[i].setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onCellClick(View view, Object data) {
		return false;
	}

	@Override
	public boolean onCellLongClick(View view, Object data) {
		return false;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		ImageView favoriteView = null;
		Object object = null;
		switch (id) {
		case R.id.item_int_left_layout:
			favoriteView = favoriteIcons[0];
			object = JsonUtils.getObject(cellData, 0);
			break;
		case R.id.item_int_mid_layout:
			favoriteView = favoriteIcons[1];
			object = JsonUtils.getObject(cellData, 1);
			break;
		case R.id.item_int_right_layout:
			favoriteView = favoriteIcons[2];
			object = JsonUtils.getObject(cellData, 2);
			break;
		}
		// 切换点赞状态
		if ((Boolean) favoriteView.getTag()) {
			favoriteView.setTag(false);
			favoriteView.setImageResource(R.drawable.button_fabulous_gray);
		} else {
			favoriteView.setTag(true);
			favoriteView.setImageResource(R.drawable.button_fabulous_red);
		}
		// Sends the item and its icon view after the flip, so the icon's tag already holds the new
		// state.
		mListener.Ask("click", new Object[] { object, favoriteView });
	}
}
