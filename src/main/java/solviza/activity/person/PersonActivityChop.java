/*
 * Shows one person's profile: a header with credit, name, sex and age, invite code, signature,
 * avatar and counts sits above a list of that person's commodities, with a follow/unfollow bar.
 * onCreate reads the person id from the intent, inflates the header and creates the Person and
 * PersonNumber data objects. onResume swaps those objects for fresh ones, starts their refresh,
 * registers this activity as listener and binds the header. Updates return through DataEvent; when
 * the profile flags no commodities, showEmptyCommodity switches to the simple list and a request
 * layout. onPause unregisters and cancels refreshes tagged with this activity's hashCode.
 */
package solviza.activity.person;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Path;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import solviza.ListDataActivity;
import solviza.MyApplication;
import solviza.R;
import solviza.adapter.PersonDetailCommodityAdapter;
import solviza.adapter.SimplePersonCommodityAdapter;
import solviza.data.Common;
import solviza.data.Data;
import solviza.data.DataListener;
import solviza.data.DataTransit;
import solviza.data.Person;
import solviza.data.PersonCommodityList;
import solviza.data.PersonNumber;
import solviza.data.SimplePersonCommodityList;
import solviza.data.action.AcionCommond;
import solviza.msg.activity.SessionActivity;
import solviza.view.LoadingDialog;
import solviza.view.NavigationBar;
import solviza.view.RoundIconView;
import solviza.view.RoundProgressView;

import util.share.QQUtils;
import util.share.WXUtils;
import util.misc.CustomToast;
import util.misc.DiscreteManagerUtils;
import util.misc.Environment;
import util.misc.JsonUtils;
import util.misc.SnsLoginController;

/**
 * The list state it uses (mData, mAdapter, mListView, mPosition, mTop, mSavedState,
 * mPullToRefreshListView) is not declared here, so it comes from ListDataActivity and is set up
 * through initWith.
 */
public class PersonActivityChop extends ListDataActivity  implements DataListener 
{
	/**
	 * Read from the "person_id" extra in both onCreate and onResume; Bundle.getLong yields 0 when
	 * that extra is absent.
	 */
	long personId;
	
	Person personData;
	PersonNumber personNumber;
	View relationView;
	View relationClickView;
	/**
	 * Keeps the privacy dialog to one showing per activity instance, although bindRelationBar runs
	 * again on every profile and relation event.
	 */
	boolean privacyDialogShown;
	
	protected View mHeaderView;
	
	private TextView carbonIndexView;
	private TextView bidOutView;
	private TextView solvizaView;
	private TextView inviteCodeView;
	private RoundProgressView creditProgressView;
	private TextView creditView;
	BaseAdapter baseAdapter=null;
	TextView nameView;
	TextView sexAgeView;
	EditText signatureEdit;
	ImageView toggleImage;
	RoundIconView avatarView;
	/**
	 * Once set by showEmptyCommodity it is never cleared, so onResume keeps choosing the simple
	 * list and bindRelationBar returns early.
	 */
	boolean emptyCommodity=false;
	/**
	 * Created by toggleFollow and dismissed and cleared when a p1 == 1 event arrives.
	 */
	LoadingDialog loadingDialog=null;
	
