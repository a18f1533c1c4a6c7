/*
 * Shows the signed-in account's own profile and trading statistics, and lets the user edit the
 * signature. onCreate binds the views, reads the person id from the account and creates the Person
 * and PersonNumber data objects. onResume swaps in fresh data objects, refreshes them and
 * registers this activity as their listener. DataEvent redraws the profile when a refresh
 * completes without errors, and onPause unregisters and cancels all work tagged with this
 * activity's hashCode. The fourteen stat cells are addressed by index, and the labels array and
 * updateStats use the same indices.
 */
package solviza.activity.person;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import solviza.activity.BaseActivity;
import solviza.data.Common;
import solviza.data.Data;
import solviza.data.DataListener;
import solviza.data.DataTransit;
import solviza.data.Person;
import solviza.data.PersonNumber;
import solviza.view.NavigationBar;
import solviza.view.RoundIconView;
import solviza.view.RoundProgressView;

import util.share.QQUtils;
import util.misc.DiscreteManagerUtils;
import util.misc.JsonUtils;
import util.misc.SnsLoginController;

/**
 * 展示当前用户的资料与交易统计
 * 
 */
public class MeActivityChop extends BaseActivity implements DataListener{
	
	/**
	 * Profile data for personId. A fresh instance replaces it on every resume, and it is released
	 * on destroy.
	 */
	Person person;
	/**
	 * Follow, follower and medal counts for the same person. It has the same replace-on-resume and
	 * release-on-destroy lifecycle as person.
	 */
	PersonNumber personNumber;
	RoundProgressView creditProgress;

	NavigationBar navigationBar;

	/**
	 * The fourteen stat cells. Cell i shows labels[i], and updateStats writes its numbers by the
	 * same index, so reordering one means reordering the others.
	 */
	View[] statViews;
	RoundIconView avatar;
	
	TextView creditText;
	TextView nameText;
	TextView genderText;
	EditText signatureEdit;
	/**
	 * Reused for the signature box's on-screen bounds on every touch dispatch, so no Rect is
	 * allocated per event.
	 */
	Rect visibleRect;
	/**
	 * Always taken from the signed-in account, in both onCreate and onResume.
	 */
	long personId;
	
	private TextView carbonText;
	private TextView bidOutNumText;
	private TextView solvizaText;
	private TextView inviteCodeText;
	private TextView pendingBidText;
	private TextView favorText;
	private TextView outBidText;
	private TextView inBidText;

	private final int columnCount = 3;
	/**
	 * Loop bound for statViews and labels. It must not exceed labels.length (14), or label binding
	 * throws ArrayIndexOutOfBoundsException.
	 */
	private final int itemCount = 14;
	private TextView ratingText;
	
	/**
	 * The index groups are: 0-3 pending tasks, 4-5 liked items, 6-8 items bid out, 9-11 items bid
	 * in, 12-13 ratings.
	 */
	String[] labels = new String[]{"拍出宝贝，等待发货", "拍出宝贝，等待收圈", "拍入宝贝，等待收货",
									"交易完成，等待评分", "正在进行", "已经结束",
									"正在进行", "拍出成功", "拍出失败",
									"正在进行", "拍入成功", "拍入失败",
									"拍出评分", "拍入评分"};
	
	/**
	 * The last signature read from profile data. An empty string means no signature, which shows
	 * the placeholder background.
	 */
	String signature = "";
	/**
	 * One listener shared by all fourteen cells. It is created at field initialisation, so it
	 * exists before bindViews attaches it.
	 */
	View.OnClickListener itemClickListener = new CommodityGridClickListener(this);

	
	private void setupViews() {
		bindViews();
	}
	
