/*
 * Lists the suspects the user has caught, using the base list fragment with a caught-list data
 * object and adapter. A header holds an invite-code and inviter-name search and a summary line.
 * While the fragment is started it listens to its data object, and on event code 1 it fills the
 * summary from the count and reward in the data's additional JSON. The search button sends a GET
 * through the shared multi-task manager, and a separate load listener handles the result.
 */
package solviza.activity.person;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import solviza.ListDataFragment;
import solviza.R;
import solviza.adapter.AdatperListener;
import solviza.adapter.PrisonerCaughtAdapter;
import solviza.data.CaughtPrisonerList;
import solviza.data.Common;
import solviza.data.Data;
import solviza.data.DataListener;
import solviza.data.DataTransit;
import solviza.view.LoadingDialog;
import solviza.view.RoundIconView;

import util.misc.JsonUtils;
import util.misc.utils;

/**
 * 已抓捕的剁手族列表
 */
public class CaughtListFragment extends ListDataFragment implements
		AdatperListener, DataListener {

	RoundIconView avatarView;
	EditText inviteCodeInput;
	EditText inviterNameInput;
	ImageView inviteButton;
	TextView caughtSummary;
	boolean loaded = false;
	long pendingId = -1;

	@Override
	public Object Ask(String action, Object params) {
		// Answers adapter queries: request_unfollow gets the hosting activity, and any other
		// action gets null.
		Object result = null;
		if ("request_unfollow".equals(action)) {
			result = getActivity();
		}
		return result;
	}

	@Override
	public void DataEvent(Data from, int event_code, int result,
			String result_desc, Object[] data_update) {
		if (event_code == 1) {
			// If the count or reward key is missing, the value falls back to 0.
			int count = JsonUtils.getInteger(
					((CaughtPrisonerList) from).mAdditional, "count", 0);
			// Example: count 3 and reward 50 give "累计成功抓捕3名剁手族，获得奖赏50", with "3名" coloured by the
			// font tag.
			Spanned summary = Html
					.fromHtml("累计成功抓捕<font color=#d04f18>"
							+ count
							+ "名</font>剁手族，获得奖赏"
							+ JsonUtils.getInteger(
									((CaughtPrisonerList) from).mAdditional,
									"reward", 0));
			caughtSummary.setText(summary);
			// The summary is hidden when nothing has been caught.
			if (count == 0) {
				caughtSummary.setVisibility(View.GONE);
			} else
				caughtSummary.setVisibility(View.VISIBLE);
		}
	}

	void queryInviter() {
		LoadingDialog dialog = LoadingDialog
				.createLoadingDialog(getActivity());
		String para = "";
		// Each filter is added only when its field is non-empty; when both fields are empty, the
		// URL carries only the auth_token parameter.
		if (!TextUtils.isEmpty(inviteCodeInput.getText().toString().trim()))
			para += "&invite_code=" + utils.URLEncode(inviteCodeInput.getText().toString().trim());
		if (!TextUtils.isEmpty(inviterNameInput.getText().toString()))
			para += "&name=" + utils.URLEncode(inviterNameInput.getText().toString().trim());
		// para begins with &, so the query reads ?&invite_code=... or ?&name=....
		String url = "/chopHand/get_inviter.json" + "?" + para
				+ "&auth_token=";
		Common.GetSingletonsInstance().mMultiTaskManager.InvokeGetApi(url,
				new CaughtListLoadListener(this, dialog), null, 0);
	}

	@Override
	protected Class getAdapterClass() {
		return PrisonerCaughtAdapter.class;
	}

	@Override
	protected Class<? extends Data> getDataClass() {
		return CaughtPrisonerList.class;
	}
	
	@Override
	protected int getFrameLayoutID() {
		return R.layout.fragment_prisoner_caught;
	}

	@Override
	protected DataTransit getTransit() {
		return null;
	}

	public void initView(View rootView) {
		avatarView = (RoundIconView) rootView.findViewById(R.id.mine_avatar);
		inviteButton = (ImageView) rootView.findViewById(R.id.get_inviter_btn);
		inviteCodeInput = (EditText) rootView
				.findViewById(R.id.et_input_invite_code);
		inviterNameInput = (EditText) rootView
				.findViewById(R.id.et_input_inviter_name);
		caughtSummary = (TextView) rootView.findViewById(R.id.caught_summary);
		inviteButton.setOnClickListener(new CaughtListClickListener(this));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container,
				savedInstanceState);
		// Paints the root opaque cream (alpha byte ff) before wiring up the header views.
		rootView.setBackgroundColor(0xfffcf6e8);
		initView(rootView);
		return rootView;
	}

	@Override
	public void onItemClick(String group, int position, Object object) {

	}

	@Override
	public void onItemLongClick(String group, int position, Object object) {

	}

	@Override
	public void onResume() {
		super.onResume();
		// Needs mAdapter to exist by the time the fragment resumes; the hint and listener are set
		// again on every resume.
		mAdapter.mEmptyDataHint = "还没有成功抓捕任何疑犯";
		mAdapter.mListener = this;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Because the listener is added on start and removed on stop, DataEvent does not touch
		// views while the fragment is stopped.
		mData.AddListener(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		mData.RemoveListener(this);
	}

}
