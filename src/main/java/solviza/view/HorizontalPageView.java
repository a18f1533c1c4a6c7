package solviza.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Objects;

import solviza.cell.CommodityNearbyCell;

import util.misc.JsonUtils;
import util.parser.HyperTextUtils;

/**
 * Pages through a list of commodity rows one at a time (a merged row of the latest feed): photo,
 * name and price of the current one, which opens its detail when tapped, between a previous and a
 * next button. The buttons hide at the ends of the list.
 */
public class HorizontalPageView extends FrameLayout {

	View prevButton;
	View nextButton;

	private View itemView;
	private ImageDownloadView imageView;
	private TextView nameView;
	private TextView priceView;
	private TextView indexView;

	private final Handler visibilityHandler = new PageVisibilityHandler(this);

	Object itemList;
	int page;

	public HorizontalPageView(Context context) {
		super(context);
		init(context);
	}

	public HorizontalPageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.view_horizontal_page, this, true);
		itemView = findViewById(R.id.page_item);
		imageView = (ImageDownloadView) findViewById(R.id.page_item_image);
		nameView = (TextView) findViewById(R.id.page_item_name);
		priceView = (TextView) findViewById(R.id.page_item_price);
		indexView = (TextView) findViewById(R.id.page_item_index);
		prevButton = findViewById(R.id.page_prev);
		nextButton = findViewById(R.id.page_next);

		prevButton.setOnClickListener(new HorizontalPageTurnListener(this, -1));
		nextButton.setOnClickListener(new HorizontalPageTurnListener(this, 1));
		itemView.setOnClickListener(new HorizontalPageItemListener(this));
	}

	/**
	 * Shows the first of these rows (a JSON array of commodity rows); the same rows again keep the
	 * row shown.
	 */
	public void setItemList(Object itemList) {
		// An equal list, or null again, keeps the current page instead of going back to the first
		// row.
		boolean same = Objects.equals(itemList, this.itemList);
		this.itemList = itemList;
		showPage(same ? page : 0);
	}

	Object currentItem() {
		return JsonUtils.getObject(itemList, page);
	}

	/**
	 * Shows the row at index page, clamped to the list, and the buttons that lead further.
	 */
	void showPage(int page) {
		int count = JsonUtils.length(itemList);
		// Clamped to 0..count-1: page 5 of 3 rows gives 2. An empty list gives min(page, -1), then
		// 0.
		this.page = Math.max(0, Math.min(page, count - 1));

		Object item = currentItem();
		int categoryId = JsonUtils.getInteger(JsonUtils.getObject(item, "category"), "category_id", 0);
		// Category ids past the end of the table use placeholder 0.
		imageView.setPlaceholder(CommodityNearbyCell.defaultPicPath[categoryId >= CommodityNearbyCell.defaultPicPath.length ? 0 : categoryId]);
		imageView.setImageUrl(JsonUtils.getString(JsonUtils.getObject(JsonUtils.getObject(item, "images"), 0), "url", null), 1);
		HyperTextUtils.SetTextViewJson(nameView, JsonUtils.getObject(item, "name"));
		priceView.setText(JsonUtils.getInteger(item, "top_price", 0) + "麦圈");
		// One-based, so page 0 of 3 rows shows "1/3".
		indexView.setText((this.page + 1) + "/" + count);

		// Messages are handled in the order sent: 0 always, then 1 on the first row and 2 on the
		// last. A one-row list sends all three.
		visibilityHandler.sendEmptyMessage(0);
		if (this.page == 0)
			visibilityHandler.sendEmptyMessage(1);
		if (this.page >= count - 1)
			visibilityHandler.sendEmptyMessage(2);
	}
}
