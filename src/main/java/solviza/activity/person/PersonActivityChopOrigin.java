/*
 * Shows another user's profile page: a header of stats and profile text, a four-cell "chop hand"
 * team strip, a follow/unfollow bar and, below, a list of that person's commodities. The person id
 * comes from the launching intent; onCreate builds the header and creates the Person and
 * PersonNumber data objects, and onResume replaces them with fresh ones, refreshes them and
 * registers this activity as their listener. DataEvent is the single callback path: a successful
 * load re-runs refreshViews, and a follow result closes the loading dialog and rebinds the
 * relation bar. Listeners and pending refreshes are tagged with hashCode() and are dropped again
 * in onPause.
 */
package solviza.activity.person;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import solviza.ListDataActivity;
import solviza.MyApplication;
import solviza.R;
import solviza.adapter.PersonDetailCommodityAdapter;
import solviza.data.Common;
import solviza.data.Data;
import solviza.data.DataListener;
import solviza.data.DataTransit;
import solviza.data.Person;
import solviza.data.PersonCommodityList;
import solviza.data.PersonNumber;
import solviza.data.action.AcionCommond;
import solviza.msg.activity.SessionActivity;
import solviza.view.CountdownTimeTextView;
import solviza.view.ImageDownloadView;
import solviza.view.LoadingDialog;
import solviza.view.NavigationBar;

import util.share.QQUtils;
import util.misc.CustomToast;
import util.misc.DiscreteManagerUtils;
import util.misc.JsonUtils;
import util.misc.SnsLoginController;

public class PersonActivityChopOrigin extends ListDataActivity implements DataListener {
	/**
	 * Header text views, found in mHeaderView during onCreate and filled by bindProfile and
	 * bindLowCarbon.
	 */
	private TextView lowCarbonText, bidOutText, solvizaText, inviteCodeText;

	/**
	 * Size of mCell: index 0 is the captain cell and indices 1 to 3 hold at most three team
	 * entries.
	 */
	private final int cellCount = 4;
	protected ViewGroup[] mCell;
	/**
	 * Held in a field so that DataEvent can dismiss the dialog when the follow or unfollow result
	 * arrives.
	 */
	LoadingDialog loadingDialog = null;
	/**
	 * Makes the privacy dialog in bindRelation appear at most once per activity instance, although
	 * bindRelation runs on every data event.
	 */
	boolean relationDialogShown;
	Person person;
	PersonNumber personNumber;
	long personId;
	protected View mHeaderView;
	View followView;

	/**
	 * A relation of -1 or 0 (not following) sends a follow command, and any larger value sends an
	 * unfollow; either way the loading dialog stays up until DataEvent gets code 1.
	 */
	private void toggleFollow(int relation) {
		loadingDialog = LoadingDialog.createLoadingDialog(this);
		loadingDialog.setLoadingText("正在提交...");
		loadingDialog.show();

		if (relation <= 0) {
			MobclickAgent.onEvent(this, "profile_act_follow");
			AcionCommond.FollowPerson(personId);
		} else {
			MobclickAgent.onEvent(this, "profile_act_unfollow");
			AcionCommond.UnfollowPerson(personId);
		}
	}

