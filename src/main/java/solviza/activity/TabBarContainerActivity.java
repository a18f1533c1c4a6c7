/*
 * Hosts five bottom tabs as child activities in a TabHost and routes incoming work to other
 * screens. onCreate builds the tabs and restores the selected one. It also registers for account
 * and unread-count events and handles any push payload or commodity link in the launch Intent.
 * onNewIntent does the same for later Intents, including tab switches sent by DoAction. DataEvent
 * swaps the tab bar for a login prompt as the login state changes. currentTabTag records the
 * selected tab, and selectTab, onCreate and onSaveInstanceState keep it in step with the tab
 * buttons' selected state.
 */
package solviza.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TabHost;
import android.widget.TextView;

import java.io.Serializable;

import solviza.MyApplication;
import solviza.activity.commodity.CommodityDetailActivity;
import solviza.activity.disc.DiscoveryActivity;
import solviza.activity.msg.ListActivity;
import solviza.activity.msg.MsgCenterMainActivity;
import solviza.activity.person.MeActivityChop;
import solviza.activity.person.PersonActivity;
import solviza.activity.person.SnsInviteActivity;
import solviza.data.Common;
import solviza.data.Data;
import solviza.data.DataListener;
import solviza.dialog.SnsBindPromptDialog;
import solviza.msg.activity.SessionActivity;
import solviza.view.HorizontalSlider;
import solviza.view.IntroduceViewController;
import solviza.view.ZTagViewController;

import util.share.QQUtils;
import util.geo.GPSService;
import util.misc.ActionManager;
import util.misc.CustomToast;
import util.misc.DiscreteManagerUtils;
import util.misc.JsonUtils;
import util.misc.SnsLoginController;

