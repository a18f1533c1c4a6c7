package solviza.view.indicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of tab labels above a ViewPager, one per page, titled by the adapter's getPageTitle. Tapping
 * a label turns the pager to its page. Once bound with setViewPager it listens to the pager and
 * passes every page event on to the listener given with setOnPageChangeListener. The pager
 * adapter of this support library cannot be observed from outside, so a change of titles is
 * applied with notifyDataSetChanged.
 */
public class PageTabLabel extends LinearLayout implements ViewPager.OnPageChangeListener {

	static final int COLOR_SELECTED = 0xff3a9d5d;
	static final int COLOR_NORMAL = 0xff666666;

	ViewPager viewPager;
	ViewPager.OnPageChangeListener listener;
	int dividerRes;
	int selectedIndex;

	public PageTabLabel(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
	}

	public PageTabLabel(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public void setViewPager(ViewPager pager) {
		viewPager = pager;
		// This takes the pager's single listener slot; others hear page events through
		// setOnPageChangeListener.
		pager.setOnPageChangeListener(this);
		// Read before the labels are built, so the current page is highlighted straight away.
		selectedIndex = pager.getCurrentItem();
		notifyDataSetChanged();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * Drawable put between two labels; applies when the labels are next built.
	 */
	public void setDividerRes(int resId) {
		dividerRes = resId;
	}

	/**
	 * Rebuilds the labels from the pager's adapter.
	 */
	public void notifyDataSetChanged() {
		// Dividers are removed too, so the rebuild starts empty.
		removeAllViews();
		// setViewPager must come first, since viewPager is used here without a check.
		PagerAdapter adapter = viewPager.getAdapter();
		if (adapter == null)
			return;
		int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			// A divider goes only between two labels, never before the first one.
			if (i > 0 && dividerRes != 0) {
				ImageView divider = new ImageView(getContext());
				divider.setImageResource(dividerRes);
				addView(divider, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
			}
			TextView label = new TextView(getContext());
			label.setText(adapter.getPageTitle(i));
			label.setGravity(Gravity.CENTER);
			label.setTextSize(15);
			label.setPadding(0, 12, 0, 12);
			label.setOnClickListener(new PageTabClickListener(this, i));
			// Zero width with weight 1 shares the row equally among the labels.
			addView(label, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		showSelected();
	}

	/**
	 * Turns the pager to the page; the label follows through onPageSelected.
	 */
	public void setCurrentItem(int item) {
		viewPager.setCurrentItem(item);
		// Set here as well, since turning to the page already shown gives no onPageSelected.
		selectedIndex = item;
		showSelected();
	}

	void showSelected() {
		int index = 0;
		for (int i = 0; i < getChildCount(); i++) {
			// Dividers are skipped, so index counts only labels and matches page numbers.
			if (!(getChildAt(i) instanceof TextView))
				continue;
			TextView label = (TextView) getChildAt(i);
			label.setSelected(index == selectedIndex);
			label.setTextColor(index == selectedIndex ? COLOR_SELECTED : COLOR_NORMAL);
			index++;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (listener != null)
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
	}

	@Override
	public void onPageSelected(int position) {
		selectedIndex = position;
		showSelected();
		if (listener != null)
			listener.onPageSelected(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null)
			listener.onPageScrollStateChanged(state);
	}
}