	/**
	 * Sets a team cell's icons, badge and label from the entry's "status", which is also stored as
	 * the cell's tag. Statuses 0 and 4 give the same waiting look, 1 shows the entry's image or a
	 * placeholder when it is empty, and 2 shows a countdown to "dead_line"; any other status
	 * leaves the cell as it was.
	 */
	private void bindCell(Object cell, int index) {
		int status = JsonUtils.getInteger(cell, "status", 0);
		mCell[index].setTag(status);

		switch (status) {
		case 0:
			((ImageView) (mCell[index].findViewById(R.id.lied)))
					.setImageResource(R.drawable.chop_catch);
			((TextView) (mCell[index].findViewById(R.id.award)))
					.setBackgroundResource(R.drawable.award_bg_got);
			((CountdownTimeTextView) (mCell[index]
					.findViewById(R.id.bid_countdown_text))).setVisibility(View.GONE);
			((TextView) (mCell[index].findViewById(R.id.chop_ended)))
					.setText("待抓捕");
			((TextView) (mCell[index].findViewById(R.id.chop_ended)))
					.setVisibility(View.VISIBLE);
			break;
		case 1:
			((CountdownTimeTextView) (mCell[index]
					.findViewById(R.id.bid_countdown_text))).setVisibility(View.GONE);
			((TextView) (mCell[index].findViewById(R.id.chop_ended)))
					.setText("已归案");
			((TextView) (mCell[index].findViewById(R.id.chop_ended)))
					.setVisibility(View.VISIBLE);
			// Null and empty both fall back to the default hand placeholder instead of loading an
			// image.
			String image = JsonUtils.getString(cell, "image", null);
			if (image == null || image.equals("")) {
				((ImageDownloadView) (mCell[index].findViewById(R.id.image)))
						.setPlaceholder(R.drawable.default_chop_hand);
			} else
				((ImageDownloadView) (mCell[index].findViewById(R.id.image)))
						.setImageUrl(image, 2);

			((ImageView) (mCell[index].findViewById(R.id.lied)))
					.setImageResource(R.drawable.chop_hooked);

			((TextView) (mCell[index].findViewById(R.id.award)))
					.setBackgroundResource(R.drawable.award_bg_back);
			break;
		case 2:
			((ImageView) (mCell[index].findViewById(R.id.lied)))
					.setImageResource(R.drawable.chop_hooked);
			// Reuses the local declared in case 1; Java switch cases share one scope.
			image = JsonUtils.getString(cell, "image", null);
			if (image == null || image.equals("")) {
				((ImageDownloadView) (mCell[index].findViewById(R.id.image)))
						.setPlaceholder(R.drawable.default_chop_hand);
			}
			((ImageDownloadView) (mCell[index].findViewById(R.id.image)))
					.setImageUrl(image, 2);

			((CountdownTimeTextView) (mCell[index]
					.findViewById(R.id.bid_countdown_text))).setVisibility(View.VISIBLE);
			((CountdownTimeTextView) (mCell[index]
					.findViewById(R.id.bid_countdown_text)))
					.setTime(JsonUtils.getLong(cell, "dead_line", 0));
			((TextView) (mCell[index].findViewById(R.id.award)))
					.setBackgroundResource(R.drawable.award_bg_need);
			((TextView) (mCell[index].findViewById(R.id.chop_ended)))
					.setVisibility(View.GONE);

			break;
		case 4:
			((ImageView) (mCell[index].findViewById(R.id.lied)))
					.setImageResource(R.drawable.chop_catch);
			((CountdownTimeTextView) (mCell[index]
					.findViewById(R.id.bid_countdown_text))).setVisibility(View.GONE);
			((TextView) (mCell[index].findViewById(R.id.chop_ended)))
					.setVisibility(View.VISIBLE);
			((TextView) (mCell[index].findViewById(R.id.chop_ended)))
					.setText("待抓捕");
			((TextView) (mCell[index].findViewById(R.id.award)))
					.setBackgroundResource(R.drawable.award_bg_got);
			break;
		}
	}

	/**
	 * Must run after mHeaderView is inflated, because every cell is looked up inside it. Only
	 * cells 1 to 3 get the default waiting look here, since cell 0 is drawn entirely by
	 * bindChopHandTeam.
	 */
	private void initCells() {
		mCell = new ViewGroup[cellCount];
		mCell[0] = (ViewGroup) mHeaderView.findViewById(R.id.chop_dudge);
		mCell[1] = (ViewGroup) mHeaderView.findViewById(R.id.chop_one);
		mCell[2] = (ViewGroup) mHeaderView.findViewById(R.id.chop_two);
		mCell[3] = (ViewGroup) mHeaderView.findViewById(R.id.chop_three);
		for (int i = 1; i < cellCount; i++) {
			((ImageView) (mCell[i].findViewById(R.id.lied)))
					.setImageResource(R.drawable.chop_catch);
			((TextView) (mCell[i].findViewById(R.id.award)))
					.setBackgroundResource(R.drawable.award_bg_got);
			((TextView) (mCell[i].findViewById(R.id.chop_ended)))
					.setText("待抓捕");
		}
	}

