package solviza;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import solviza.adapter.ListDataAdapter;
import solviza.data.Common;
import solviza.data.Data;
import solviza.data.DataTransit;
import solviza.data.ListData;

import util.misc.Environment;

/**
 * Fragment version of the list screen. Subclasses supply the layout, which holds the list as
 * R.id.list (a PullToRefreshListView or a plain ListView), the data class, the adapter class and
 * the transit. The data is made in onCreateView; the adapter is rebuilt on each onResume and
 * released in onStop.
 */
public abstract class ListDataFragment extends Fragment {

	public ListData mData;
	public ListDataAdapter mAdapter;
	protected ListView mListView;
	protected PullToRefreshListView mPullToRefreshListView;
	/**
	 * -1 means there is no saved position to restore, so the list refreshes instead.
	 */
	protected int mPosition = -1;

	Class<? extends ListDataAdapter> adapterClass;

	protected abstract Class<? extends ListDataAdapter> getAdapterClass();

	protected abstract Class<? extends Data> getDataClass();

	protected abstract int getFrameLayoutID();

	protected abstract DataTransit getTransit();

	/**
	 * Called from onCreateView, so the list comes from the inflated view and not from the
	 * activity. When the view is made again, the reference on the data taken the time before is
	 * given back once the new one is held.
	 */
	void initWith(Class<? extends Data> dataClass, DataTransit transit,
			Class<? extends ListDataAdapter> adapterClass, View view) {
		ListData data = (ListData) Common.GetSingletonsInstance().mDataFactory
				.CreateData(dataClass, transit);
		if (mData != null)
			mData.release();
		mData = data;

		View listView = view.findViewById(R.id.list);
		if (listView instanceof PullToRefreshListView) {
			mPullToRefreshListView = (PullToRefreshListView) listView;
			// Unlike the activity, no listeners are set here; bindAdapter sets them on the next
			// resume.
			mListView = mPullToRefreshListView.getRefreshableView();
		} else {
			mListView = (ListView) listView;
		}
		this.adapterClass = adapterClass;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With false, the fragment manager adds the view to container itself.
		View view = inflater.inflate(getFrameLayoutID(), container, false);

		initWith(getDataClass(), getTransit(), getAdapterClass(), view);

		return view;
	}

	/**
	 * Tears down an adapter that may still exist before creating a new one, so listeners and
	 * pending work are not doubled if onResume runs without a matching onStop. If instantiation
	 * fails, the exception is printed and mAdapter stays null, so the calls after it throw.
	 */
	@Override
	public void onResume() {
		super.onResume();

		if (null != mAdapter) {
			releaseAdapter();
		}
		try {
			mAdapter = adapterClass.newInstance();
			// getActivity is not null while the fragment is resumed.
			mAdapter.alloc(getActivity(), mData);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Tagged with the fragment's hashCode, the same value releaseAdapter cancels.
		ListDataActivity.bindAdapter(mAdapter, mPullToRefreshListView, mListView, hashCode(), mPosition);
	}

	@Override
	public void onStop() {
		super.onStop();
		if (null != mAdapter) {
			releaseAdapter();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mData != null) {
			// Gives back the reference initWith took.
			mData.release();
			mData = null;
		}
	}

	/**
	 * Keeps the scroll position, unbinds and frees mAdapter, and cancels the work tagged with this
	 * fragment's hashCode.
	 */
	void releaseAdapter() {
		// Only the first visible position is kept; unlike the activity, the list state is not
		// saved.
		mPosition = mAdapter.getFirstVisiblePosition(mListView);
		mListView.setAdapter(null);
		mAdapter.dealloc();
		mAdapter = null;
		Environment.Cancel(new int[] { hashCode() });
	}

	/**
	 * Reloads the list data, keeping the rows shown until the answer is in. Does nothing while the
	 * fragment has no adapter (not resumed yet, or stopped).
	 */
	public void Refresh() {
		if (mAdapter != null)
			mAdapter.Refresh();
	}

	/**
	 * Reloads the list the way a pull does: the pull-to-refresh list enters its refreshing state
	 * and calls the adapter. A plain list refreshes directly.
	 */
	public void setRefreshing() {
		if (mPullToRefreshListView != null)
			mPullToRefreshListView.setRefreshing();
		else
			Refresh();
	}

	/**
	 * A double tap on the tab: back to the top of the list, and reload it.
	 */
	public void onDoubleClick() {
		// Jumps first, so the reload starts with the top row in view.
		mListView.setSelection(0);
		setRefreshing();
	}
}