	/**
	 * Each cell layout must contain a __textView child, which gets the label, and a __number
	 * child, which updateStats fills.
	 */
	private void bindViews() {
		statViews = new View[itemCount];
		statViews[0] = findViewById(R.id.me_bid_out_wait_send);
		statViews[1] = findViewById(R.id.me_bid_out_wait_apply);
		statViews[2] = findViewById(R.id.me_bid_in_wait_receive);
		statViews[3] = findViewById(R.id.me_bid_wait_rate);
		statViews[4] = findViewById(R.id.me_favor_working);
		statViews[5] = findViewById(R.id.me_favor_bidover);
		statViews[6] = findViewById(R.id.me_bid_out_working);
		statViews[7] = findViewById(R.id.me_bid_out_bidover);
		statViews[8] = findViewById(R.id.me_bid_out_fail);
		statViews[9] = findViewById(R.id.me_bid_in_working);
		statViews[10] = findViewById(R.id.me_bid_in_bidover);
		statViews[11] = findViewById(R.id.me_bid_in_fail);
		statViews[12] = findViewById(R.id.me_rate_in);
		statViews[13] = findViewById(R.id.me_rate_out);
		
		for(int i = 0; i < itemCount; ++i) 
			((TextView)statViews[i].findViewById(R.id.__textView)).setText(labels[i]);
		
		// Section header texts. updateStats prefixes the total counts onto these.
		pendingBidText = (TextView)findViewById(R.id.me_pending_bid_text);
		favorText = (TextView)findViewById(R.id.me_favor_bid_text);
		outBidText = (TextView)findViewById(R.id.me_out_bid_text);
		inBidText = (TextView)findViewById(R.id.me_in_bid_text);
		ratingText = (TextView)findViewById(R.id.me_rating_text);
		
		for(int i = 0; i < itemCount; ++i) 
			((View)statViews[i]).setOnClickListener(itemClickListener);
	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a non-activity Context. The id
	 * travels under the "person_id" extra.
	 */
	public static void launch(Context src, long personId) {
		Intent intent = new Intent(src, MeActivityChop.class);
		intent.putExtra("person_id", personId);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		src.startActivity(intent);
	}

	/**
	 * Both person and personNumber report here, and either one triggers a full redraw. A redraw
	 * happens only when there are no errors and exactly one completion: complete=1, error=0
	 * redraws, while complete=0 or error=1 leaves the screen unchanged.
	 */
	@Override
	public void DataEvent(Data d, int dwCompleteQuantity, int dwErrorQuantity, String description, Object[] returnArray) {
		// Closes the timed analytics event on every callback, including failed ones.
		MobclickAgent.onEventEnd(this, "PersonDetail End");
		
		if(dwErrorQuantity == 0) {
			if(dwCompleteQuantity == 1) 
				refreshProfile();
		}
	}

	/**
	 * Reads the id of the signed-in account, so this screen always shows the current user.
	 */
	void loadPersonId() {
		personId = (Common.GetSingletonsInstance().getAccount().getPersonID());
	}

	BaseAdapter adapter = null;

	/**
	 * Expects a "me" object with bid_in, bid_out, favor, rate and task children. Any missing key
	 * reads as 0.
	 */
	void updateStats(Object json) {
		Object me = JsonUtils.getObject(json, "me");
		Object bidIn = JsonUtils.getObject(me, "bid_in");
		Object bidOut = JsonUtils.getObject(me, "bid_out");
		Object favor = JsonUtils.getObject(me, "favor");
		Object rate = JsonUtils.getObject(me, "rate");
		Object task = JsonUtils.getObject(me, "task");
		
		// These four values map to cells as follows: express to cell 0, receive_solviza to cell 1,
		// receive_commodity to cell 2 and rate to cell 3. The if-blocks below follow the cell
		// order, not the declaration order.
		int todoBidOutNum = JsonUtils.getInteger(task, "express", 0);
		int todoBidInNum = JsonUtils.getInteger(task, "receive_solviza", 0);
		int todoRateNum = JsonUtils.getInteger(task, "rate", 0);
		int todoReceiveNum = JsonUtils.getInteger(task, "receive_commodity", 0);
		
		// Non-zero pending counts get a filled green oval with white text, and zero gets a hollow
		// oval with grey text. For example, express=3 turns cell 0 green and shows "3"; express=0
		// shows a grey "0".
		if (todoBidOutNum>0) {
			statViews[0].findViewById(R.id.__number).setBackgroundResource(R.drawable.backer_green_oval);
			((TextView)statViews[0].findViewById(R.id.__number)).setTextColor(0xffffffff);
			((TextView)statViews[0].findViewById(R.id.__number)).setText(""+todoBidOutNum);
		}else {
			statViews[0].findViewById(R.id.__number).setBackgroundResource(R.drawable.backer_green_empty_oval);
			((TextView)statViews[0].findViewById(R.id.__number)).setTextColor(0xffc0c0c0);
			((TextView)statViews[0].findViewById(R.id.__number)).setText(""+todoBidOutNum);
		}
		
		if (todoBidInNum>0) {
			statViews[1].findViewById(R.id.__number).setBackgroundResource(R.drawable.backer_green_oval);
			((TextView)statViews[1].findViewById(R.id.__number)).setTextColor(0xffffffff);
			((TextView)statViews[1].findViewById(R.id.__number)).setText(""+todoBidInNum);
		}else {
			statViews[1].findViewById(R.id.__number).setBackgroundResource(R.drawable.backer_green_empty_oval);
			((TextView)statViews[1].findViewById(R.id.__number)).setTextColor(0xffc0c0c0);
			((TextView)statViews[1].findViewById(R.id.__number)).setText(""+todoBidInNum);
		}
		
		if (todoReceiveNum>0) {
			statViews[2].findViewById(R.id.__number).setBackgroundResource(R.drawable.backer_green_oval);
			((TextView)statViews[2].findViewById(R.id.__number)).setTextColor(0xffffffff);
			((TextView)statViews[2].findViewById(R.id.__number)).setText(""+todoReceiveNum);
		}else {
			statViews[2].findViewById(R.id.__number).setBackgroundResource(R.drawable.backer_green_empty_oval);
			((TextView)statViews[2].findViewById(R.id.__number)).setTextColor(0xffc0c0c0);
			((TextView)statViews[2].findViewById(R.id.__number)).setText(""+todoReceiveNum);
		}
		
		if (todoRateNum>0) {
			statViews[3].findViewById(R.id.__number).setBackgroundResource(R.drawable.backer_green_oval);
			((TextView)statViews[3].findViewById(R.id.__number)).setTextColor(0xffffffff);
			((TextView)statViews[3].findViewById(R.id.__number)).setText(""+todoRateNum);
		}else {
			statViews[3].findViewById(R.id.__number).setBackgroundResource(R.drawable.backer_green_empty_oval);
			((TextView)statViews[3].findViewById(R.id.__number)).setTextColor(0xffc0c0c0);
			((TextView)statViews[3].findViewById(R.id.__number)).setText(""+todoRateNum);
		}
		// Each section header shows its label, two spaces, then the section's "total" value, e.g.
		// total 5 gives the label followed by "  5".
		pendingBidText.setText("等待处理的宝贝" +"  "+ JsonUtils.getInteger(task, "total", 0));
		((TextView)statViews[4].findViewById(R.id.__number)).setText(""+JsonUtils.getInteger(favor, "working", 0));
		((TextView)statViews[5].findViewById(R.id.__number)).setText(""+JsonUtils.getInteger(favor, "bidover", 0));
		favorText.setText("赞的宝贝" +"  "+ JsonUtils.getInteger(favor, "total", 0));
		
		((TextView)statViews[6].findViewById(R.id.__number)).setText(""+JsonUtils.getInteger(bidOut, "working", 0));
		((TextView)statViews[7].findViewById(R.id.__number)).setText(""+JsonUtils.getInteger(bidOut, "succeed", 0));
		((TextView)statViews[8].findViewById(R.id.__number)).setText(""+JsonUtils.getInteger(bidOut, "failed", 0));
		outBidText.setText("我拍出的宝贝" +"  "+ JsonUtils.getInteger(bidOut, "total", 0));
		
		((TextView)statViews[9].findViewById(R.id.__number)).setText(""+JsonUtils.getInteger(bidIn, "working", 0));
		((TextView)statViews[10].findViewById(R.id.__number)).setText(""+JsonUtils.getInteger(bidIn, "succeed", 0));
		((TextView)statViews[11].findViewById(R.id.__number)).setText(""+JsonUtils.getInteger(bidIn, "failed", 0));
		inBidText.setText("我拍入的宝贝" +"  "+ JsonUtils.getInteger(bidIn, "total", 0));
		
		((TextView)statViews[12].findViewById(R.id.__number)).setText(""+JsonUtils.getInteger(rate, "out", 0));
		((TextView)statViews[13].findViewById(R.id.__number)).setText(""+JsonUtils.getInteger(rate, "in", 0));
		ratingText.setText("评分"+"  "+JsonUtils.getInteger(rate, "total", 0));
		
	}

	/**
	 * URL-encodes the new signature as UTF-8 into the sig query parameter, so "hi there" becomes
	 * "hi+there". SignatureUpdateListener receives the new text along with the response.
	 */
	void updateSignature(String newSig) {
		String path11 = "";
		try {
			path11 = "/person/updateSignature.json?&auth_token=&sig"
					+ "=" + URLEncoder.encode(newSig, "UTF-8");
		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();
		}
		Common.GetSingletonsInstance().mMultiTaskManager.InvokeGetApi(path11, new SignatureUpdateListener(this, newSig), null, 0);
	}

	/**
	 * Requests the follow and medal numbers for personId. The response goes to MeChopHttpListener.
	 */
	void loadPersonNumber() {
		String path = "/person/number.json?&auth_token=&person_id=" + personId;
		Common.GetSingletonsInstance().mMultiTaskManager.InvokeGetApi(path, new MeChopHttpListener(this), null, 0);
	}

	/**
	 * Redraws everything from the current person and personNumber. It runs right after onResume
	 * and again on each successful data event.
	 */
	void refreshProfile() {
		bindProfile();

		bindNumberCounts();
		
		bindCarbonIndex();
	}

	/**
	 * Reads every field with a default, so missing data yields an empty name, a 0 credit and
	 * similar blanks rather than an exception.
	 */
	void bindProfile() {
		Object data = person.getData();
		Bitmap progress = BitmapFactory.decodeResource(getResources(),
				R.drawable.progress_indicator_fill);
		creditProgress.setPercentage(progress,
				JsonUtils.getInteger(data, "credit", 0), 270,
				Path.Direction.CW);
		creditText.setText(JsonUtils.getInteger(data, "credit", 0) + "分");
		navigationBar.setCenterString(JsonUtils.getString(data, "name", ""));
		nameText.setText(JsonUtils.getString(data, "name", ""));
		solvizaText.setText("麦圈数:  "
				+ JsonUtils.getInteger(data, "solviza", 0));
		// The invite code is shown only when its decimal form has exactly 8 digits, split 4+4. For
		// example, 12345678 becomes "1234  5678", while the default 0 becomes "0" and stays
		// hidden.
		String inviteCode = String.valueOf(JsonUtils
				.getLong(data, "invite_code", 0));
		inviteCodeText.setVisibility(View.GONE);
		if(inviteCode.length()==8){
			String invi1 = inviteCode.substring(0, 4);
			String invi2 = inviteCode.substring(4);
			inviteCode = invi1+"  "+invi2;
			inviteCodeText.setVisibility(View.VISIBLE);
			inviteCodeText.setText("邀请码:  " + inviteCode);
		}
		bidOutNumText.setText("拍出宝贝:  "
				+ JsonUtils.getInteger(data, "bid_out_num", 0));
		
		avatar.setImageUrl(JsonUtils.getString(data, "logo", ""), 2);
		// INVISIBLE rather than GONE keeps the placeholder's layout space when a signature exists.
		signature = JsonUtils.getString(data, "sig", "");
		signatureEdit.setText(signature);
		if(signature.equals("")){
			findViewById(R.id.sigBackground).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.sigBackground).setVisibility(View.INVISIBLE);
		}
		// Dropping focus after setText keeps the edit box from starting in edit mode after a
		// redraw.
		signatureEdit.clearFocus();

		// sex 2, or a missing value, shows the male icon; 1 shows the female icon; any other value
		// hides the view.
		if (JsonUtils.getInteger(data, "sex", 2) == 2) {
			genderText.setBackgroundResource(R.drawable.icon_male_new);

		} else if (JsonUtils.getInteger(data, "sex", 2) == 1) {
			genderText.setBackgroundResource(R.drawable.icon_female_new);

		} else {
			genderText.setVisibility(View.INVISIBLE);

		}
		// One-digit ages get six leading spaces and longer ages five. For example, 7 becomes six
		// spaces then "7", and 25 becomes five spaces then "25".
		int age = JsonUtils.getInteger(data, "age", 0);
		if (age < 10) {
			genderText.setText("      " + age);
		} else {
			genderText.setText("     " + age);
		}

	}

