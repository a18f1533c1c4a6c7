/*
 * Shows one person's profile: a list of that person's commodities, plus header and footer views
 * filled from two data objects, Person and PersonNumber, both keyed by the "person_id" intent
 * extra. onCreate inflates the views and wires the listeners. onResume rebuilds both data objects,
 * starts their refresh and registers this activity for their events. onPause removes those
 * listeners and cancels pending work tagged with this activity's hashCode. DataEvent then redraws
 * every view from the JSON that person.getData() returns, read through JsonUtils with per-field
 * defaults.
 */
package solviza.activity.person;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import solviza.ListDataActivity;
import solviza.MyApplication;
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
import solviza.view.ImageDownloadView;
import solviza.view.LoadingDialog;
import solviza.view.NavigationBar;
import solviza.view.SlideView;
import solviza.view.StaticMapView;

import util.share.QQUtils;
import util.misc.CustomToast;
import util.misc.DiscreteManagerUtils;
import util.misc.Environment;
import util.misc.JsonUtils;
import util.misc.SnsLoginController;

public class PersonActivity extends ListDataActivity implements DataListener {

	View lastActivityView;
	View locationView;
	View relationView;
	View basicInfoView;
	View bidStatsView;
	protected View mPersonInfoLogo;

	private TextView lastActivityCountText;
	private TextView lastActivityTimeText;
	private TextView locationNameText;
	private TextView addressText;
	private StaticMapView mapView;
	private TextView ageText;
	private ImageView sexIcon;
	private TextView jobText;
	private TextView bidInCountText;

	private TextView bidInAppraiseText;
	private TextView bidOutCountText;
	private TextView bidOutAppraiseText;
	protected LinearLayout mSnsView;
	private TextView solvizaCountText;
	private TextView inviteCodeText;

	/**
	 * Set the first time the privacy dialog opens. updateRelationButton runs on every data event,
	 * so this flag keeps the dialog to at most one showing per activity instance.
	 */
	boolean privacyAlertShown;

	/**
	 * Read from the "person_id" extra by loadPersonId in both onCreate and onResume. It keys every
	 * data object and is compared with the logged-in account's id to tell the user's own profile
	 * from someone else's.
	 */
	long personId;

	Person person;

	PersonNumber personNumber;
	protected View mHeaderView;

	ImageDownloadView logoView;



	/**
	 * Uses PersonActivityChop for other people and SubMeActivityChop when the id equals the
	 * logged-in account's id. FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity start
	 * it.
	 */
	public static void launch(Context context, long personId) {
		//判断是不是用户自己主页
		Intent tent = new Intent(context, PersonActivityChop.class);
		if (personId == Common.GetSingletonsInstance().getAccount().getPersonID()) {
			tent = new Intent(context, SubMeActivityChop.class);
		}
		tent.putExtra("person_id", personId);
		tent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(tent);
	}

	/**
	 * Ignores sType and context; the answer depends only on whether the shown person is the
	 * logged-in account.
	 */
	@Override
	public Object Ask(String sType, Object context) {
		if (personId == Common.GetSingletonsInstance().getAccount().getPersonID())
			return true;
		return false;
	}

	/**
	 * Requires login. Otherwise it offers two items, block this person and report, whose selection
	 * is handled by PersonBlackReportListener.
	 */
	public void BlackClick(View v) {
		if (!Common.GetSingletonsInstance().getAccount().IsLogin()) {
			MyApplication.ShowLoginAlert(this);
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("麦圈换物");
			builder.setItems(new String[] { "拉黑此人", "举报" }, new PersonBlackReportListener(this));
			builder.setNegativeButton("取消", null);
			builder.show();
		}
	}

	public void ClickSnsBlock(View v) {

	}

	@Override
	public void DataEvent(Data data, int id, int stage, String s, Object[] args) {
		// Ends the timing event on every callback, whatever the stage and id.
		MobclickAgent.onEventEnd(this, "PersonDetail End");
		// Stage 0 with id 1 redraws every view, and id 99 means access is refused, so the activity
		// closes. Stage 1 marks a submitted follow or unfollow as finished: the dialog closes and
		// updateRelationButton re-enables the icon.
		if (stage == 0) {
			if (id == 1) {
				refreshAll();
			} else if (id == 99) {
				CustomToast.showToast("由于对方权限设置，你不能查看对方主页", false, true);
				finish();
			}
		} else if (stage == 1) {

			if (loadingDialog != null) {
				loadingDialog.dismiss();
				loadingDialog = null;
			}
			updateRelationButton();
		}

	}

