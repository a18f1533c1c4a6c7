package solviza;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import solviza.view.indicator.PageTabLabel;

/**
 * Base of the screens made of fragment pages under a row of tab labels. Its layout
 * (R.layout.activity_framed) holds the navigation bar views, the labels (R.id.indicator) and the
 * pager (R.id.id_viewpager); a subclass may set a layout of its own and assign mViewPager and
 * mIndicator itself before onStart. Subclasses give the pages through getCount, getFragment and
 * getFragmentTitle.
 */
public abstract class FramedActivity extends FragmentActivity implements
		ViewPager.OnPageChangeListener {

	public ViewPager mViewPager;
	protected PageTabLabel mIndicator;
	/**
	 * Counts shown in the tab titles, in tab order; null until setTitleNum.
	 */
	protected int[] mTitleNum;

	protected abstract int getCount();

	protected abstract Fragment getFragment(int position);

	protected abstract String getFragmentTitle(int position);

	/**
	 * Icon resource of a page's tab, 0 for none. The labels show titles only.
	 */
	protected int getFragmentIcon(int position) {
		return 0;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_framed);
		mViewPager = (ViewPager) findViewById(R.id.id_viewpager);
		// The adapter reads getCount and getFragment from the subclass, so both must work once
		// onCreate has run.
		mViewPager.setAdapter(new SampleFragmentPagerAdapter(this));
		mIndicator = (PageTabLabel) findViewById(R.id.indicator);
	}

	/**
	 * Binds the labels to the pager (building them, with the divider set before this call); the
	 * labels pass the page events on to this activity.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		// Needs the pager to have its adapter; a subclass with its own layout must have set both
		// fields by now or this throws.
		mIndicator.setViewPager(mViewPager);
		mIndicator.setOnPageChangeListener(this);
	}

	/**
	 * A result that reached the tab container this activity runs in, passed on to
	 * onActivityResult.
	 */
	public void onTabActivityResult(int requestCode, int resultCode, Intent data) {
		onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Stores the counts for getFragmentTitle and redraws the tab titles.
	 */
	public void setTitleNum(int... titleNum) {
		// The varargs array is kept as passed; a caller changing it later sees the change at the
		// next redraw.
		mTitleNum = titleNum;
		notifyUpdateTitle();
	}

	protected void notifyUpdateTitle() {
		// Throws if called before mIndicator is set in onCreate.
		mIndicator.notifyDataSetChanged();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
	}

	/**
	 * Pages of a FramedActivity: its getCount, getFragment and getFragmentTitle.
	 */
	public static class SampleFragmentPagerAdapter extends FragmentPagerAdapter {
		final FramedActivity activity;

		public SampleFragmentPagerAdapter(FramedActivity activity) {
			// getItem is called only when the fragment manager holds no fragment for that position
			// yet, so getFragment must return a new fragment each time.
			super(activity.getSupportFragmentManager());
			this.activity = activity;
		}

		@Override
		public Fragment getItem(int position) {
			return activity.getFragment(position);
		}

		@Override
		public int getCount() {
			return activity.getCount();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return activity.getFragmentTitle(position);
		}
	}
}