	/**
	 * Stops callbacks and pending work while the screen is in the background. Every refresh and
	 * discrete task is tagged with hashCode, matching the tags used in onResume.
	 */
	protected void onPause() {
		super.onPause();
		this.person.RemoveListener(this);
		this.personNumber.RemoveListener(this);
		person.cancelRefresh(hashCode());
		personNumber.cancelRefresh(hashCode());
		DiscreteManagerUtils.Cancel(new int[] { hashCode() });
	}

	@Override
	protected void onResume() {
		// The id is reloaded here so an account change since the last visit is picked up.
		loadPersonId();
		DataTransit dt = new DataTransit();
		dt.m_lArg0 = personId;
		dt.m_iArg0 = 0;
		super.onResume();

		DataTransit transit = new DataTransit();
		transit.m_lArg0 = personId;
		// New instances are created before the old ones are released. The old ones first lose this
		// listener so they cannot call back after release.
		Person p = (Person) Common.GetSingletonsInstance().mDataFactory
				.CreateData(Person.class, transit);
		PersonNumber pn = (PersonNumber) Common.GetSingletonsInstance().mDataFactory.CreateData(PersonNumber.class, transit);
		
		person.RemoveListener(this);
		personNumber.RemoveListener(this);
		person.release();
		personNumber.release();
		person = p;
		personNumber = pn;
		// Refreshes use hashCode as their tag so onPause can cancel exactly these requests.
		person.refresh(hashCode());
		personNumber.refresh(hashCode());
		person.AddListener(this);
		personNumber.AddListener(this);
		signatureEdit.clearFocus();
		loadPersonNumber();
		
		// Draws whatever the new objects already hold. DataEvent redraws once their refresh
		// completes.
		refreshProfile();
		MobclickAgent.onEvent(this, "profile_pv");
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		return super.onTouchEvent(e);
	}