	/**
	 * Login is judged by a null auth token here, not by IsLogin as in BlackClick.
	 */
	public void MessageClick(View v) {
		if (Common.GetSingletonsInstance().getAccount().getAuthToken() == null) {
			MyApplication.ShowLoginAlert(this);
		} else {
			Object personObject = person.getData();
			// The person data is wrapped in a one-element list for SessionActivity. If it has not
			// loaded yet, no session opens, but the chat event is still logged.
			if (personObject != null) {
				ArrayList<Object> list = new ArrayList<Object>();
				list.add(personObject);
				SessionActivity.launch(this, list);
			}
			MobclickAgent.onEvent(PersonActivity.this, "profile_act_chat");
		}
	}

	public void RelationClick(View v) {
		if (Common.GetSingletonsInstance().getAccount().getAuthToken() == null) {
			MyApplication.ShowLoginAlert(this);
		} else {
			// Disabling the icon blocks repeated taps while a request is pending. It is re-enabled
			// by updateRelationButton once AcionCommond no longer reports a follow or unfollow in
			// progress for this id.
			relationView.findViewById(R.id.person_info_icon).setEnabled(false);
			toggleFollow(JsonUtils.getInteger(person.getData(), "relation", -1));
		}
	}

	/**
	 * Created by toggleFollow and dismissed and cleared in DataEvent stage 1.
	 */
	LoadingDialog loadingDialog = null;

	private void toggleFollow(int relation) {
		loadingDialog = LoadingDialog.createLoadingDialog(this);
		loadingDialog.setLoadingText("正在提交...");
		loadingDialog.show();
		// A missing relation (-1) and 0 both send a follow request. Any positive value, for
		// example 2, sends an unfollow instead.
		if (relation <= 0) { // no relation
			MobclickAgent.onEvent(PersonActivity.this, "profile_act_follow");
			AcionCommond.FollowPerson(personId);
		} else {
			MobclickAgent.onEvent(PersonActivity.this, "profile_act_unfollow");
			AcionCommond.UnfollowPerson(personId);
		}
	}