public class TabBarContainerActivity extends TabActivity implements TabHost.OnTabChangeListener,
	IActivityTransition, DataListener
{
	/**
	 * Set to true in onActivityResult when request 106 succeeds.
	 */
	public static boolean mBShowMeBlink = false;
	public static final String TAB_TAG_1 = "tqb1";
	public static final String TAB_TAG_2 = "tab2";
	public static final String TAB_TAG_3 = "tab3";
	public static final String TAB_TAG_4 = "tab4";
	public static final String TAB_TAG_5 = "tab5";
	
	/**
	 * Stays -1 until a successful request 106 sets it to 0. onRestart then moves it to 1 once and
	 * never further.
	 */
	public static int gRestartCount = -1;
	
	//记录是否为登陆的新用户
	public static boolean gIsNewUser = false;
	
	private HorizontalSlider slider;
	private TabHost tabHost;
	private View discoverTab;
	private View searchTab;
	View loginTab;
	private View msgTab;
	private View meTab;
	private TextView unreadBadge;
	private ProgressBar progressBar;
	private IntroduceViewController introduceController;
	
	private TabBarClickListener tabClickListener = new TabBarClickListener(this);
	Handler handler = new Handler();
	
	/**
	 * The tab bar buttons carry the same tags, which is how selectTab finds the buttons to toggle.
	 */
	String currentTabTag = TAB_TAG_1;
	
	
	/**
	 * Extra 1 carries the tab tag and extra 2 the data, and onNewIntent reads both. data must be
	 * Serializable, though null passes the cast. FLAG_ACTIVITY_NEW_TASK lets a non-activity
	 * Context start it.
	 */
	public static void DoAction(Context context, String mTag, Object data)
	{
		Intent mIntent = new Intent();
		mIntent.setClass(context, TabBarContainerActivity.class);
		
		mIntent.putExtra("1", mTag);
		mIntent.putExtra("2", (Serializable)data);
			
		mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(mIntent);
	}
	
	/**
	 * Returns true only when tab_tag differs from the current tab. The old button is deselected
	 * before currentTabTag moves, so exactly one button stays selected. The tag must match a view
	 * inside tab_bar, or findViewWithTag returns null.
	 */
	final boolean selectTab(String tab_tag)
	{
		// The overlay is shown on every call, even when the tab does not change.
		ZTagViewController.getInstance().show((ViewGroup) findViewById(R.id.tabHost));
		
		boolean ok = false;
		if (!currentTabTag.equals(tab_tag)) {
			tabHost.setCurrentTabByTag(tab_tag);
				
			findViewById(R.id.tab_bar).findViewWithTag(currentTabTag).setSelected(false);
			currentTabTag = tab_tag;
			findViewById(R.id.tab_bar).findViewWithTag(tab_tag).setSelected(true);
			
			ok = true;
			
			// Switching to the fifth tab hides the progress bar that onActivityResult shows after
			// request 106.
			if (tab_tag.equals(TAB_TAG_5)) {
				progressBar.setVisibility(View.GONE);
			}
		}
		return ok;
	}
	
	private void scheduleLoginPrompt() 
	{
		final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(MyApplication.mInstance);
		int loginCount = pref.getInt("loginCount", 0);
		// When the stored loginCount is 4 or more, the runnable is posted 10000 ms, that is 10
		// seconds, later.
		if (loginCount >= 4) {
			Handler handler = new Handler();
			handler.postDelayed(new LoginAlertRunnable(this, pref), 10000);
		}
	}
	
	
	/**
	 * Each tab tag here matches the tag given to a tab bar button in onCreate. The fifth tab gets
	 * the account's person id as read at setup time, not a later value.
	 */
	private void setupTabs() 
	{
		Intent intent;
		TabHost.TabSpec spec;
		
		intent = new Intent(this, DiscoveryActivity.class);
		spec = tabHost.newTabSpec(TAB_TAG_1);
		spec.setIndicator("1", null).setContent(intent);
		
		tabHost.addTab(spec);
		
		
		intent = new Intent(this, CommoditySearchActivity.class);
		spec = tabHost.newTabSpec(TAB_TAG_2);
		spec.setIndicator("2", null).setContent(intent);
		
		tabHost.addTab(spec);

		
		intent = new Intent(this, UnLoginActivity.class);
		spec = tabHost.newTabSpec(TAB_TAG_3);
		spec.setIndicator("3", null).setContent(intent);
		
		tabHost.addTab(spec);

		intent = new Intent(this, MsgCenterMainActivity.class);
		spec = tabHost.newTabSpec(TAB_TAG_4);
		spec.setIndicator("4", null).setContent(intent);
		
		tabHost.addTab(spec);
		
		intent = new Intent(this, MeActivityChop.class);
		intent.putExtra("person_id", Common.GetSingletonsInstance().getAccount().getPersonID());
		
		spec = tabHost.newTabSpec(TAB_TAG_5);
		spec.setIndicator("5", null).setContent(intent);
		
		tabHost.addTab(spec);
		
		tabHost.setOnTabChangedListener(this);
	}
	
	
	@Override
	public void DataEvent(Data data, int event_id, int status, String desp, Object[] param) {
		// Any account event first shows the tab bar. The next check hides it again when the
		// account is logged out, and falls back to the first tab.
		if (data == Common.GetSingletonsInstance().getAccount()) {
			findViewById(R.id.tab_bar).setVisibility(View.VISIBLE);
			findViewById(R.id.login_promt).setVisibility(View.GONE);
		}

		if (!Common.GetSingletonsInstance().getAccount().IsLogin()) {
			findViewById(R.id.tab_bar).setVisibility(View.GONE);
			findViewById(R.id.login_promt).setVisibility(View.VISIBLE);
			
			tabHost.setCurrentTabByTag(TAB_TAG_1);
		}
		
		// Only event 1 on the message counter redraws the badge; other events on it are ignored.
		if (data == Common.GetSingletonsInstance().mMessageNumber) {
			if (event_id == 1) {
				refreshUnreadBadge();
			}
		}
		else if (data == Common.GetSingletonsInstance().getAccount()) {
			// Status 2 on an account event asks the user to log in again.
			if (status == 2) {
				android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(TabBarContainerActivity.this);
				builder.setMessage("登陆信息失效，请重新");
				builder.setPositiveButton("重新登陆", new TabBarDoActionListener(this));
				builder.show();
			}
		}
	}
	
	/**
	 * For example, 1500 unread shows 999+, 42 shows 42, and 0 or fewer hides the badge.
	 */
	void refreshUnreadBadge()
	{
		int total = Common.GetSingletonsInstance().mMessageNumber.totalNum();
		if (total > 999) {
			unreadBadge.setText("999+");
			unreadBadge.setVisibility(View.VISIBLE);
		}
		else if (total > 0) {
			unreadBadge.setText(total+"");
			unreadBadge.setVisibility(View.VISIBLE);
		}
		else {
			unreadBadge.setVisibility(View.GONE);
		}
	}
	
	
	@Override
	public void finish() 
	{
		// Every finish call only shows this confirmation. The real close goes through
		// finishWithoutConfirm, which skips this override.
		new AlertDialog.Builder(TabBarContainerActivity.this) 
			.setIcon(android.R.drawable.ic_dialog_alert) 
			.setMessage(R.string.exit_confirm) 
			.setPositiveButton(R.string.confirm, new ExitConfirmListener(this)).setNegativeButton(R.string.cancel, null).show();
	}
	
	/**
	 * Maps a push type to a target screen. Most cases only build an Intent, which is started once
	 * at the end. Types that leave intent null, unknown ones included, start nothing. Missing JSON
	 * fields fall back to the given defaults, such as 0 for ids and -1 for commodity_id.
	 */
	public void handlePushMessage(int type, byte[] payload)
	{
		Intent intent = null;
		Object json = JsonUtils.Parse(payload);

		JsonUtils.getString(json, "msg", null);
		System.out.println("@@@ Push " + json + " currentTime: " + System.currentTimeMillis());

		switch(type)
		{
			case 6: {
				intent = new Intent();
				intent.setClass(TabBarContainerActivity.this, PersonActivity.class);
				intent.putExtra("person_id", JsonUtils.getLong(json, "person_id", 0));
				break;
			}
			case 3: {
				intent = new Intent();
				intent.setClass(TabBarContainerActivity.this, ListActivity.class);
				intent.putExtra("type", 2);
				break;
			}
			case 2: {
				intent = new Intent();
				intent.setClass(TabBarContainerActivity.this, ListActivity.class);
				intent.putExtra("type", 1);
				break;
			}
			// Types 7 through 13 all open the list screen with type 3.
			case 7:
			case 8:
			case 9:
			case 10:
			case 11:
			case 12:
			case 13: {
				intent = new Intent();
				intent.setClass(TabBarContainerActivity.this, ListActivity.class);
				intent.putExtra("type", 3);
				break;
			}
			case 4: {
				intent = new Intent();
				intent.setClass(TabBarContainerActivity.this, ListActivity.class);
				intent.putExtra("type", 4);
				break;
			}
			case 14: {
				intent = new Intent();
				intent.setClass(TabBarContainerActivity.this, SessionActivity.class);
				intent.putExtra("owner_id", JsonUtils.getLong(json, "person_id", 0));
				intent.putExtra("session_id", JsonUtils.getLong(json, "session_id", 0));
				intent.putExtra("name", JsonUtils.getString(json, "name", ""));
				break;
			}
			case 15:
			case 19: {
				long deadLine = JsonUtils.getLong(json, "dead_line", 0);
				// dead_line is compared in seconds. For example, with dead_line 1000 and the clock
				// at 1500 s, break leaves intent null and nothing opens.
				if (deadLine < System.currentTimeMillis() / 1000) {
					break;
				}
				else {
					// started once by the common startActivity below
					intent = new Intent();
					intent.setClass(TabBarContainerActivity.this, CommodityDetailActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("commodity_id", JsonUtils.getLong(json, "commodity_id", -1));
					break;
				}
			}
			case 26 : {
				// Runs the action string at once. intent stays null, so nothing else starts.
				ActionManager.doAction(this, JsonUtils.getString(json, "a", ""));
				break;
			}
			case 1: {
				intent = new Intent();
				intent.setClass(TabBarContainerActivity.this, CommodityDetailActivity.class);
				intent.putExtra("commodity_id", JsonUtils.getLong(json, "commodity_id", -1));
				break;
			}
			case 20: {
				// When not logged in, only a toast is shown and nothing opens.
				if (!Common.GetSingletonsInstance().getAccount().IsLogin()) {
					CustomToast.showToast("你还没有登录麦圈，请登录", false, false);
					break;
				}
				
				intent = new Intent();
				intent.setClass(TabBarContainerActivity.this, SnsInviteActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				break;
			}
			case 17:
			case 23:{
				intent = new Intent();
				// An absent url gives an empty string, which is parsed into the VIEW Intent
				// unchanged.
				String url = JsonUtils.getString(json, "url", "");
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				break;
			}
			default:
			break;
		}
		
		if(null != intent) {
			startActivity(intent);
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Every result goes to both login helpers. When the current tab is a DiscoveryActivity, it
		// gets the result as well.
		SnsLoginController.getInstance().loginCallback(requestCode, resultCode, data);
		QQUtils.loginCallback(requestCode, resultCode, data);
				
		Activity child = getCurrentActivity();
		if(child instanceof DiscoveryActivity)
		{
			((DiscoveryActivity)child).onTabActivityResult(requestCode, resultCode, data);
		}
		
		// Request 106 with RESULT_OK shows the progress bar and sets the new-user flags. Selecting
		// the fifth tab later hides the bar again.
		if (requestCode == 106) {
			if (resultCode == android.app.Activity.RESULT_OK) {
				progressBar.setVisibility(View.VISIBLE);
				gRestartCount = 0;
				gIsNewUser = true;
				mBShowMeBlink = true;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{ 
		// Created before super.onCreate and only once across instances, because it is kept in the
		// shared Common singleton.
		if (Common.GetSingletonsInstance().mGPSService == null) { 
			Common.GetSingletonsInstance().mGPSService = new GPSService (this); 
		} 

		super.onCreate(savedInstanceState); 
		
		// 注册
		SnsLoginController.getInstance().register();
		QQUtils.registerTencent(getApplicationContext());

		setContentView(R.layout.tabview);
		
		introduceController = new IntroduceViewController(findViewById(R.id.introduce_content));
		introduceController.loadData();
	
		slider = (HorizontalSlider) findViewById(R.id.slider);
		
		tabHost = getTabHost();
		discoverTab = findViewById(R.id.tab_discover);
		searchTab = findViewById(R.id.tab_search);
		loginTab = findViewById(R.id.tab_login);
		msgTab = findViewById(R.id.tab_message);
		meTab = findViewById(R.id.tab_me);
		// The badge lives inside the message tab view, so msgTab must be found first.
		unreadBadge = (TextView) msgTab.findViewById(R.id.unread_badge);
		
		discoverTab.setOnClickListener(tabClickListener);
		searchTab.setOnClickListener(tabClickListener);
		loginTab.setOnClickListener(tabClickListener);
		msgTab.setOnClickListener(tabClickListener);
		meTab.setOnClickListener(tabClickListener);
		
		discoverTab.setTag(TAB_TAG_1);
		searchTab.setTag(TAB_TAG_2);
		loginTab.setTag(TAB_TAG_3);
		msgTab.setTag(TAB_TAG_4);
		meTab.setTag(TAB_TAG_5);
		progressBar = (ProgressBar) findViewById(R.id.connecting_progress_bar);
		
		// Selection below only marks the tab bar buttons; it never calls setCurrentTabByTag.
		setupTabs();
		scheduleLoginPrompt();
		
		// A recreated activity restores the tab saved in onSaveInstanceState. A missing key gives
		// null, which the empty check turns into the first tab.
		if (savedInstanceState != null) {
			currentTabTag = savedInstanceState.getString("SAVE_CURRENT_TAB_KEY");
		}
		
		if (TextUtils.isEmpty(currentTabTag)) {
			currentTabTag = TAB_TAG_1;
		}
		
		if (currentTabTag.equals(TAB_TAG_1)) {
			discoverTab.setSelected(true);
		}
		else if (currentTabTag.equals(TAB_TAG_4)) {
			msgTab.setSelected(true);
		}
		else if (currentTabTag.equals(TAB_TAG_5)) {
			meTab.setSelected(true);
		}
		else if (currentTabTag.equals(TAB_TAG_2)) {
			searchTab.setSelected(true);
		}
		else {
			if (Common.GetSingletonsInstance().getAccount().IsLogin()) {
				discoverTab.setSelected(true);
			}
			else {
				loginTab.setSelected(true);
			}
		}
		
		// Both listeners are removed in onDestroy. The account listener is also removed in onPause
		// and added again in onResume.
		Common.GetSingletonsInstance().mMessageNumber.AddListener(this);
		refreshUnreadBadge();
		
		Common.GetSingletonsInstance().getAccount().AddListener(this);
		
		//处理Push消息
		Intent intent = getIntent();
		
		int type = intent.getIntExtra("type", -1);
		byte[] payload = intent.getByteArrayExtra("payload");
		
		// Push data arrives as a positive type plus a byte payload. An absent type, read as -1, or
		// a null payload skips handling.
		if (type > 0 && payload != null)
		{
			this.handlePushMessage(type, payload);
		}
		
		ZTagViewController.getInstance().show((ViewGroup) getWindow().getDecorView());
		
		// 处理链接中的商品详情跳转
		Uri uri = getIntent().getData();
		// For example, a link ending in ?commodity_id=42 opens the detail for 42. The value must
		// parse with Long.parseLong.
		if (uri != null && !TextUtils.isEmpty(uri.getQueryParameter("commodity_id"))) {
			CommodityDetailActivity.launch(TabBarContainerActivity.this,
					Long.parseLong(uri.getQueryParameter("commodity_id")));
		}
	}

	@Override
	protected void onDestroy() 
	{ 
		super.onDestroy(); 
		
		Common.GetSingletonsInstance().mMessageNumber.RemoveListener(this);
		Common.GetSingletonsInstance().getAccount().RemoveListener(this);
		
		ZTagViewController.getInstance().dismiss((ViewGroup) findViewById(R.id.tabHost));
		ZTagViewController.getInstance().destroy();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		if (intent != null) {
			Uri uri = intent.getData();
			if (uri != null && !TextUtils.isEmpty(uri.getQueryParameter("commodity_id"))) {
				CommodityDetailActivity.launch(TabBarContainerActivity.this,
						Long.parseLong(uri.getQueryParameter("commodity_id")));
				// A commodity link ends handling here, so any tab or push extras in the same
				// Intent are ignored.
				return;
			}
		}
		
		Bundle bundle = intent.getExtras();
		String tab_tag = null;
		Object param = null;
		if (bundle != null) {
			tab_tag = bundle.getString("1");
			param = bundle.get("2");
		}
		if (tab_tag != null) {
			selectTab(tab_tag);
			
			// Data whose type field is bindhint also shows the bind prompt with its url.
			if (param != null && JsonUtils.getString(param, "type", "").equals("bindhint")) {
				SnsBindPromptDialog.ShowDialogIfNotHappen(this, JsonUtils.getString(param, "url", null));
			}
		}
		
		int type = intent.getIntExtra("type", -1);
		byte[] payload = intent.getByteArrayExtra("payload");
		
		if (type > 0 && payload != null) {
			this.handlePushMessage(type, payload);
		}
	}

	@Override 
	protected void onPause() 
	{
		super.onPause(); 
		
		Common.GetSingletonsInstance().getAccount().RemoveListener(this);
	} 

	public void onQQClick(View view)
	{
		QQUtils.login(TabBarContainerActivity.this, new QQLoginListener(this));
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		
		// Only the first restart after a successful request 106 counts, so -1 and 1 stay
		// unchanged.
		if (gRestartCount == 0) {
			gRestartCount++;
		}
		
	}
	
	@Override 
	protected void onResume() 
	{
		super.onResume(); 
		
		// Pairs with the removal in onPause, so account events reach this screen only while it is
		// resumed.
		Common.GetSingletonsInstance().getAccount().AddListener(this);
		
		if (Common.GetSingletonsInstance().getAccount().IsLogin()) {
			findViewById(R.id.tab_bar).setVisibility(View.VISIBLE);
			findViewById(R.id.login_promt).setVisibility(View.GONE);
		}
		else {
			findViewById(R.id.tab_bar).setVisibility(View.GONE);
			findViewById(R.id.login_promt).setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		outState.putString("SAVE_CURRENT_TAB_KEY", currentTabTag);
	}


	public void onSinaClick(View view)
	{
		SnsLoginController.getInstance().loginSina(TabBarContainerActivity.this);
	}
	
	@Override 
	protected void onStart() 
	{
		super.onStart(); 
		// Pairs with the decrement in onStop, so the shared count tracks started instances.
		MyApplication.mIsApplicationRunningReferenceCount++;
		ZTagViewController.getInstance().addShowCount();
	} 
	
	public void onStartClick(View view) 
	{
		MyApplication.ShowLoginAlert(this);
	}
	
	@Override 
	protected void onStop() 
	{
		super.onStop(); 
		MyApplication.mIsApplicationRunningReferenceCount--;
		
		DiscreteManagerUtils.uploadCropScreenImage(this);
	}
	
	@Override
	public void onTabChanged(String tabId)
	{
	}

	/**
	 * Action type 1, the stand transition, keeps the system default animation. Types 2 and 3 use
	 * BaseActivity's open animations for that type.
	 */
	@Override
	public void startActivityWithAnimation(Intent intent, int actionType) {
		super.startActivity(intent);
		
		if(actionType > 1) { 
			overridePendingTransition(BaseActivity.getOpenEnterAnimationId(actionType), BaseActivity.getOpenExitAnimationId(actionType));
		}
	}

	@Override
	public void startActivityWithFadeTransition(Intent intent) {
		// The type also goes into the Intent as transition_type, so the opened screen can read it.
		intent.putExtra("transition_type", 3);
		this.startActivityWithAnimation(intent, 3);
	}

	@Override
	public void startActivityWithModalTransition(Intent intent) {
		intent.putExtra("transition_type", 2);
		this.startActivityWithAnimation(intent, 2);
	}

	@Override
	public void startActivityWithStandTransition(Intent intent) {
		intent.putExtra("transition_type", 1);
		this.startActivityWithAnimation(intent, 1);
	}

	
	public void switchLeft() {
		// Slides to the left state and tells the intro view it is about to show.
		slider.gotoState(HorizontalSlider.State.left);
		introduceController.widgetWillShow();
	}

	// closes the activity without the exit confirmation dialog
	void finishWithoutConfirm() {
		super.finish();
	}
	
}