	/**
	 * A touch anywhere outside the signature box's visible screen area clears its focus before
	 * normal dispatch. Raw coordinates are compared because the rect is in global screen space.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		signatureEdit.getGlobalVisibleRect(visibleRect);
		if (!visibleRect.contains((int)ev.getRawX(), (int)ev.getRawY()))
			signatureEdit.clearFocus();
		return super.dispatchTouchEvent(ev);
	}
	
	/**
	 * Shows the lcv value as given, or an empty text when it is missing.
	 */
	void bindCarbonIndex() {
		Object data = person.getData();
		String lcv = JsonUtils.getString(data, "lcv", "");
		String lct = JsonUtils.getString(data, "lct", "");
		carbonText.setText("低碳指数:  " +lcv);
	}
	
	/**
	 * These counts come from personNumber, not person, so they update on that object's events.
	 */
	void bindNumberCounts() {
		Object data = personNumber.getData();
		((TextView)findViewById(R.id.me_follow_num)).setText(""+JsonUtils.getInteger(data, "num_me_follow", 0));
		((TextView)findViewById(R.id.me_follower_num)).setText(""+JsonUtils.getInteger(data, "num_follow_me", 0));
		((TextView)findViewById(R.id.me_medal_num)).setText(""+JsonUtils.getInteger(data, "medal", 0));
		
	}