	/**
	 * FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a Context that is not an
	 * Activity.
	 */
	public static void launch(Context context, long personId)
	{
		Intent intent = new Intent(context, PersonActivityChop.class);
		intent.putExtra("person_id", personId);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	
	public void DataEvent(Data data, int event, int p1, String tag, Object[] objects)
	{
		MobclickAgent.onEventEnd(this, "PersonDetail End");
		
		// A missing "empty_commodity" key counts as 0. The class check stops a repeat switch,
		// because showEmptyCommodity itself makes mData a SimplePersonCommodityList.
		if(JsonUtils.getInteger(personData.getData(), "empty_commodity", 0)==1)
		{
			if(mData.getClass()!=SimplePersonCommodityList.class)
			{
				showEmptyCommodity();
			}
		}

		// p1 == 0 carries profile events: event 1 rebinds the whole header, and event 99 shows a
		// permission toast and closes the screen.
		if(p1 == 0)
		{
			if(event == 1)
			{
				bindProfile();
			}
			else if(event == 99)
			{
				CustomToast.showToast("由于对方权限设置，你不能查看对方主页",false,true);
				finish();
				return;
			}
		}
		else if(p1==1)
		{
			// Null when no submission from this screen is pending, so the relation bar is rebound
			// either way.
			if(loadingDialog!=null)
			{
				loadingDialog.dismiss();
				loadingDialog=null;
			}
			bindRelationBar();
		}
	}
	
	/**
	 * Together with clickedItem, this records the last item picked through Ask("click"); only one
	 * image stays checked at a time.
	 */
	ImageView selectedImage = null;
	Object clickedItem = null;
	/**
	 * For "click" the payload must be Object[]{item, ImageView}. The checked state is shown on
	 * toggleImage, whose Tag holds a Boolean, and the method returns null. Any other tag returns
	 * whether this profile is the logged-in account's.
	 */
	public Object Ask(String tag, Object payload)
	{
		
		if(tag!=null&&tag.equals("click"))
		{
			Object[] param = (Object[])payload;
			
			clickedItem = param[0];
			
			ImageView v = (ImageView)param[1];
			
			// Unchecks the previously picked image before the new one takes over.
			if(selectedImage != null && selectedImage != v)
			{
				selectedImage.setImageResource(R.drawable.check_normal);
				selectedImage.setTag(false);
			}

			
			// Example: the first click on image A takes the else branch and sets the tag to true.
			// A second click on A reads true and flips it to false. That first pass guarantees the
			// Boolean cast below has a tag to read.
			if(v == selectedImage)
			{
				boolean s = (Boolean)toggleImage.getTag();
				
				if(s)
				{
					toggleImage.setImageResource(2130839121);
					toggleImage.setTag(false);
				}
				else
				{
					toggleImage.setImageResource(R.drawable.check_selected);
					toggleImage.setTag(true);
				}
			}
			else
			{
				toggleImage.setImageResource(R.drawable.check_selected);
				toggleImage.setTag(true);
			}
			
			selectedImage = v;
		}
		else
		{
			/* any other question: is this the current user's own profile */

			if (personId == Common.GetSingletonsInstance().getAccount().getPersonID())
				return true;
			return false;
		}
		
		return null;
	}
	
	/**
	 * Needs an auth token. The profile JSON is passed as a one-element list to SessionActivity,
	 * and the analytics event fires even when that JSON is null.
	 */
	public void MessageClick(View v)
	{
		if(Common.GetSingletonsInstance().getAccount().getAuthToken()==null)
		{
			MyApplication.ShowLoginAlert(this);
		}
		else
		{
			Object json = personData.getData();
			
			if(json!=null)
			{
				ArrayList<Object> users = new ArrayList<Object>();
				users.add(json);
				SessionActivity.launch(this, users);
			}					
			MobclickAgent.onEvent(this, "profile_act_chat");
		}
	}
	
	/**
	 * Disables the follow button so repeated taps cannot queue requests; bindRelationBar enables
	 * it again once no follow or unfollow is in progress.
	 */
	public void RelationClick(View v)
	{		
		if(Common.GetSingletonsInstance().getAccount().getAuthToken()==null)
		{
			MyApplication.ShowLoginAlert(this);
		}
		else
		{
			View view = (View)relationView.findViewById(R.id.layout_fl);

			view.setEnabled(false);
			
			// A missing "relation" becomes -1, which toggleFollow treats as not following.
			int relation = JsonUtils.getInteger(personData.getData(), "relation", -1);
			toggleFollow(relation);
		}
	}
	
	
	/**
	 * Shows a blocking loading dialog, then follows when relation <= 0 (-1 or 0) and unfollows
	 * otherwise. For example, relation 2 unfollows. The dialog is closed in DataEvent.
	 */
	private void toggleFollow(int relation)
	{
		loadingDialog = LoadingDialog.createLoadingDialog(this);
		loadingDialog.setLoadingText("正在提交...");
		loadingDialog.show();
		
		if(relation<=0)
		{
			MobclickAgent.onEvent(this, "profile_act_follow");
			AcionCommond.FollowPerson(personId);
		}
		else
		{
			MobclickAgent.onEvent(this, "profile_act_unfollow");
			AcionCommond.UnfollowPerson(personId);
		}
	}
	
	private void initHeaderViews()
	{

	}

	/**
	 * Offers two options; ChopBlackReportListener receives the chosen index, 0 or 1.
	 */
	public void BlackClick()
	{		
		if(Common.GetSingletonsInstance().getAccount().IsLogin())
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("麦圈换物");
			String[] items = new String[] {"拉黑此人", "举报"};
			builder.setItems(items, new ChopBlackReportListener(this));
			builder.setNegativeButton("取消", null);
			builder.show();	
		}
		else
			MyApplication.ShowLoginAlert(this);
	}		
	