	/**
	 * Starts PersonActivity with the id under "person_id", the key readPersonId reads; NEW_TASK
	 * lets a non-activity context such as an application context start it.
	 */
	public static void launch(Context context, long personId) {
		Intent intent = new Intent(context, PersonActivity.class);
		intent.putExtra("person_id", personId);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	public Object Ask(String command, Object arg) {
		if (personId == Common.GetSingletonsInstance().getAccount()
				.getPersonID())
			return true;
		return false;
	}

	/**
	 * Logged-out users get the login prompt; otherwise a two-item dialog is shown whose choice is
	 * handled by OriginBlackReportListener.
	 */
	public void BlackClick(View view) {
		if (!Common.GetSingletonsInstance().getAccount().IsLogin()) {
			MyApplication.ShowLoginAlert(this);
			return;
		} else {
			AlertDialog.Builder dlg = new AlertDialog.Builder(this);
			dlg.setTitle("麦圈换物");
			String[] itemsString = { "拉黑此人", "举报" };
			dlg.setItems(itemsString, new OriginBlackReportListener(this));
			dlg.setNegativeButton("取消", null);
			dlg.show();
		}
	}

	@Override
	public void DataEvent(Data data, int category, int code, String info,
			Object[] argument) {
		// The end event is sent on every callback, whatever the category or code.
		MobclickAgent.onEventEnd(this, "PersonDetail End"); // stat
		if (code == 0) {
			if (category == 1) {
				refreshViews();
			} else if (category == 99) {
				CustomToast.showToast("由于对方权限设置，你不能查看对方主页", false, true);
				finish();
			}
		} else if (code == 1) {
			if (loadingDialog != null) {
				loadingDialog.dismiss();
				loadingDialog = null;
			}
			bindRelation();
		}
	}

	public void MessageClick(View view) {
		if (Common.GetSingletonsInstance().getAccount().getAuthToken() == null) {
			MyApplication.ShowLoginAlert(this);
		} else {
			// Nothing is launched while the person data has not loaded yet, but the chat analytics
			// event is still sent.
			Object data = person.getData();
			if (data != null) {
				ArrayList<Object> tmpArrayList = new ArrayList<Object>();
				tmpArrayList.add(data);
				SessionActivity.launch(this, tmpArrayList);
			}
			MobclickAgent.onEvent(this, "profile_act_chat");
		}
	}

	public void RelationClick(View view) {
		if (Common.GetSingletonsInstance().getAccount().getAuthToken() == null) {
			MyApplication.ShowLoginAlert(this);
		} else {
			// Disabled before the request so that repeated taps cannot send a second command;
			// bindRelation enables it again once no follow or unfollow is pending.
			followView.findViewById(R.id.relation).setEnabled(false);
			toggleFollow(JsonUtils.getInteger(person.getData(), "relation", -1));
		}

	}

	/**
	 * Throws if the intent carries no extras, so every launch must supply "person_id".
	 */
	void readPersonId() {
		personId = getIntent().getExtras().getLong("person_id");
	}

	/**
	 * Binds every part of the page from the current person and personNumber data; it runs in
	 * onResume before the data is refreshed and again on each load event.
	 */
	void refreshViews() {
		bindProfile();
		bindHeaderStats();
		bindLowCarbon();
		bindRelation();
		bindChopHandTeam();
	}

	/**
	 * Copies at most three entries of "chop_hand" into cells 1 to 3; when there are fewer, the
	 * remaining cells keep their earlier look. For example, two entries fill cells 1 and 2, and
	 * cell 3 stays as initCells set it.
	 */
	void bindChopHandTeam() {
		Object ary = JsonUtils.getObject(person.getData(), "chop_hand");

		int length = Math.min(JsonUtils.length(ary), 3);
		for (int i = 0; i < length; i++)
			bindCell(JsonUtils.getObject(ary, i), i + 1);

		Object ary1 = person.getData();
		mNavigationBar.setCenterString(JsonUtils.getString(ary1, "name", "")
				+ "的剁手大队");
		((ImageDownloadView) (mCell[0].findViewById(R.id.image)))
				.setImageUrl(JsonUtils.getString(ary1, "logo", ""), 2);
		((CountdownTimeTextView) (mCell[0].findViewById(R.id.bid_countdown_text)))
				.setVisibility(View.GONE);
		((TextView) (mCell[0].findViewById(R.id.chop_ended)))
				.setVisibility(View.VISIBLE);

		// A "chop_hand_first_blood" of 0, the default when missing, gives the caught look; any
		// other value marks the person as captain.
		if (JsonUtils.getInteger(ary1, "chop_hand_first_blood", 0) == 0) {
			((TextView) (mCell[0].findViewById(R.id.chop_ended)))
					.setText("已归案");
			((TextView) (mCell[0].findViewById(R.id.award)))
					.setBackgroundResource(R.drawable.award_bg_dudge);
			((ImageView) (mCell[0].findViewById(R.id.lied)))
					.setImageResource(R.drawable.chop_hooked);
		} else {
			((TextView) (mCell[0].findViewById(R.id.award)))
					.setBackgroundResource(R.drawable.award_bg_dudge);
			((TextView) (mCell[0].findViewById(R.id.chop_ended)))
					.setText("剁手队长");
			((ImageView) (mCell[0].findViewById(R.id.lied)))
					.setImageResource(R.drawable.chop_dudged);
		}
	}

	void bindProfile() {
		Object data = person.getData();
		mNavigationBar.setCenterString(JsonUtils.getString(data, "name", "")
				+ "的剁手大队");
		solvizaText.setText("当前麦圈  " + JsonUtils.getInteger(data, "solviza", 0));
		// A missing code becomes "0", which is not 8 characters long, so the line stays hidden.
		String inviteCode = String.valueOf(JsonUtils.getLong(data,
				"invite_code", 0));
		inviteCodeText.setVisibility(View.GONE);
		// An 8-digit code is split in two for display: 12345678 becomes "1234  5678".
		if (inviteCode.length() == 8) {
			inviteCode = inviteCode.substring(0, 4) + "  "
					+ inviteCode.substring(4);
			inviteCodeText.setVisibility(View.VISIBLE);
			inviteCodeText.setText("疑犯编号  " + inviteCode);
		}
		bidOutText.setText("拍出宝贝  "
				+ JsonUtils.getInteger(data, "bid_out_num", 0) + "件");
	}

	/**
	 * Only "lcv" is shown; "lct" is read but not displayed.
	 */
	void bindLowCarbon() {
		String lcv;
		String lct;
		Object data = person.getData();
		lcv = JsonUtils.getString(data, "lcv", "");
		lct = JsonUtils.getString(data, "lct", "");
		lowCarbonText.setText("低碳指数  " + lcv);
	}

	/**
	 * Fills the four counters from PersonNumber; when a key is missing, the counter shows 0.
	 */
	void bindHeaderStats() {
		Object numbers = personNumber.getData();
		((TextView) mHeaderView.findViewById(R.id.bid_num))
				.setText("" + JsonUtils.getInteger(numbers, "bid", 0));
		((TextView) mHeaderView.findViewById(R.id.rpt_own))
				.setText("" + JsonUtils.getInteger(numbers, "star", 0));
		((TextView) mHeaderView.findViewById(R.id.friend_account))
				.setText("" + JsonUtils.getInteger(numbers, "friend", 0));
		((TextView) mHeaderView.findViewById(R.id.medal_num))
				.setText("" + JsonUtils.getInteger(numbers, "medal", 0));
	}

	/**
	 * With no person data yet, relation_bar stays visible; once data arrives it is hidden and, on
	 * other people's pages only, the follow bar is inflated once into tab_bar.
	 */
	void bindRelation() {
		Object data = person.getData();
		if (data == null)
			findViewById(R.id.relation_bar).setVisibility(View.VISIBLE);
		else {
			findViewById(R.id.relation_bar).setVisibility(View.GONE);
			if (personId != Common.GetSingletonsInstance().getAccount()
					.getPersonID()) {
				if (followView == null) {
					followView = getLayoutInflater().inflate(
							R.layout.person_relation_bar,
							(ViewGroup) findViewById(R.id.tab_bar));
				}

				// Keeps the button disabled while a follow or unfollow for this person is still in
				// flight.
				if (AcionCommond.IsFollowingPerson(personId)
						|| AcionCommond.IsUnfollowingPerson(personId)) {
					followView.findViewById(R.id.relation).setEnabled(false);

				} else {
					followView.findViewById(R.id.relation).setEnabled(true);

				}
				int relation = JsonUtils.getInteger(data, "relation", -1);
				// 3 and 4 mean that privacy settings block the page (3 from the viewer's own
				// settings, 4 from the other person's); the dialog's button is handled by
				// OriginDismissListener.
				if (relation == 4 || relation == 3) {
					if (!relationDialogShown) {
						relationDialogShown = true;
						AlertDialog.Builder dlg = new AlertDialog.Builder(this);
						if (relation == 3)
							dlg.setTitle("由于你的隐私设置,你不能查看TA的主页");
						else
							dlg.setTitle("由于对方的隐私设置,你不能查看TA的主页");
						dlg.setPositiveButton("确定",
								new OriginDismissListener(this));
						dlg.show();
					}
				} else if (relation == -1 || relation == 0) {
					((ImageView) (followView.findViewById(R.id.icon)))
							.setImageResource(R.drawable.follow);
					((TextView) (followView.findViewById(R.id.txt)))
							.setText("加关注");
				} else {
					((ImageView) (followView.findViewById(R.id.icon)))
							.setImageResource(R.drawable.unfollow);
					((TextView) (followView.findViewById(R.id.txt)))
							.setText("取消关注");
				}
			}
		}
	}

	@Override
	protected void initNavigationBar() {
		mNavigationBar.setLeftButtonResource(R.drawable.back_icon);
		mNavigationBar.hideRight();

		mNavigationBar
				.setNavigationBarClickListener(new OriginNavListener(this));
	}

	/**
	 * Forwards results to both SNS and QQ login controllers so that a login started from this page
	 * can complete.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		SnsLoginController.getInstance().loginCallback(requestCode, resultCode,
				data);
		QQUtils.loginCallback(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_activity_origin);

		readPersonId();

		// Inflated without a parent; it is attached later as the list header through
		// mAdapter.SetHeaderView in onResume.
		mHeaderView = LayoutInflater.from(this).inflate(
				R.layout.person_stats, null);

		initCells();
		lowCarbonText = ((TextView) mHeaderView
				.findViewById(R.id.lowcarbon_text));
		bidOutText = ((TextView) mHeaderView.findViewById(R.id.dibs_out_text));
		solvizaText = ((TextView) mHeaderView
				.findViewById(R.id.solviza_point_text));
		inviteCodeText = ((TextView) mHeaderView
				.findViewById(R.id.criminal_number_text));
		View bid = mHeaderView.findViewById(R.id.bid);
		View rpt_received = mHeaderView.findViewById(R.id.rpt_received);
		View friendship = mHeaderView.findViewById(R.id.friendship);
		View medal = mHeaderView.findViewById(R.id.medal);
		View editProfile = mHeaderView.findViewById(R.id.edit_profile);

		// One listener serves all five header entries and is given the views so it can tell which
		// one was tapped.
		OriginCenterClickListener cListener = new OriginCenterClickListener(
				this, bid, rpt_received, friendship, medal, editProfile);
		bid.setOnClickListener(cListener);
		rpt_received.setOnClickListener(cListener);
		friendship.setOnClickListener(cListener);
		medal.setOnClickListener(cListener);
		editProfile.setOnClickListener(cListener);

		// 显示宝贝

		DataTransit dtransit = new DataTransit();
		// m_iArg0 of 0 selects the list type passed to PersonCommodityList; m_lArg0 says whose
		// commodities to load.
		dtransit.m_lArg0 = personId;
		dtransit.m_iArg0 = 0;
		initWith(PersonCommodityList.class, dtransit,
				PersonDetailCommodityAdapter.class);

		{
			// get data
			DataTransit dt = new DataTransit();
			dt.m_lArg0 = personId;

			// Both data objects are created with the same transit, so they load data for the same
			// person id.
			person = (Person) Common.GetSingletonsInstance().mDataFactory
					.CreateData(Person.class, dt);
			personNumber = (PersonNumber) Common.GetSingletonsInstance().mDataFactory
					.CreateData(PersonNumber.class, dt);
		}

		// Created last; initNavigationBar needs mNavigationBar to exist.
		mNavigationBar = new NavigationBar(this,
				findViewById(R.id.navigationBarView));
		initNavigationBar();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null checks cover data that is missing or already released; the fields are cleared
		// afterwards.
		if (person != null) {
			person.release();
		}

		if (personNumber != null) {
			personNumber.release();
		}

		person = null;
		personNumber = null;
	}

	@Override
	public void onItemLongClick(String adapterName, int position, Object item) {
	}

	@Override
	protected void onPause() {
		super.onPause();
		person.RemoveListener(this);
		personNumber.RemoveListener(this);
		// Pending refreshes and DiscreteManagerUtils tasks are cancelled by the same hashCode tag
		// that onResume used to start them.
		person.cancelRefresh(hashCode());
		personNumber.cancelRefresh(hashCode());
		DiscreteManagerUtils.Cancel(new int[] { hashCode() });
	}

	@Override
	protected void onResume() {
		// The id and the commodity list are set up again before super.onResume on each resume, not
		// only on creation.
		readPersonId();
		DataTransit dtransit = new DataTransit();
		dtransit.m_lArg0 = personId;
		dtransit.m_iArg0 = 0;
		initWith(PersonCommodityList.class, dtransit,
				PersonDetailCommodityAdapter.class);
		super.onResume();
		// get data
		DataTransit dt = new DataTransit();
		dt.m_lArg0 = personId;

		// New data objects are created before the old ones are released, then swapped into the
		// fields.
		Data nperson = (Person) Common.GetSingletonsInstance().mDataFactory
				.CreateData(Person.class, dt);
		Data npersonNumber = (PersonNumber) Common.GetSingletonsInstance().mDataFactory
				.CreateData(PersonNumber.class, dt);

		person.RemoveListener(this);
		personNumber.RemoveListener(this);
		person.release();
		personNumber.release();
		person = (Person) nperson;
		personNumber = (PersonNumber) npersonNumber;

		// Refresh is requested before the listeners are added, and refreshViews below binds
		// whatever data is already present.
		person.refresh(hashCode());
		personNumber.refresh(hashCode());

		person.AddListener(this);
		personNumber.AddListener(this);

		refreshViews();

		// Other people's pages hide edit_profile; on your own page the empty-list hint asks you to
		// post an item.
		if (personId != Common.GetSingletonsInstance().getAccount()
				.getPersonID())
			mHeaderView.findViewById(R.id.edit_profile).setVisibility(
					View.GONE);
		else
			mAdapter.mEmptyDataHint = "你还没有发布宝贝，赶快发布自己的闲置吧";

		mAdapter.SetHeaderView(mHeaderView);
		mAdapter.Refresh();

		MobclickAgent.onEvent(this, "profile_pv"); // stat
	}

}
