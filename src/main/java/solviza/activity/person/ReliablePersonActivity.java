/*
 * Shows a user's profile above a list of that user's commodities. The header holds counters, the
 * invite code, a low-carbon index, a four-cell team grid and a follow switch. onCreate builds the
 * header views and cells once. Each onResume reads the person id from the intent, recreates the
 * Person and PersonNumber data objects, starts their refresh tagged with this activity's hashCode
 * and listens to them. DataEvent rebinds the header when a refresh finishes, and rebinds the
 * relation switch when a follow or unfollow completes. onPause stops listening and cancels those
 * refreshes, and onDestroy releases the data objects.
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

public class ReliablePersonActivity extends
		ListDataActivity
		implements DataListener {
	/**
	 * Profile data for personId, read as JSON through JsonUtils; it is replaced with a fresh
	 * instance in every onResume.
	 */
	Person person;
	/**
	 * Counter data for the same person, replaced together with person.
	 */
	PersonNumber personNumber;
	/**
	 * Taken from the 'person_id' intent extra and compared with the logged-in account's id to tell
	 * one's own profile from someone else's.
	 */
	long personId;

	/**
	 * Relation container with the follow layout inflated into it; created on the first bind of
	 * another user's profile and left null on one's own.
	 */
	View relationView;

	/**
	 * Keeps the privacy alert to once per activity instance, although bindRelationState runs on
	 * every data event.
	 */
	boolean privacyAlertShown;

    private TextView lowCarbonText;
    private TextView bidOutText;
    private TextView solvizaText;
    private TextView inviteCodeText;
	
	/**
	 * Team grid: index 0 is the captain cell and 1 to 3 are the worker cells, filled by initCells.
	 */
	protected ViewGroup[] mCell;
	
	protected View mHeaderView;
	
	private final int cellCount = 4;
	
	@Override
	public void onItemLongClick(String id, int position, Object extra) {

	}

	/**
	 * Shows a blocking dialog and sends a follow or unfollow request; DataEvent dismisses the
	 * dialog when the priority-1 result arrives. A relation of -1 (absent) or 0 counts as not
	 * followed, so both send a follow; any positive value sends an unfollow.
	 */
	private void toggleFollow(int relation){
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
	 * Set by toggleFollow and cleared in DataEvent once the relation result arrives.
	 */
	LoadingDialog loadingDialog = null;
	public void
	    RelationClick(View v)
	{		
		// Without an auth token a login prompt is shown and no request is sent.
		if(Common.GetSingletonsInstance().getAccount().getAuthToken() == null){
			MyApplication.ShowLoginAlert(this);
			return;
		}  
		
		// Disables the switch to block repeat taps while the request runs; bindRelationState
		// re-enables it once AcionCommond no longer reports a pending follow or unfollow.
		relationView.findViewById(R.id.follow_switch).setEnabled(false);
		Object obj = person.getData();
		int relation = JsonUtils.getInteger(obj, "relation", -1);
		toggleFollow(relation);
	} 
	public void
	    MessageClick(View v) {
		if(Common.GetSingletonsInstance().getAccount().getAuthToken() == null){
			MyApplication.ShowLoginAlert(this);
		}else{
			// Chat opens only once profile data has loaded, but the analytics event is sent either
			// way when logged in.
			Object persondata = person.getData();
			if(persondata != null) {
				ArrayList<Object> alPerson = new ArrayList<Object>();
				alPerson.add(persondata);
				SessionActivity.launch(this, alPerson);
			}
            MobclickAgent.onEvent(this, "profile_act_chat");
		}
	}
	public void
	    BlackClick(View v) {
		
		// Login is checked here with IsLogin rather than the auth token used by the other click
		// handlers.
		if(!Common.GetSingletonsInstance().getAccount().IsLogin()){
			MyApplication.ShowLoginAlert(this);
		}else {
			// Offers block and report choices, both handled by ReliablePersonMoreDialogListener;
			// cancel only closes the dialog.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("麦圈换物");
			builder.setItems(new String[]{ "拉黑此人", "举报" },
					new ReliablePersonMoreDialogListener(this));
			builder.setNegativeButton("取消", null);
			builder.show();
		}
	}


	/**
	 * Answers true only when the shown profile is the logged-in user's own, whatever id or extra
	 * is asked about.
	 */
	@Override
	public Object Ask(String id, Object extra) {
		if(personId == Common.GetSingletonsInstance().getAccount().getPersonID()){
			return true;
		}
		return false;
	}

	/**
	 * Starts PersonActivity with the id in the 'person_id' extra; FLAG_ACTIVITY_NEW_TASK lets this
	 * be called from a non-Activity context.
	 */
	public static void launch(Context context, long personId) {
		Intent intent = new Intent(context, PersonActivity.class);
		intent.putExtra("person_id", personId);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * The data objects created here get no listener, because onResume, which always follows,
	 * replaces them and attaches one.
	 */
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_profile);

		loadPersonId();
		mHeaderView = LayoutInflater.from(this).inflate(R.layout.profile_header, null);
		initCells();
        lowCarbonText = (TextView) mHeaderView.findViewById(R.id.tv_low_carbon);
        bidOutText = (TextView) mHeaderView.findViewById(R.id.profile_header_bidout);
        solvizaText = (TextView) mHeaderView.findViewById(R.id.profile_header_solviza);
        inviteCodeText = (TextView) mHeaderView.findViewById(R.id.profile_header_invite_code);
        View navFriendLayout = mHeaderView.findViewById(R.id.nav_friend_count_layout);
        View navBidOutLayout = mHeaderView.findViewById(R.id.nav_bid_out_count_layout);
        View navMedalLayout = mHeaderView.findViewById(R.id.nav_medal_count_layout);
        View mPublishButton = mHeaderView.findViewById(R.id.profile_publish_button);
        // One listener serves all four header entries and is given the same views so it can tell
        // which one was clicked.
        ReliablePersonMenuClickListener listener= new ReliablePersonMenuClickListener(this, navFriendLayout,
        		navBidOutLayout, navMedalLayout, mPublishButton);
        mPublishButton.setOnClickListener(listener);
        navFriendLayout.setOnClickListener(listener);
        navBidOutLayout.setOnClickListener(listener);
        navMedalLayout.setOnClickListener(listener);

		DataTransit transit = new DataTransit();
		transit.m_lArg0 = personId;
		transit.m_iArg0 = 0;
		initWith(PersonCommodityList.class, transit, PersonDetailCommodityAdapter.class);
		
		// Both data objects share one transit that holds only the person id.
		DataTransit personTransit = new DataTransit();
		personTransit.m_lArg0 = personId;
		person = (Person) Common.GetSingletonsInstance().mDataFactory.CreateData(Person.class, personTransit);
		personNumber = (PersonNumber) Common.GetSingletonsInstance().mDataFactory.CreateData(PersonNumber.class, personTransit);

		// The navigation bar must exist before onResume, because refreshViews sets its title.
		mNavigationBar = new NavigationBar(this, findViewById(R.id.all_navigation_bar));
		initNavigationBar();
	}

	@Override
	protected void initNavigationBar() {
		mNavigationBar.setLeftButtonResource(R.drawable.nav_back);
		mNavigationBar.hideRight();
		mNavigationBar.setNavigationBarClickListener(new ReliablePersonNavListener(this));
	}

	/**
	 * Re-reads the id and rebuilds the list and data objects on every resume, so each return to
	 * this screen starts a fresh load.
	 */
	@Override
	protected void onResume() {
		loadPersonId();
		
		DataTransit transit = new DataTransit();
		transit.m_lArg0 = personId;
		transit.m_iArg0 = 0;
		initWith(PersonCommodityList.class, transit, PersonDetailCommodityAdapter.class);
		super.onResume();
		DataTransit personTransit = new DataTransit();
		personTransit.m_lArg0 = personId;
		Person tmp1 = (Person) Common.GetSingletonsInstance().mDataFactory.CreateData(Person.class, personTransit);
		PersonNumber tmp2 = (PersonNumber) Common.GetSingletonsInstance().mDataFactory.CreateData(PersonNumber.class, personTransit);
		// The old objects stop notifying this activity before they are released, so no event
		// reaches it from a released object.
		person.RemoveListener(this);
		personNumber.RemoveListener(this);
		person.release();
		personNumber.release();
		person = tmp1;
		personNumber = tmp2;
		// Refreshes are tagged with this activity's hashCode, the same tag onPause uses to cancel
		// them.
		person.refresh(hashCode());
		personNumber.refresh(hashCode());
		person.AddListener(this);
		personNumber.AddListener(this);
		
		// Binds whatever data the new objects already hold; DataEvent rebinds when the refresh
		// completes.
		refreshViews();
		// Only the owner sees the publish button and gets the empty-list hint urging them to
		// publish.
		if(personId != Common.GetSingletonsInstance().getAccount().getPersonID()){
			mHeaderView.findViewById(R.id.profile_publish_button).setVisibility(View.GONE);
		}else{
			mAdapter.mEmptyDataHint = "你还没有发布宝贝，赶快发布自己的闲置吧";
		}
		// The header is set before Refresh so the refreshed list shows it.
		mAdapter.SetHeaderView(mHeaderView);
		mAdapter.Refresh();
        MobclickAgent.onEvent(this, "profile_pv");
	}
	
	/**
	 * Needs extras on the intent; an absent 'person_id' key reads as 0.
	 */
	void loadPersonId() {
		personId = this.getIntent().getExtras().getLong("person_id");
	}
	
	/**
	 * Called from onResume and after each completed profile refresh; each bind step reads person
	 * or personNumber afresh.
	 */
	void refreshViews() {
		bindProfileHeader();
		bindHeaderStats();
		bindLowCarbonIndex();
		bindRelationState();
		bindChopHandTeam();
	}
	
	/**
	 * Binds up to three 'chop_hand' entries into worker cells 1 to 3, with entry i going to cell
	 * i+1. With five entries only the first three show, and a cell with no entry keeps its earlier
	 * state. Cell 0 always shows the person's own logo as captain.
	 */
	void bindChopHandTeam() {
		Object chopHandTeam = JsonUtils.getObject(person.getData(), "chop_hand");
		int cellCount = Math.min(JsonUtils.length(chopHandTeam), 3);
		
		for(int i=0; i<cellCount; ++i) {
			Object cellObj = JsonUtils.getObject(chopHandTeam, i);
			bindChopHandCell(cellObj, i+1);
		}
		Object obj = person.getData();
		mNavigationBar.setCenterString(JsonUtils.getString(obj, "name", "") + "的剁手大队");	
		((ImageDownloadView)mCell[0].findViewById(R.id.cell_image_view)).setImageUrl(JsonUtils.getString(obj, "logo", ""), 2);
		
		((CountdownTimeTextView)mCell[0].findViewById(R.id.cell_right_top_view)).setVisibility(View.GONE);
		((TextView)mCell[0].findViewById(R.id.cell_center_view)).setVisibility(View.VISIBLE);
		// A first-blood value of 0 marks the captain as caught with a red mask; any other value
		// shows the captain label.
		if(JsonUtils.getInteger(obj, "chop_hand_first_blood", 0) == 0) {
			((TextView)mCell[0].findViewById(R.id.cell_center_view)).setText("已归案");
			((TextView)mCell[0].findViewById(R.id.cell_bottom_view)).setBackgroundResource(R.drawable.team_captain_cell_bottom);
			((ImageView)mCell[0].findViewById(R.id.cell_mask_view)).setImageResource(R.drawable.chop_hand_team_mask_red);
		} else {
			((TextView)mCell[0].findViewById(R.id.cell_bottom_view)).setBackgroundResource(R.drawable.team_captain_cell_bottom);
			((TextView)mCell[0].findViewById(R.id.cell_center_view)).setText("剁手队长");
			((ImageView)mCell[0].findViewById(R.id.cell_mask_view)).setImageResource(R.drawable.chop_hand_team_mask_captain);
		}
	}
	
	/**
	 * Tags the cell with its status and then styles it. Status 0 and 4 look like awaiting capture,
	 * 1 is caught with a photo or placeholder, and 2 is in progress with a countdown to
	 * 'dead_line'. Any other status only updates the tag.
	 */
	private void bindChopHandCell(Object obj, int which) {
		int state = JsonUtils.getInteger(obj, "status", 0);
		mCell[which].setTag(state);
		switch (state) {
		case 0:
			{
				((ImageView)mCell[which].findViewById(R.id.cell_mask_view)).setImageResource(R.drawable.chop_hand_team_mask_white);
				((TextView)mCell[which].findViewById(R.id.cell_bottom_view)).setBackgroundResource(R.drawable.team_normal_cell_bottom);
				((CountdownTimeTextView)mCell[which].findViewById(R.id.cell_right_top_view)).setVisibility(View.GONE);
				((TextView)mCell[which].findViewById(R.id.cell_center_view)).setText("待抓捕");
				((TextView)mCell[which].findViewById(R.id.cell_center_view)).setVisibility(View.VISIBLE);
			}
			break;
		case 1:
			{
				((CountdownTimeTextView)mCell[which].findViewById(R.id.cell_right_top_view)).setVisibility(View.GONE);
				((TextView)mCell[which].findViewById(R.id.cell_center_view)).setText("已归案");
				((TextView)mCell[which].findViewById(R.id.cell_center_view)).setVisibility(View.VISIBLE);
				// A missing or empty image falls back to the placeholder.
				String image = JsonUtils.getString(obj, "image", null);
				if(image != null && !image.equals("")) {
					((ImageDownloadView)mCell[which].findViewById(R.id.cell_image_view)).setImageUrl(image, 2);
				}else{
					((ImageDownloadView)mCell[which].findViewById(R.id.cell_image_view)).setPlaceholder(R.drawable.common_placeholder);
				}
				((ImageView)mCell[which].findViewById(R.id.cell_mask_view)).setImageResource(R.drawable.chop_hand_team_mask_red);
				((TextView)mCell[which].findViewById(R.id.cell_bottom_view)).setBackgroundResource(R.drawable.team_worker_cell_bottom);
			}
			break;
		case 2:
			{
				((ImageView)mCell[which].findViewById(R.id.cell_mask_view)).setImageResource(R.drawable.chop_hand_team_mask_red);
				String image = JsonUtils.getString(obj, "image", null);
				if(image == null || image.equals("")) {
					((ImageDownloadView)mCell[which].findViewById(R.id.cell_image_view)).setPlaceholder(R.drawable.common_placeholder);
				}
				((ImageDownloadView)mCell[which].findViewById(R.id.cell_image_view)).setImageUrl(image, 2);
				((CountdownTimeTextView)mCell[which].findViewById(R.id.cell_right_top_view)).setVisibility(View.VISIBLE);
				((CountdownTimeTextView)mCell[which].findViewById(R.id.cell_right_top_view)).setTime(JsonUtils.getLong(obj, "dead_line", 0L));
				((TextView)mCell[which].findViewById(R.id.cell_bottom_view)).setBackgroundResource(R.drawable.team_chopping_cell_bottom);
				((TextView)mCell[which].findViewById(R.id.cell_center_view)).setVisibility(View.GONE);
			}
			break;
		case 4:
			{
				((ImageView)mCell[which].findViewById(R.id.cell_mask_view)).setImageResource(R.drawable.chop_hand_team_mask_white);
				((CountdownTimeTextView)mCell[which].findViewById(R.id.cell_right_top_view)).setVisibility(View.GONE);
				((TextView)mCell[which].findViewById(R.id.cell_center_view)).setVisibility(View.VISIBLE);
				((TextView)mCell[which].findViewById(R.id.cell_center_view)).setText("待抓捕");
				((TextView)mCell[which].findViewById(R.id.cell_bottom_view)).setBackgroundResource(R.drawable.team_normal_cell_bottom);
			}
			break;
		}
	}
	
	/**
	 * Takes the four cells from the header and gives the three worker cells the awaiting-capture
	 * look, which bindChopHandCell later overrides per entry.
	 */
	private void initCells() {
		mCell = new ViewGroup[cellCount];
		mCell[0] = (ViewGroup)mHeaderView.findViewById(R.id.team_captain);
		mCell[1] = (ViewGroup)mHeaderView.findViewById(R.id.team_worker_one);
		mCell[2] = (ViewGroup)mHeaderView.findViewById(R.id.team_worker_two);
		mCell[3] = (ViewGroup)mHeaderView.findViewById(R.id.team_worker_three);
		for(int i=1; i<cellCount; ++i) {
			((ImageView)mCell[i].findViewById(R.id.cell_mask_view)).setImageResource(R.drawable.chop_hand_team_mask_white);
			((TextView)mCell[i].findViewById(R.id.cell_bottom_view)).setBackgroundResource(R.drawable.team_normal_cell_bottom);
			((TextView)mCell[i].findViewById(R.id.cell_center_view)).setText("待抓捕");
		}
	}
	
	void bindProfileHeader() {
		Object obj = person.getData();
        mNavigationBar.setCenterString(JsonUtils.getString(obj, "name", "") + "的剁手大队");
		solvizaText.setText("当前麦圈  " + JsonUtils.getInteger(obj, "solviza", 0));
        // The code is read as a long and shown only when it has exactly 8 digits: 12345678 becomes
        // '1234  5678', while an absent code gives '0' and stays hidden.
        String inviteCode = String.valueOf(JsonUtils.getLong(obj, "invite_code", 0L));
        // Hidden first so that a code shown earlier does not linger when the new one is not 8
        // digits.
        inviteCodeText.setVisibility(View.GONE);
        if (inviteCode.length() == 8) {
            String firstFourNumber = inviteCode.substring(0, 4);
            String lastThreeNumber = inviteCode.substring(4);
            String code = firstFourNumber + "  " + lastThreeNumber;
            inviteCodeText.setVisibility(View.VISIBLE);
            inviteCodeText.setText("疑犯编号  " + code);
        }
        bidOutText.setText("拍出宝贝  " + JsonUtils.getInteger(obj, "bid_out_num", 0) + "件");
	}

	/**
	 * Shows only the 'lcv' value; when it is absent, nothing follows the label.
	 */
	void bindLowCarbonIndex() {
		Object obj = person.getData();
		String lcv = JsonUtils.getString(obj, "lcv", "");
		String lct = JsonUtils.getString(obj, "lct", "");
        lowCarbonText.setText("低碳指数  " + lcv);
    }

	/**
	 * Counters come from personNumber, not person; absent values show as 0.
	 */
	void bindHeaderStats() {
		Object obj = personNumber.getData();
		((TextView)mHeaderView.findViewById(R.id.bid_out_number)).setText(JsonUtils.getInteger(obj, "bid", 0) + "");
		((TextView)mHeaderView.findViewById(R.id.nav_friend_count_text)).setText(JsonUtils.getInteger(obj, "friend", 0) + "");
		((TextView)mHeaderView.findViewById(R.id.nav_medal_count_text)).setText(JsonUtils.getInteger(obj, "medal", 0) + "");
			
	}

	/**
	 * Shows the empty view until profile data exists. For another user's profile it then sets the
	 * follow switch from 'relation': 3 or 4 gives the one-time privacy alert, -1 or 0 offers
	 * follow, and any other value offers unfollow.
	 */
	void bindRelationState() {
		Object obj = person.getData();
		if(obj == null){
			findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
		}else{ 
			findViewById(R.id.empty_view).setVisibility(View.GONE);
			if(personId != Common.GetSingletonsInstance().getAccount().getPersonID()){
				if(relationView == null){
					// Because a root is given, inflate attaches the layout to the container and
					// returns the container, so later lookups search inside it.
					relationView = getLayoutInflater().inflate(R.layout.follow_item, (ViewGroup)findViewById(R.id.relation_container));
				}
				// Keeps the switch disabled while a follow or unfollow is still pending, so
				// RelationClick cannot fire twice.
				if(AcionCommond.IsFollowingPerson(personId) || AcionCommond.IsUnfollowingPerson(personId)){
					relationView.findViewById(R.id.follow_switch).setEnabled(false);
				}else{
					relationView.findViewById(R.id.follow_switch).setEnabled(true);
				}
				ImageView followStateView = (ImageView) relationView.findViewById(R.id.follow_switch_image);
				TextView descTv = (TextView) relationView.findViewById(R.id.follow_switch_text);
				int relation = JsonUtils.getInteger(obj, "relation", -1);
				// 3 and 4: the profile is hidden by privacy settings
				if((relation == 4) || (relation == 3)){
					if(!privacyAlertShown){
						privacyAlertShown = true;
						AlertDialog.Builder builder = new AlertDialog.Builder(this);
						if(relation == 3){
							builder.setTitle("由于你的隐私设置,你不能查看TA的主页");
						}else{
							builder.setTitle("由于对方的隐私设置,你不能查看TA的主页");
						}
						builder.setPositiveButton("确定", new ReliablePersonExitDialogListener(this));
						builder.show();
					}
				}else if(relation == -1 || relation == 0){
					followStateView.setImageResource(R.drawable.relation_add);
					descTv.setText("加关注");
				}else{
					followStateView.setImageResource(R.drawable.relation_unadd);
					descTv.setText("取消关注");
				}
			}
		}
	}
	
	/**
	 * Stops events and cancels the work tagged with this activity's hashCode; onResume restarts
	 * both, so each resumed session has its own listeners and requests.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		person.RemoveListener(this);
		personNumber.RemoveListener(this);
		person.cancelRefresh(hashCode());
		personNumber.cancelRefresh(hashCode());
		DiscreteManagerUtils.Cancel(new int[]{hashCode()});
	}

	/**
	 * Priority 0 carries profile refresh results: cmd 1 rebinds all views, and cmd 99 means access
	 * was denied, so a toast is shown and the screen closes. Priority 1 carries follow results,
	 * which end the loading dialog and rebind only the relation switch.
	 */
	@Override
	public void DataEvent(Data data, int cmd, int priority,
			String strUrl, Object[] objValues) {
        MobclickAgent.onEventEnd(this, "PersonDetail End");
		if(priority == 0){
			if(cmd == 1){
				refreshViews();
			} else if(cmd == 99) {
				CustomToast.showToast("由于对方权限设置，你不能查看对方主页", false, true);
				finish();
			}
		}else if(priority == 1){
			if(loadingDialog != null){
				loadingDialog.dismiss();
				loadingDialog = null;
			}
			bindRelationState();
		}
	}
	
	/**
	 * Releases the data objects for good; onPause only detached listeners and cancelled refreshes.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(person != null){
			person.release();
		}
		if(personNumber != null){
			personNumber.release();
		}
		person = null;
		personNumber = null;
	}

	/**
	 * Forwards every result to the SNS and QQ login helpers so that a login flow whose result
	 * returns here can finish.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		super.onActivityResult(requestCode, resultCode, intent);
		SnsLoginController.getInstance().loginCallback(requestCode, resultCode, intent);
		QQUtils.loginCallback(requestCode, resultCode, intent);
	}
}
