/*
 * Shows another user's profile header above a list of that user's commodities, for the open id
 * passed in by launch. onCreate inflates the header, wires its views and click listeners, and sets
 * up the list data. Each onResume sets the list up again, listens to the data and adapter,
 * attaches the header and refreshes. When the data reports back, DataEvent takes the profile
 * object from the list's extra payload and bindProfile fills the header. Ask handles item clicks
 * from the adapter, tracking one selected item button and switching the shared follow button's
 * image and Boolean tag.
 */
package solviza.activity.person;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Path;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import solviza.ListDataActivity;
import solviza.R;
import solviza.adapter.SimplePersonCommodityAdapter;
import solviza.data.Data;
import solviza.data.DataListener;
import solviza.data.DataTransit;
import solviza.data.ListData;
import solviza.data.RenRenPersonCommodityList;
import solviza.view.NavigationBar;
import solviza.view.RoundIconView;
import solviza.view.RoundProgressView;

import util.share.WXUtils;
import util.misc.DiscreteManagerUtils;
import util.misc.JsonUtils;

public class SimplePersonActivity extends ListDataActivity implements DataListener
{

	private TextView creditText;
	private RoundProgressView creditProgress;
	
	
	ImageView followButton;
	
	Object profileData;
	
	public static void launch(Context c, String openId)
	{
		Intent intent = new Intent(c, SimplePersonActivity.class);
		intent.putExtra("open_id", openId);
		// The new-task flag lets launch start the activity from a context that is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		c.startActivity(intent);
	}
	
	@Override
	public Object Ask(String event, Object arg)
	{
		if (event!=null && event.equals("click"))
		{
			// arg must be an Object[] with the clicked item's data at index 0 and its ImageView at
			// index 1; any other shape throws a cast or index exception.
			clickedItem = ((Object [])arg)[0];
			ImageView button = (ImageView)((Object [])arg)[1]; 
			// 处理另一个选中
			if (selectedView!=null && selectedView!=button)
			{
				// The previously selected button goes back to its normal image and false tag
				// before the new one takes over.
				selectedView.setImageResource(R.drawable.avatar_follow_normal);
				selectedView.setTag(false);
			}
			// 同一项再次点击时切换状态
			if (button==selectedView)
			{
				// The tag was set to false in onResume, so the unboxing here relies on onResume
				// having run. Example: tapping item A sets follow to selected, tapping A again
				// sets it back to normal, and tapping B after A resets A and selects follow again.
				if ((Boolean)followButton.getTag())
				{
					followButton.setImageResource(R.drawable.ad_follow_normal);
					followButton.setTag(false);
				}
				else
				{
					followButton.setImageResource(R.drawable.ad_follow_selected);
					followButton.setTag(true);
				}
			}
			else
			{
				followButton.setImageResource(R.drawable.ad_follow_selected);
				followButton.setTag(true);
			}
			// Remembering the button is what makes the next tap on the same button toggle rather
			// than select.
			selectedView = button;
			return null;
		}
		// Click events return null and every other event returns false.
		return false;
	}

	
	@Override
	public void DataEvent(Data sender, int Type, int Param1, String Param2,
			Object[] arg)
	{
		if (sender!=null)
		{
			// sender is cast to ListData, and its mAdditional object is used as the profile map; a
			// null sender leaves the header as it was.
			profileData = ((ListData)sender).mAdditional;	
			bindProfile();
		}
	}
	
	TextView nameView;
	TextView sexAgeView;
	RoundIconView avatarView;
	EditText sigEdit;
	