	/**
	 * The right button shows the edit icon. Clicks go to ChopNavigationClickListener.
	 */
	protected void initNavigationBar() {
		navigationBar.setRightButtonResource(R.drawable.edit_selector);
		navigationBar.setLeftButtonString(R.string.main_tab_me);
		navigationBar.setNavigationBarClickListener(new ChopNavigationClickListener(this));
	}
	
	/**
	 * Forwards results to the SNS and QQ login helpers so login flows started from this screen can
	 * complete.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		SnsLoginController.getInstance().loginCallback(requestCode, resultCode, data);
		QQUtils.loginCallback(requestCode, resultCode, data);
	}
	

	/**
	 * The order of these steps matters. The layout must be set before any findViewById, and person
	 * and personNumber must be created here because onResume immediately calls RemoveListener and
	 * release on them.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_activity_chop);
		loadPersonId();
		loadPersonNumber();
		setupViews();
		carbonText = (TextView)findViewById(R.id.me_carbon_text);
		bidOutNumText = (TextView)findViewById(R.id.me_bid_out_num);
		solvizaText = (TextView)findViewById(R.id.me_solviza_num);
		inviteCodeText = (TextView)findViewById(R.id.me_invite_code_text);
		creditProgress = (RoundProgressView) findViewById(R.id.credit_progress_indicator);

		creditText = (TextView) findViewById(R.id.me_credit_text);
		avatar = (RoundIconView) findViewById(R.id.me_thumb_portrait);
		nameText = (TextView)findViewById(R.id.text1);
		genderText = (TextView) findViewById(R.id.gender_words);
		signatureEdit = (EditText) findViewById(R.id.me_signature);

		visibleRect = new Rect();
		// Focus changes on the signature box go to SignatureFocusListener. dispatchTouchEvent
		// clears focus on outside touches.
		signatureEdit.setOnFocusChangeListener(new SignatureFocusListener(this));

		View me_fans_entry = findViewById(R.id.me_fans_entry);
		View me_medal_entry = findViewById(R.id.me_medal_entry);
		View me_music_edit = findViewById(R.id.me_music_edit);
		View me_follow_entry = findViewById(R.id.me_follow_entry);
		
		// One listener serves four entries and is given each view so it can tell them apart.
		ChopEntryClickListener entryListener = new ChopEntryClickListener(this,me_fans_entry,me_medal_entry,me_music_edit,me_follow_entry);
		
		me_fans_entry.setOnClickListener(entryListener);
		me_medal_entry.setOnClickListener(entryListener);
		me_music_edit.setOnClickListener(entryListener);
		me_follow_entry.setOnClickListener(entryListener);
		DataTransit transit = new DataTransit();
		transit.m_lArg0 = personId;

		transit.m_iArg0 = 0;
		DataTransit t2 = new DataTransit();
		t2.m_lArg0 = personId;

		person = (Person) Common.GetSingletonsInstance().mDataFactory
				.CreateData(Person.class, t2);
		personNumber = (PersonNumber) Common.GetSingletonsInstance().mDataFactory
				.CreateData(PersonNumber.class, t2);
		/****navi*****/
		navigationBar = new NavigationBar(this, findViewById(R.id.solviza_title_bar));		
		initNavigationBar();

		findViewById(R.id.me_credit_text).setOnClickListener(new CreditClickListener(this));
		avatar.setOnClickListener(new LogoClickListener(this));
		
	}
	
	/**
	 * Releases the data objects and nulls them. The null checks guard against a partially
	 * completed onCreate.
	 */
	protected void onDestroy() {
		super.onDestroy();

		if (person != null)
			person.release();
		if (personNumber != null)
			personNumber.release();
		person = null;
		personNumber = null;
	}


}