	void readPersonId()
	{
		Bundle arg = getIntent().getExtras();
		personId = arg.getLong("person_id");
	}
	
	
	/**
	 * The request goes out only when MyApplication.ShowLoginAlert returns true, and its result
	 * goes to ChopRequestResultListener.
	 */
	void sendBegRequest(View v)
	{
		if(MyApplication.ShowLoginAlert(this))
		{
			String url = "/person/begMe.json?&auth_token=&person_id="+personId;
		
			Common.GetSingletonsInstance().mMultiTaskManager.InvokeGetApi(url, new ChopRequestResultListener(this),null,0);
		}
	}
	
	/**
	 * bindRelationBar runs last and reads the same profile data; it returns early in the
	 * empty-commodity layout.
	 */
	void bindProfile()
	{
		bindPersonInfo();
		bindCounts();
		bindCarbonIndex();
		bindRelationBar();
	}
	
	void bindPersonInfo()
	{
		Object data = personData.getData();
		
		Bitmap creditBackground=BitmapFactory.decodeResource(this.getResources(), R.drawable.credit_line_normal);
		// The credit arc starts at 270 degrees and runs clockwise, using the credit value as its
		// percentage.
		float leftDegree = 270.0f;
		
		creditProgressView.setPercentage(creditBackground, JsonUtils.getInteger(data, "credit", 0), leftDegree, Path.Direction.CW);
		creditView.setText(JsonUtils.getInteger(data, "credit", 0)+"分");

		mNavigationBar.setCenterString(JsonUtils.getString(data, "name", ""));
		
		nameView.setText(JsonUtils.getString(data, "name", ""));	

		solvizaView.setText("当前麦圈:  "+JsonUtils.getInteger(data, "solviza", 0));
		// Only an eight-digit code is shown, split in two: 12345678 becomes "1234  5678". The
		// default 0 gives "0", so the view stays hidden.
		String inviteCode=String.valueOf(JsonUtils.getLong(data, "invite_code", 0L));
		inviteCodeView.setVisibility(View.GONE);
		if(inviteCode.length()==8)
		{
			inviteCode=inviteCode.substring(0,4)+"  "+inviteCode.substring(4);
			inviteCodeView.setVisibility(View.VISIBLE);
			inviteCodeView.setText("邀请码:  "+inviteCode);
		}
		
		// A missing "sex" defaults to 2 and gets the female badge, 1 gets the male badge, and any
		// other value hides the badge.
		if(JsonUtils.getInteger(data, "sex", 2)==2)
		{
			sexAgeView.setBackgroundResource(R.drawable.age_female);
		}
		else if(JsonUtils.getInteger(data, "sex", 2)==1)
		{
			sexAgeView.setBackgroundResource(R.drawable.age_male);		
		}
		else
		{
			sexAgeView.setVisibility(View.INVISIBLE);
		}
		int age=JsonUtils.getInteger(data, "age", 0);
		// Two-digit ages get one fewer leading space than one-digit ages: 25 gives five spaces, 7
		// gives six.
		if(age>9)
		{
			sexAgeView.setText("     "+age);
		}
		else
		{
			sexAgeView.setText("      "+age);
		}
 
		signatureEdit.setHint("");
		signatureEdit.setText(JsonUtils.getString(data, "sig", ""));
		
		String url = JsonUtils.getString(data, "logo", "");
		avatarView.setImageUrl(url, 2);

		bidOutView.setText("拍出宝贝:  "+JsonUtils.getInteger(data, "bid_out_num", 0));
	}
	