	void bindProfile()
	{
		Object map = profileData;
		Bitmap mDefaultDraw = BitmapFactory.decodeResource(this.getResources(), R.drawable.credit_progress);
		// Credit is read twice with a default of 0, once for the progress ring and once for the
		// score text.
		creditProgress.setPercentage(mDefaultDraw, JsonUtils.getInteger(map, "credit", 0), 270.0f, Path.Direction.CW);
		creditText.setText(JsonUtils.getInteger(map, "credit", 0)+"分");
		mNavigationBar.setCenterString(JsonUtils.getString(map, "name", ""));
		mNavigationBar.hideRight();
		nameView.setText(JsonUtils.getString(map, "name", ""));
		// A sex value of 2 or a missing one picks the male badge, 1 picks the female badge, and
		// anything else hides the view.
		if(JsonUtils.getInteger(map,"sex",2)==2)
		{
			sexAgeView.setBackgroundResource(R.drawable.sex_male_big);
		}
		else if(JsonUtils.getInteger(map,"sex",2)==1)
		{
			sexAgeView.setBackgroundResource(R.drawable.sex_female_big);
		}
		else
		{
			sexAgeView.setVisibility(View.INVISIBLE);
		}
		int age=JsonUtils.getInteger(map, "age", 0);
		// A two-digit age gets five leading spaces and a single digit six, so age 7 becomes six
		// spaces then "7"; the view is then set to GONE whatever branch ran above, so neither sex
		// nor age is shown.
		if(age>9)
			sexAgeView.setText("     "+age);
		else
			sexAgeView.setText("      "+age);
		//屏蔽年龄
		sexAgeView.setVisibility(View.GONE);
		sigEdit.setHint("");
		sigEdit.setText(JsonUtils.getString(map, "sig", "")); 		
		avatarView.setImageUrl(JsonUtils.getString(map, "logo", ""), 0);
		
		// The follow controls in the header are hidden and the reservation prompt is shown; the
		// reservation view is looked up on the activity layout, not the header.
		mHeaderView.findViewById(R.id.follow_linear).setVisibility(View.GONE);
		mHeaderView.findViewById(R.id.fo_view).setVisibility(View.GONE);
		findViewById(R.id.reservation_view).setVisibility(View.VISIBLE);
		TextView reservationText = (TextView)mHeaderView.findViewById(R.id.reservation_text);
		reservationText.setVisibility(View.VISIBLE);
		reservationText.setText("Ta还没把闲置宝贝放上来，想要Ta的什么宝贝");
	}

	/**
	 * The header is inflated once in onCreate and handed to the adapter on every resume.
	 */
	protected View mHeaderView;
	
	String openId = null;
	
	// 选中的item
	Object clickedItem = null;
	// 用于处理选中变化
	ImageView selectedView = null;
	

	@Override
	protected void initNavigationBar()
	{
		mNavigationBar.setLeftButtonResource(R.drawable.back);
		mNavigationBar.hideRight();
		mNavigationBar.setRightButtonResource(R.drawable.setting_nav);
		mNavigationBar.setNavigationBarClickListener(new SimplePersonNavListener(this));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		WXUtils.registerApp(this);
		setContentView(R.layout.simple_person_profile);
		openId = getIntent().getStringExtra("open_id");
		
		// The header is inflated with no parent so the adapter can attach it to the list later.
		mHeaderView = LayoutInflater.from(this).inflate(R.layout.person_center_header, null);
        creditProgress = (RoundProgressView)mHeaderView.findViewById(R.id.view_credit_progress);
        creditText = (TextView)mHeaderView.findViewById(R.id.text_credit);
        
        nameView = (TextView)mHeaderView.findViewById(R.id.txt_name);
    	sexAgeView = (TextView)mHeaderView.findViewById(R.id.txt_sex);
    	avatarView = (RoundIconView)mHeaderView.findViewById(R.id.img_logo);
    	sigEdit = (EditText)mHeaderView.findViewById(R.id.edit_text_sig);
    	// The signature field is only for display, so editing is turned off.
    	sigEdit.setEnabled(false);
		followButton = (ImageView)findViewById(R.id.addfollow);
		
		mNavigationBar = new NavigationBar(this, findViewById(R.id.floating_navigation_bar));
		initNavigationBar();
		avatarView.setOnClickListener(new SimplePersonAvatarClickListener(this));
		
		followButton.setOnClickListener(new SimplePersonDemandClickListener(this));
		DataTransit info = new DataTransit();
		info.m_sArg0 = openId;
		// onResume repeats this set-up, so on first start the list is initialised twice.
		initWith(RenRenPersonCommodityList.class, info, SimplePersonCommodityAdapter.class);
		
	}

	
	
	@Override
	protected void onDestroy()
	{
		
		super.onDestroy();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Pending work queued under this activity's hashCode is cancelled when it leaves the
		// foreground.
		DiscreteManagerUtils.Cancel(new int[]{hashCode()});
		
	}

	@Override
	protected void onResume()
	{
		
		// mData comes from the initWith call in onCreate, which must have run before this.
		mData.AddListener(this);
		DataTransit info = new DataTransit();
		info.m_sArg0 = openId;
		initWith(RenRenPersonCommodityList.class, info, SimplePersonCommodityAdapter.class);
		super.onResume();
		// The adapter is set up after super.onResume, and Refresh runs last, once the header and
		// listener are in place.
		mAdapter.mEmptyDataHint = "这里没有宝贝，去其他地方看看吧";
		mAdapter.mListener = this;
		mAdapter.SetHeaderView(mHeaderView);
		mAdapter.Refresh();
		
		
		// Each resume resets the follow button to unselected, and Ask later reads the false tag
		// set here.
		followButton.setImageResource(R.drawable.ad_follow_normal);
		followButton.setTag(false);
		
		MobclickAgent.onEvent(this, "profile_pv");
		
	}

	@Override
	public void onItemLongClick(String event_name, int position, Object data)
	{
		
	}

	

}