	// entry point
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activitiy_person_chop);

		// personId must be loaded before the data transits below use it.
		loadPersonId();
		LayoutInflater inflater = LayoutInflater.from(this);

		// Header and footer views are inflated without a parent. The header is handed to the list
		// adapter later, in onResume.
		mHeaderView = inflater.inflate(R.layout.activitiy_person_header_chop, null);
		logoView = (ImageDownloadView) mHeaderView.findViewById(R.id.person_header_logo_iv);

		locationView = inflater.inflate(R.layout.person_footer_address, null);
		lastActivityView = inflater.inflate(R.layout.person_footer_follow, null);
		basicInfoView = inflater.inflate(R.layout.person_footer_infomation, null);
		bidStatsView = inflater.inflate(R.layout.person_footer_message, null);
		mPersonInfoLogo = inflater.inflate(R.layout.person_footer_qr, null);

		lastActivityCountText = (TextView) lastActivityView.findViewById(R.id.person_footer_follow_count);
		lastActivityTimeText = (TextView) lastActivityView.findViewById(R.id.person_footer_follow_update_time);
		locationNameText = (TextView) locationView.findViewById(R.id.person_footer_address_name);
		addressText = (TextView) locationView.findViewById(R.id.person_footer_address_info);
		mapView = (StaticMapView) locationView.findViewById(R.id.person_footer_address_image);
		ageText = (TextView) basicInfoView.findViewById(R.id.person_footer_infomation_age);
		sexIcon = (ImageView) basicInfoView.findViewById(R.id.person_footer_infomation_sex_icon);
		jobText = (TextView) basicInfoView.findViewById(R.id.person_footer_infomation_orgnization);
		bidInCountText = (TextView) bidStatsView.findViewById(R.id.person_footer_message_count);
		bidInAppraiseText = (TextView) bidStatsView.findViewById(R.id.person_footer_message_poor_count);
		bidOutCountText = (TextView) bidStatsView.findViewById(R.id.person_footer_message_count_right);
		bidOutAppraiseText = (TextView) bidStatsView.findViewById(R.id.person_footer_message_poor_count_right);
		solvizaCountText = (TextView) mPersonInfoLogo.findViewById(R.id.person_footer_qr_solviza_count);
		inviteCodeText = (TextView) mPersonInfoLogo.findViewById(R.id.person_footer_address_count);

		final SlideView slideView = (SlideView) mHeaderView.findViewById(R.id.personinfo_slide);
		slideView.setAdapter(new PersonInfoAdapter(this));
		View left = mHeaderView.findViewById(R.id.personinfo_scroll_left);
		View right = mHeaderView.findViewById(R.id.personinfo_scroll_right);
		left.setOnClickListener(new ScrollPreviousClickListener(this, slideView));
		right.setOnClickListener(new SlideNextClickListener(this, slideView));
		slideView.setOnPageChangeListener(new SlideVisibilityListener(this, left, right));

		View favor_container = mHeaderView.findViewById(R.id.personinfo_favor_container);
		View bid_container = mHeaderView.findViewById(R.id.personinfo_bid_container);
		View medal_container = mHeaderView.findViewById(R.id.personinfo_appraise_container);
		View friend_container = mHeaderView.findViewById(R.id.personinfo_friend_container);
		View medal_score_container = mHeaderView.findViewById(R.id.personinfo_medal_container);
		View change_logo = mHeaderView.findViewById(R.id.personinfo_change_logo);

		// One listener instance serves all seven click sources and is given the container views
		// themselves.
		PersonMenuClickListener menuClickListener = new PersonMenuClickListener(this, favor_container, bid_container, medal_container, friend_container, medal_score_container, change_logo);

		favor_container.setOnClickListener(menuClickListener);
		bid_container.setOnClickListener(menuClickListener);
		medal_container.setOnClickListener(menuClickListener);
		friend_container.setOnClickListener(menuClickListener);
		medal_score_container.setOnClickListener(menuClickListener);
		change_logo.setOnClickListener(menuClickListener);
		logoView.setOnClickListener(menuClickListener);

		// m_lArg0 carries the person id and m_iArg0 is 0. initWith builds the commodity list data
		// and its adapter from these values.
		DataTransit transit = new DataTransit();
		transit.m_lArg0 = personId;
		transit.m_iArg0 = 0;
		initWith(PersonCommodityList.class, transit, PersonDetailCommodityAdapter.class);

		DataTransit t = new DataTransit();
		t.m_lArg0 = personId;
		// Created here so that onPause and onResume can use both objects without null checks.
		// onResume replaces them with fresh instances.
		person = (Person) Common.GetSingletonsInstance().mDataFactory.CreateData(Person.class, t);
		personNumber = (PersonNumber) Common.GetSingletonsInstance().mDataFactory.CreateData(PersonNumber.class, t);
		// The navigation bar has to exist before initNavigationBar runs and before updateAgeSexJob
		// sets its title.
		mNavigationBar = new NavigationBar(this, findViewById(R.id.navi_container));

		initNavigationBar();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Releases both data objects and drops the references. Then it empties the SNS row and
		// recycles the map view, which onCreate always assigns.
		if (person != null)
			person.release();
		if (personNumber != null)
			personNumber.release();

		person = null;
		personNumber = null;

		if (mSnsView != null) {
			mSnsView.removeAllViews();
		}
		mSnsView = null;

		mapView.recycle();

	}

	// on item long click
	@Override
	public void onItemLongClick(String arg0, int arg1, Object arg2) {

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Listener removal and refresh cancellation use the same hashCode tag that onResume passes
		// to refresh.
		person.RemoveListener(this);
		personNumber.RemoveListener(this);
		person.cancelRefresh(this.hashCode());
		personNumber.cancelRefresh(this.hashCode());
		DiscreteManagerUtils.Cancel(this.hashCode());
	}

	@Override
	protected void onResume() {
		// The commodity list is re-initialised before super.onResume runs.
		loadPersonId();

		DataTransit transit = new DataTransit();
		transit.m_lArg0 = personId;
		transit.m_iArg0 = 0;
		initWith(PersonCommodityList.class, transit, PersonDetailCommodityAdapter.class);
		super.onResume();

		DataTransit tet = new DataTransit();
		tet.m_lArg0 = personId;
		// Fresh data objects are created first, and only then are the old ones unregistered and
		// released, so the fields are never null. Listeners are added after refresh starts.
		Person person = (Person) Common.GetSingletonsInstance().mDataFactory.CreateData(Person.class, tet);
		PersonNumber personNumber = (PersonNumber) Common.GetSingletonsInstance().mDataFactory.CreateData(PersonNumber.class, tet);
		this.person.RemoveListener(this);
		this.personNumber.RemoveListener(this);
		this.person.release();
		this.personNumber.release();
		this.person = person;
		this.personNumber = personNumber;
		this.person.refresh(this.hashCode());
		this.personNumber.refresh(this.hashCode());
		this.person.AddListener(this);
		this.personNumber.AddListener(this);
		// Draws whatever data is already there. While the person data is still null,
		// updateRelationButton shows the loading layout.
		refreshAll();
		// On another person's profile the change-logo control is hidden. On the user's own profile
		// the list gets a prompt for when it has no items.
		if (personId != Common.GetSingletonsInstance().getAccount().getPersonID())
			mHeaderView.findViewById(R.id.personinfo_change_logo).setVisibility(View.GONE);
		else
			mAdapter.mEmptyDataHint = "你还没有发布宝贝，赶快发布自己的闲置吧";

		// The header is set again on every resume, followed by an adapter refresh.
		mAdapter.SetHeaderView(mHeaderView);
		mAdapter.Refresh();
		MobclickAgent.onEvent(PersonActivity.this, "profile_pv");

	}

	void loadPersonId() {
		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		// Bundle.getLong returns 0 when the key is absent. The intent must carry extras.
		personId = bundle.getLong("person_id");
	}

	void updateRelationButton() {

		Object personData = person.getData();

		// A null person means loading is not finished, so the loading layout stays visible and
		// nothing else is updated.
		if (personData == null) {
			findViewById(R.id.person_layout_loading).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.person_layout_loading).setVisibility(View.GONE);

			// The relation controls are built only for other people's profiles.
			if (personId != Common.GetSingletonsInstance().getAccount().getPersonID()) {
				if (relationView == null) {
					// Inflated once and attached to the fast-message container. With a root passed
					// in, inflate returns that container, so the lookups below search all of it.
					relationView = getLayoutInflater().inflate(R.layout.person_fast_message, (ViewGroup) findViewById(R.id.person_fast_message_view));
				}

				if (AcionCommond.IsFollowingPerson(personId) || AcionCommond.IsUnfollowingPerson(personId)) {
					relationView.findViewById(R.id.person_info_icon).setEnabled(false);
				} else {
					relationView.findViewById(R.id.person_info_icon).setEnabled(true);
				}

				int relation = JsonUtils.getInteger(personData, "relation", -1);

				// Relation 3 means the viewer's own privacy settings block the page, and 4 means
				// the other person's settings do. -1 or 0 show "follow"; any other value, for
				// example 1, shows "unfollow".
				if (relation == 4 || relation == 3) {
					if (!privacyAlertShown) {
						privacyAlertShown = true;
						AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
						if (relation == 3) {
							dialogBuilder.setTitle("由于你的隐私设置,你不能查看TA的主页");
						} else {
							dialogBuilder.setTitle("由于对方的隐私设置,你不能查看TA的主页");
						}
						dialogBuilder.setPositiveButton("确定", new PersonDismissListener(this));
						dialogBuilder.show();
					}
				} else if ((relation == -1) || (relation == 0)) {
					((ImageView) relationView.findViewById(R.id.person_fast_message_icon_iv)).setImageResource(R.drawable.edit_ji);
					((TextView) relationView.findViewById(R.id.person_fast_message_icon_name)).setText("加关注");
				} else {
					((ImageView) relationView.findViewById(R.id.person_fast_message_icon_iv)).setImageResource(R.drawable.follow_cancel);
					((TextView) relationView.findViewById(R.id.person_fast_message_icon_name)).setText("取消关注");
				}
			}
		}
	}

	void updateSnsView() {
		mSnsView = (LinearLayout) mPersonInfoLogo.findViewById(R.id.title_container);

		Object array = JsonUtils.getObject(person.getData(), "sns_list");
		// An empty or missing sns_list hides the row.
		if (JsonUtils.length(array) <= 0) {
			mSnsView.setVisibility(View.GONE);
		} else {
			mSnsView.setVisibility(View.VISIBLE);
			// The row is rebuilt from scratch on every call. The weight sum counts the label plus
			// one per entry, each with weight 1, so 3 entries give a sum of 4.
			mSnsView.removeAllViews();
			mSnsView.setWeightSum(JsonUtils.length(array) + 1);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.weight = 1;

			ImageView labelText = new ImageView(this);
			labelText.setImageResource(R.drawable.title_);
			labelText.setLayoutParams(params);
			mSnsView.addView(labelText);

			for (int i = 0; i < JsonUtils.length(array); i++) {
				ImageDownloadView view = new ImageDownloadView(this);
				view.setLayoutParams(params);
				view.setImageUrl(JsonUtils.getString(array, i, null), 0);
				mSnsView.addView(view);
			}
		}
	}

	/**
	 * updateRelationButton runs last, and it also switches the loading layout on or off.
	 */
	void refreshAll() {
		Object personData = person.getData();
		updateLocation();
		updateLastActivity();
		updateAgeSexJob();
		updateBidStats();
		updateLogoAndCode();
		updateSnsView();
		updateHeaderNumbers();
		updateRelationButton();

	}

	void updateLastActivity() {
		Object personData = person.getData();

		// Missing lcv and lct values become empty strings. The lcv value is formatted through the
		// person_f_small string resource.
		String follow = JsonUtils.getString(personData, "lcv", "");
		String topic = JsonUtils.getString(personData, "lct", "");
		lastActivityCountText.setText(getString(R.string.person_f_small, follow));
		lastActivityTimeText.setText(topic);

	}

	void updateLocation() {

		Object personData = person.getData();
		Object locationObject = JsonUtils.getObject(personData, "poi");

		// The address and name may be null when the person has no poi. The map is positioned only
		// when a poi exists: zoom 14, with lat and lng defaulting to 0.
		String address = JsonUtils.getString(locationObject, "address", null);
		addressText.setText(address);

		address = JsonUtils.getString(locationObject, "name", null);
		locationNameText.setText(address);
		if(locationObject != null) {
			mapView.setCoordinate(JsonUtils.getDouble(locationObject, "lat", 0), JsonUtils.getDouble(locationObject, "lng", 0), 14);
		}
	}

	void updateAgeSexJob() {

		Object personData = person.getData();

		// An age of 0, whether stored or missing, shows the unknown-age text. Otherwise, for
		// example, 25 becomes "25岁".
		int age = JsonUtils.getInteger(personData, "age", 0);
		if (age == 0) {
			ageText.setText("年龄未知");
		} else {
			ageText.setText(age + "岁");
		}

		// A missing sex defaults to 2 and picks the mv icon. Any other value picks the women icon.
		int sex = JsonUtils.getInteger(personData, "sex", 2);
		if (sex == 2) {
			sexIcon.setImageResource(R.drawable.mv);
		} else {
			sexIcon.setImageResource(R.drawable.women);
		}

		String job = JsonUtils.getString(personData, "job", null);
		String orgnization = JsonUtils.getString(personData, "orgnization", null);
		// Both job and organisation give "job organisation", only one gives that one alone, and
		// neither gives the placeholder text.
		String text = "";
		if (TextUtils.isEmpty(job)) {
			if (TextUtils.isEmpty(orgnization)) {
				text = "一个神秘的公司";
			} else {
				text = orgnization;
			}
		} else {
			if (TextUtils.isEmpty(orgnization)) {
				text = job;
			} else {
				text = job + " " + orgnization;
			}
		}
		jobText.setText(text);

		// The person's name becomes the navigation bar title.
		String name = JsonUtils.getString(personData, "name", "");
		mNavigationBar.setCenterString(name);

	}

	void updateBidStats() {
		Object personData = person.getData();

		int amt = JsonUtils.getInteger(personData, "bid_in_num", 0);

		bidInCountText.setText(String.valueOf(amt));

		int appraise = JsonUtils.getInteger(personData, "bid_in_appraise", 0);
		int appriaseBg;
		// The sign of the appraisal picks the dot: 0 gives middle, a positive value gives good,
		// and a negative one, for example -2, gives bad. The outgoing stats below follow the same
		// rule.
		if (appraise == 0) {
			appriaseBg = R.drawable.redpoint_middle;
		} else if (appraise > 0) {
			appriaseBg = R.drawable.redpoint_good;
		} else {
			appriaseBg = R.drawable.redpoint_bad;
		}
		bidInAppraiseText.setText(String.valueOf(appraise));
		((ImageView) bidStatsView.findViewById(R.id.person_footer_message_point)).setBackgroundResource(appriaseBg);

		amt = JsonUtils.getInteger(personData, "bid_out_num", 0);
		bidOutCountText.setText(String.valueOf(amt));

		appraise = JsonUtils.getInteger(personData, "bid_out_appraise", 0);
		if (appraise == 0) {
			appriaseBg = R.drawable.redpoint_middle;
		} else if (appraise > 0) {
			appriaseBg = R.drawable.redpoint_good;
		} else {
			appriaseBg = R.drawable.redpoint_bad;
		}
		bidOutAppraiseText.setText(String.valueOf(appraise));
		((ImageView) bidStatsView.findViewById(R.id.person_footer_message_point_right)).setBackgroundResource(appriaseBg);
	}

	void updateLogoAndCode() {

		Environment.setEnvironment(new int[] { this.hashCode() });

		Object array = person.getData();

		String logoUrl = JsonUtils.getString(array, "logo", null);

		logoView.setImageUrl(logoUrl, 2);

		int solviza = JsonUtils.getInteger(array, "solviza", 0);
		solvizaCountText.setText("" + solviza);

		// The invite code is shown only when its decimal form has 8 characters. 12345678 is shown
		// as "1234  5678", while a missing code becomes "0" and stays hidden.
		long inviteCode = JsonUtils.getLong(array, "invite_code", 0);

		String code = String.valueOf(inviteCode);
		inviteCodeText.setVisibility(View.GONE);
		if (code.length() == 8) {
			StringBuilder builder = new StringBuilder();
			builder.append(code.substring(0, 4));
			builder.append("  ");
			builder.append(code.substring(4));
			inviteCodeText.setVisibility(View.VISIBLE);
			inviteCodeText.setText("邀请码：" + builder.toString());
		}
	}

	@Override
	protected void initNavigationBar() {
		// Left arrow icon, no right button, and clicks go to PersonNavListener.
		mNavigationBar.setLeftButtonResource(R.drawable.icon_arrow);
		mNavigationBar.hideRight();
		mNavigationBar.setNavigationBarClickListener(new PersonNavListener(this));
	}

	void updateHeaderNumbers() {
		// Counts come from PersonNumber, not Person, and each defaults to 0.
		Object array = personNumber.getData();

		((TextView) mHeaderView.findViewById(R.id.personinfo_favor_count)).setText("" + JsonUtils.getInteger(array, "favor", 0));
		((TextView) mHeaderView.findViewById(R.id.personinfo_bid_count)).setText("" + JsonUtils.getInteger(array, "bid", 0));
		((TextView) mHeaderView.findViewById(R.id.personinfo_appraise_count)).setText("" + JsonUtils.getInteger(array, "star", 0));
		((TextView) mHeaderView.findViewById(R.id.personinfo_friend_count)).setText("" + JsonUtils.getInteger(array, "friend", 0));
		((TextView) mHeaderView.findViewById(R.id.personinfo_medal_count)).setText("" + JsonUtils.getInteger(array, "medal", 0));

	}

	// SNS and QQ login callbacks
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result is passed to both the SNS login controller and the QQ login callback after
		// the superclass handles it.
		super.onActivityResult(requestCode, resultCode, data);

		SnsLoginController loginController = SnsLoginController.getInstance();
		loginController.loginCallback(requestCode, resultCode, data);
		QQUtils.loginCallback(requestCode, resultCode, data);
	};
}
