/*
 * Shows an SNS friend list with a search box header and tracks which friends are chosen for
 * invitation. The adapter reports choices through Ask, and getSelected turns them into JSON. The
 * constructor builds the view, initWith must run before bindData because bindData reads
 * adapterClass, listData and mListView, and onSearch repeats both calls with a search list.
 * destroy detaches the adapter and cancels work tagged with this object's hashCode.
 */
package solviza;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import solviza.adapter.AdatperListener;
import solviza.adapter.FriendOfSnsAdapter;
import solviza.adapter.ListDataAdapter;
import solviza.data.Common;
import solviza.data.Data;
import solviza.data.DataTransit;
import solviza.data.FriendOfSnsSearchList;
import solviza.data.ListData;

import util.share.SearchBoxUtils;
import util.misc.Environment;
import util.misc.JsonUtils;

public class SnsPersonController
	implements AdatperListener, SearchBoxUtils.OnSearchListener{
	
	private Context context;
	private View contentView;
	private ListDataAdapter adapter;
	private DataTransit transit;
	/**
	 * Stays parallel to openIds: each add or remove changes both lists together.
	 */
	ArrayList<String> inviteIds = new ArrayList<String>();
	ArrayList<String> openIds = new ArrayList<String>();
	protected ListView mListView;
	protected PullToRefreshListView mPullToRefreshListView;
	private ListData listData;
	Class<? extends ListDataAdapter> adapterClass;
	public boolean mIsInSearch = false;
	
	public SnsPersonController(Context context) {
		this.context = context;
		this.contentView = setContentView(this.context);
	}
	
	@Override
	public void onItemClick(String id, int position, Object data) {
		
	}

	@Override
	public Object Ask(String szTitle, Object param) {
		// "is_add" takes a plain invite id and returns a Boolean. "add" and "remove" take
		// Object[]{inviteId, openId}. Any other title returns null.
		if (szTitle.equals("is_add")) {
			return inviteIds.contains(param);
		}
		else {
			if (szTitle.equals("add")) {
				// Adding an invite id that is already present changes nothing, so ids are never
				// duplicated.
				if (!inviteIds.contains((String) ((Object[]) param)[0])) {
					inviteIds.add((String) ((Object[]) param)[0]);
					openIds.add((String) ((Object[]) param)[1]);
				}
			}
			else if (szTitle.equals("remove")) {
				if (inviteIds.contains((String) ((Object[]) param)[0])) {
					inviteIds.remove((String) ((Object[]) param)[0]);
					openIds.remove((String) ((Object[]) param)[1]);
				}
			}
			return null;
		}
	}
	
	@Override
	public void onItemLongClick(String id, int position, Object data) {
		
	}

	public void clearInvites() {
		inviteIds.clear();
		openIds.clear();
		// The adapter is notified so rows redraw their selected state. It must already exist, so
		// bindData must have run.
		adapter.notifyDataSetChanged();
	}

	public void destroy() {
		if (adapter != null) {
			// The adapter is detached from the list before dealloc so the list does not keep
			// drawing from a released adapter.
			mListView.setAdapter(null);
			adapter.dealloc();
		}
		adapter = null;
		// Cancels tasks tagged with the same hashCode that bindData passes to SetEnvironment.
		Environment.Cancel(new int[]{hashCode()});
		if (listData != null) {
			listData.release();
			listData = null;
		}
	}

	public Object getSelected() {
		Object root = null;
		// With nothing selected the result is null, not an empty JSON object.
		if (inviteIds.size() <= 0) return root;
		root = JsonUtils.New(false);
		Object openIdArray = JsonUtils.New(true), inviteIdArray = JsonUtils.New(true);
		JsonUtils.addAll(openIds, openIdArray);
		JsonUtils.addAll(inviteIds, inviteIdArray);
		JsonUtils.setObject(root, "invite_ids", inviteIdArray);
		JsonUtils.setObject(root, "open_ids", openIdArray);
		return root;
	}

	public View getView() {
		return contentView;
	}

	public void initWith(Class<? extends Data> clazz, DataTransit transit, Class<? extends ListDataAdapter> adapterClazz) {
		this.transit = transit;
		// The factory result is cast to ListData, so clazz must produce a ListData subtype.
		listData = (ListData) Common.GetSingletonsInstance().mDataFactory.CreateData(clazz, transit);
		if (contentView instanceof PullToRefreshListView) {
			mPullToRefreshListView = (PullToRefreshListView) contentView;
			mListView = mPullToRefreshListView.getRefreshableView();
			// These placeholder listeners apply only until bindData replaces them with the
			// adapter.
			mPullToRefreshListView.setOnRefreshListener(new PersonRefreshListener(this));
			mPullToRefreshListView.setOnLastItemVisibleListener(new PersonLastItemListener(this));
		} else {
			mListView = (ListView) contentView;
		}
		adapterClass = adapterClazz;
	}

	@Override
	public void onSearch(String szValue) {
		// Searching needs a transit from an earlier initWith. The search text goes in m_sArg0, and
		// m_lArg0 is copied from that earlier transit.
		if (transit != null) {
			DataTransit newTransit = new DataTransit();
			newTransit.m_lArg0 = transit.m_lArg0;
			newTransit.m_sArg0 = szValue;
			initWith(FriendOfSnsSearchList.class, newTransit, FriendOfSnsAdapter.class);
			bindData();
			adapter.mEmptyDataHint = "没有找到叫 " + szValue + " 的好友";
			mIsInSearch = true;
		}
	}

	protected View setContentView(Context context) {
		PullToRefreshListView view = new PullToRefreshListView(context);
		// this.context is read here, so the constructor must assign context before calling this
		// method.
		view.setLayoutParams(new ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
		ListView listView = view.getRefreshableView();
		listView.setDivider(this.context.getResources().getDrawable(R.drawable.separate_line));
		return view;
	}
	
	public void bindData() {
		try {
			// Created reflectively, so the adapter class needs an accessible no-argument
			// constructor.
			adapter = (ListDataAdapter) adapterClass.newInstance();
			adapter.alloc(context, listData);
			adapter.mListener = this;
			if (mPullToRefreshListView != null) {
				// The adapter itself serves as the refresh, last-item, click and long-click
				// handler for the list.
				mPullToRefreshListView.setOnRefreshListener(adapter);
				mPullToRefreshListView.setOnLastItemVisibleListener(adapter);
				mPullToRefreshListView.setOnItemClickListener(adapter);
				mListView.setOnItemLongClickListener(adapter);
				adapter.setPullRefresh(mPullToRefreshListView);
			} else {
				mListView.setOnScrollListener(adapter);
				mListView.setOnItemClickListener(adapter);
				mListView.setOnItemLongClickListener(adapter);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		SearchBoxUtils searchBoxUtils = new SearchBoxUtils(context);
		searchBoxUtils.setOnSearchListener(this);
		adapter.SetHeaderView(searchBoxUtils.getView());
		// The tag matches the one destroy cancels, which ties the adapter's requests to this
		// controller.
		adapter.SetEnvironment(new int[]{hashCode()});
		mListView.setAdapter(adapter);
		// Starts loading rows into the adapter once it is attached to the list.
		adapter.Refresh();
	}
	
}