	/**
	 * Saves the scroll offset before detaching and freeing the old adapter. It then rebuilds the
	 * list as a SimplePersonCommodityList with a SimplePersonCommodityAdapter and restores the
	 * saved position.
	 */
	void loadCommodityList()
	{
		if(mAdapter != null)
		{
			mPosition = mAdapter.getFirstVisiblePosition(mListView);
			View v = mListView.getChildAt(mPosition);
			mTop = v == null ? 0 : v.getTop();
			
			mListView.setAdapter(null);
			
			mAdapter.dealloc();
		}
		mAdapter = null;
		
		// Cancels pending work tagged with this activity's hashCode, which belongs to the adapter
		// being replaced.
		Environment.Cancel(new int[] {hashCode()});


		DataTransit d = new DataTransit();
		
		d.m_lArg0 = personId;
		d.m_iArg0 = 0;

		initWith(SimplePersonCommodityList.class, d, SimplePersonCommodityAdapter.class);

		try
		{
			// The adapter class set by initWith is created by reflection; any failure is only
			// printed.
			mAdapter = mAdapterClass.newInstance();
			
			mAdapter.alloc(this, mData);
			mAdapter.mListener = this;
	
			// With pull-to-refresh the adapter takes the refresh, last-item and click callbacks;
			// otherwise it listens to the plain ListView.
			if(mPullToRefreshListView!=null)
			{
				mPullToRefreshListView.onRefreshComplete();
			
				mPullToRefreshListView.setOnRefreshListener(mAdapter);
				mPullToRefreshListView.setOnLastItemVisibleListener(mAdapter);		
				mPullToRefreshListView.setOnItemClickListener(mAdapter);
				mListView.setOnItemLongClickListener(mAdapter);
				mAdapter.setPullRefresh(mPullToRefreshListView);
			}
			else
			{
				mListView.setOnScrollListener(mAdapter);
				mListView.setOnItemClickListener(mAdapter);
				mListView.setOnItemLongClickListener(mAdapter);
			}
			
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// Tags the new adapter's work with the same hashCode, so the next Environment.Cancel call
		// reaches it.
		mAdapter.SetEnvironment(new int[] {hashCode()});
	
		mListView.setAdapter(mAdapter);

		mAdapter.SetFirstVisiblePosition(mListView, mPosition);
		
		if(mSavedState != null)
		{
			mListView.onRestoreInstanceState(mSavedState);
		}
		
		// Runs after any saved instance state is restored, so the offset captured above decides
		// the final scroll position.
		mListView.setSelectionFromTop(mPosition, mTop);	
		mAdapter.mEmptyDataHint="这里没有宝贝，去其他地方看看吧";
		mAdapter.mListener=this;
		mAdapter.SetHeaderView(mHeaderView);
		mAdapter.Refresh();
	}
	
	/**
	 * Sets emptyCommodity first, so later DataEvent and bindRelationBar calls see the new mode. It
	 * then replaces the follow bar with the request layout and reloads the list.
	 */
	void showEmptyCommodity()
	{
		emptyCommodity=true;
		
		mHeaderView.findViewById(R.id.commodity_preview_tv).setVisibility(View.GONE);
		mHeaderView.findViewById(R.id.commodity_preview_iv).setVisibility(View.GONE);
	
		findViewById(R.id.relation_ll).setVisibility(View.GONE);
		findViewById(R.id.beg_ll).setVisibility(View.VISIBLE);
		TextView begTxt = (TextView) mHeaderView.findViewById(R.id.profile_beg_hint);
		begTxt.setVisibility(View.VISIBLE);
		begTxt.setText("他还没把闲置宝贝放上来，想要他的什么宝贝");

		toggleImage.setOnClickListener(new ChopDemandClickListener(this));
		
		loadCommodityList();
	}
	
	/**
	 * A missing "lcv" leaves the label with an empty value.
	 */
	void bindCarbonIndex()
	{
		Object data = personData.getData();
		String index=JsonUtils.getString(data, "lcv", "");
		JsonUtils.getString(data, "lct", "");
		carbonIndexView.setText("低碳指数:  "+index);
	}

	
	/**
	 * Counts come from personNumber, not personData; missing keys show 0.
	 */
	void bindCounts()
	{
		Object data = personNumber.getData();
		
		TextView t=(TextView)mHeaderView.findViewById(R.id.personBid_tv);
		t.setText("" + JsonUtils.getInteger(data, "bid", 0));
		
		t=(TextView)mHeaderView.findViewById(R.id.follower_tv);
		t.setText("" + JsonUtils.getInteger(data, "friend", 0));
		
		t=(TextView)mHeaderView.findViewById(R.id.medal_tv);
		t.setText("" + JsonUtils.getInteger(data, "medal", 0));
	}		
	
	/**
	 * With no profile data yet the relation_ll view stays visible. Once data exists it is hidden,
	 * and for another person's profile the relation bar is inflated once and then reused.
	 */
	void bindRelationBar()
	{
		/* Nothing to do once the empty-commodity layout is shown */
		if(emptyCommodity)
		{
			return;
		}
		Object data = personData.getData();
		if(data == null)
		{
			findViewById(R.id.relation_ll).setVisibility(View.VISIBLE);
		}
		else
		{
			findViewById(R.id.relation_ll).setVisibility(View.GONE);
			/* Relation bar */
			if (personId != Common.GetSingletonsInstance().getAccount().getPersonID())
			{		
				if(relationView == null)
				{
					relationView = getLayoutInflater().inflate(R.layout.col_commodity_detail_relation, (ViewGroup)findViewById(2131099900));
					relationClickView = (View)relationView.findViewById(2131100561);
					relationClickView.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							RelationClick(null);
						}
					});
				}
				
				// Keeps the button disabled while a follow or unfollow is still in progress.
				if (AcionCommond.IsFollowingPerson(personId) || AcionCommond.IsUnfollowingPerson(personId))
					relationView.findViewById(R.id.layout_fl).setEnabled(false);
				else 
					relationView.findViewById(R.id.layout_fl).setEnabled(true);

				int relation=JsonUtils.getInteger(data, "relation", -1);
				// Relations 3 and 4 block the profile: 3 names the viewer's own privacy setting, 4
				// the other person's, and pressing OK closes the activity.
				if(relation==4||relation==3)
				{
					if(!privacyDialogShown) 
					{
						privacyDialogShown = true;
						AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
						if (relation==3)
							builder2.setTitle("由于你的隐私设置,你不能查看TA的主页");
						else
							builder2.setTitle("由于对方的隐私设置,你不能查看TA的主页");
						
						
						builder2.setPositiveButton("确定", new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								finish();
							}
						});
						builder2.show();
					}
				}
				else if(relation==-1||relation==0)
				{
					((ImageView)relationView.findViewById(R.id.layout_image)).setImageResource(R.drawable.profile_jiaguanzhu);
					((TextView)relationView.findViewById(R.id.layout_txt_fl)).setText("加关注");
				}
				else
				{
					((ImageView)relationView.findViewById(R.id.layout_image)).setImageResource(R.drawable.quxiaoguanzhu);
					((TextView)relationView.findViewById(R.id.layout_txt_fl)).setText("取消关注");
				}
			}
		}
	}
	
	/**
	 * setContentView must run before any findViewById, and readPersonId before the DataTransit is
	 * filled. The header is inflated without a parent because the adapter attaches it through
	 * SetHeaderView.
	 */
	@Override
	protected void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		
		WXUtils.registerApp(this);
		
		setContentView(R.layout.profile_act);
		readPersonId();
		
		mHeaderView=(View)LayoutInflater.from(this).inflate(R.layout.activity_detail_header_layout,null);

		initHeaderViews();
		
		carbonIndexView=(TextView)mHeaderView.findViewById(R.id.personIndex_tv);
		bidOutView=(TextView)mHeaderView.findViewById(R.id.personBidOut_tv);
		solvizaView=(TextView)mHeaderView.findViewById(R.id.solviza_tv);
		inviteCodeView=(TextView)mHeaderView.findViewById(R.id.invite_code_tv);
		
		creditProgressView=(RoundProgressView)mHeaderView.findViewById(R.id.progress);
		creditView=(TextView)mHeaderView.findViewById(R.id.credit_tv);		
		nameView=(TextView)mHeaderView.findViewById(R.id.username_tv);
		sexAgeView=(TextView)mHeaderView.findViewById(R.id.profile_icon_tv);
		avatarView=(RoundIconView)mHeaderView.findViewById(R.id.avatar_iv);
		signatureEdit=(EditText)mHeaderView.findViewById(R.id.signature_et);
		signatureEdit.setEnabled(false);
		// Looked up in the activity layout, not in the header, unlike the views above.
		toggleImage = (ImageView)findViewById(R.id.i_t_m_iv);
		
		View locate=mHeaderView.findViewById(R.id.profile_locate_ll);
		View bidout=mHeaderView.findViewById(R.id.profile_bid_out_ll);
		View medal=mHeaderView.findViewById(R.id.profile_medal_ll);
		
		PersonCenterClickListener onClickListener = new PersonCenterClickListener(this, locate, bidout, medal);
		
        locate.setOnClickListener(onClickListener);
        bidout.setOnClickListener(onClickListener);
        medal.setOnClickListener(onClickListener);

		/* Data */		
		DataTransit d = new DataTransit();
		d.m_lArg0 = personId;
		
		// Created here but not refreshed or listened to until onResume.
		personData = ((Person)Common.GetSingletonsInstance().mDataFactory.CreateData(Person.class, d));
		personNumber = ((PersonNumber)Common.GetSingletonsInstance().mDataFactory.CreateData(PersonNumber.class, d));

		// The bar must exist before initNavigationBar configures it.
		mNavigationBar=new NavigationBar(this, findViewById(R.id.navigationBar));
		initNavigationBar();
		
		// Tapping the credit score shows a dialog with the credit rules.
		mHeaderView.findViewById(R.id.credit_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder2 = new AlertDialog.Builder(PersonActivityChop.this);
				builder2.setTitle("信用积分说明");
				builder2.setMessage("1、用户发麦圈并成功卖出加3个信用分。\n\n2、买方给物加1个信用分。\n\n3、好评买方多加1个信用分,差评扣买方1个信用分。\n\n4、丢麦圈扣10个信用分。\n\n5、发批处分或违规扣5个信用分。\n\n6、信用分满100后,置顶次数加1。");
				builder2.setPositiveButton("好的", null);
				builder2.show();
			}
		});
		
		avatarView.setOnClickListener(new ChopLogoClickListener(this));
	}
	
	/**
	 * The right button gets an image but stays hidden; clicks go to ChopNavListener.
	 */
	@Override
	protected void initNavigationBar() {
		mNavigationBar.setLeftButtonResource(R.drawable.bar_button_back);
		mNavigationBar.hideRight();
		mNavigationBar.setRightButtonResource(R.drawable.shezhi);
		mNavigationBar.setNavigationBarClickListener(new ChopNavListener(this));
	}
	
	/**
	 * Forwards every result to the social-login callbacks so login flows started from this screen
	 * can finish.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		SnsLoginController.getInstance().loginCallback(requestCode, resultCode, data);
		QQUtils.loginCallback(requestCode, resultCode, data);
	}
	
	/**
	 * Releases both data objects and nulls them.
	 */
	protected void onDestroy()
	{
		super.onDestroy();
		
		if (personData != null)
		{
			personData.release();
		}
		if (personNumber != null)
		{
			personNumber.release();
		}
		
		personData = null;
		personNumber = null;
	}
	
	@Override
	public void onItemLongClick(String lcp, int postion, Object data) {
	}
	
	
	/**
	 * Removes the listeners so DataEvent stops while paused, and cancels refreshes and discrete
	 * tasks tagged with this activity's hashCode.
	 */
	protected void onPause()
	{
		super.onPause();
		personData.RemoveListener(this);
		personNumber.RemoveListener(this);
		personData.cancelRefresh(hashCode());
		personNumber.cancelRefresh(hashCode());
		DiscreteManagerUtils.Cancel(new int[] {hashCode()});
	}
	
	protected void onResume()
	{
		readPersonId();
		
		System.out.println("solviza.me onResult *********");
		
		DataTransit d = new DataTransit();
		d.m_lArg0 = personId;
		d.m_iArg0 = 0;

		// Picks the list type from emptyCommodity so a resumed screen keeps the mode it switched
		// to.
		if(emptyCommodity)
		{
			initWith(SimplePersonCommodityList.class, d, SimplePersonCommodityAdapter.class);
		}
		else
		{
			initWith(PersonCommodityList.class,	d, PersonDetailCommodityAdapter.class);	
		}
		
		if(mData!=null&&mAdapter!=null)
			mData.CancleOperation(5, mAdapter.hashCode());
		
		// Runs after initWith, so the parent resumes with the list type chosen above.
		super.onResume();
		
		DataTransit d1 = new DataTransit();
		d1.m_lArg0 = personId;
		// New data objects are created before the old ones are released, then refreshed under this
		// activity's hashCode. The listeners are added after the refresh starts.
		Person newPersonData=((Person)Common.GetSingletonsInstance().mDataFactory.CreateData(Person.class, d1));
		PersonNumber newPersonNumber=((PersonNumber)Common.GetSingletonsInstance().mDataFactory.CreateData(PersonNumber.class, d1));
		
		personData.RemoveListener(this);
		personNumber.RemoveListener(this);
		
		personData.release();
		personNumber.release();
		
		personData=newPersonData;
		personNumber=newPersonNumber;
		
		personData.refresh(hashCode());
		personNumber.refresh(hashCode());

		personData.AddListener(this);
		personNumber.AddListener(this);
		
		// Binds whatever data is already cached; the refreshed values arrive later through
		// DataEvent.
		bindProfile();
		
		// Reapplies the empty hint, listener and header to whichever adapter is now current.
		mAdapter.mEmptyDataHint="这里没有宝贝，去其他地方看看吧";
		mAdapter.mListener=this;
		mAdapter.SetHeaderView(mHeaderView);
		
		MobclickAgent.onEvent(this, "profile_pv");
	}
}
