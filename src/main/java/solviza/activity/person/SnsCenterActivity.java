/*
 * Shows which social sites the user has bound, plus the user's invite code and counts, and sends
 * taps to per-site friend lists, contact-based SMS invites and an invited-registration step.
 * onCreate creates the OtherSnsList data and draws the site icons. onResume refreshes the data and
 * listens for it, onPause stops listening, and onDestroy releases it. DataEvent redraws the icons
 * when the data reports type 1. Invite info is requested on every start, and applyInviteInfo fills
 * the invite views and stores the code and article in default preferences. Results from started
 * screens come back through onActivityResult under request codes 100 and 10001.
 */
package solviza.activity.person;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import solviza.MyApplication;
import solviza.R;
import solviza.activity.BaseActivity;
import solviza.activity.FinishLoginPersonActivity2;
import solviza.activity.SelectContactActivity;
import solviza.data.Common;
import solviza.data.Data;
import solviza.data.DataListener;
import solviza.data.OtherSnsList;
import solviza.view.NavigationBar;

import util.share.WXUtils;
import util.misc.CustomToast;
import util.misc.JsonUtils;

public class SnsCenterActivity extends BaseActivity implements View.OnClickListener, DataListener
{

	OtherSnsList snsList;
	/**
	 * inviteCode stays 0 until invite info is applied, and the click handlers read a value of 0 or
	 * below as not loaded yet.
	 */
	long inviteCode;
	String inviteArticle;
	protected NavigationBar mNavigationBar;
	
	/**
	 * These site ids are passed to isBindSite for the icons and to getData when a site is tapped.
	 */
	public static final int SITE_WEIBO = 3;
	public static final int SITE_QQ = 2;
	public static final int SITE_RENREN = 4;
	public static final int SITE_DOUBAN = 5;
	
	@Override
	public void DataEvent(Data sender, int Type, int Param1, String Param2, Object [] OtherParams)
	{
		// Events of any type other than 1 are ignored.
		if (Type==1)
		{
			refreshBindIcons();
		}
	}
	
	void refreshBindIcons()
	{
		// Click listeners are set again on every redraw; the WeChat layout always gets one,
		// whatever the binding state.
		View wxLayout = findViewById(R.id.bwx_image_layout);
		ImageView weibo = (ImageView)findViewById(R.id.sns_weibo);
		if (snsList.isBindSite(SITE_WEIBO))
			weibo.setImageResource(R.drawable.bwb_image);
		else
			weibo.setImageResource(R.drawable.bwb_image_login);
		
		ImageView qq = (ImageView)findViewById(R.id.sns_qq);
		if (snsList.isBindSite(SITE_QQ))
			qq.setImageResource(R.drawable.bwqq_image);
		else
			qq.setImageResource(R.drawable.bwqq_image_login);
		
		ImageView renren = (ImageView)findViewById(R.id.sns_renren);
		if (snsList.isBindSite(SITE_RENREN))
			renren.setImageResource(R.drawable.bwrr_image);
		else
			renren.setImageResource(R.drawable.bwrr_image_login);
		
		wxLayout.setOnClickListener(this);
		weibo.setOnClickListener(this);
		qq.setOnClickListener(this);
		renren.setOnClickListener(this);
		View inviteLayout = findViewById(R.id.invite_layout);
		inviteLayout.setOnClickListener(this);
	}
	
	void applyInviteInfo(Object json)
	{
		// Every field is read from the "result" object, with 0 or an empty string when it is
		// missing.
		Object result = JsonUtils.getObject(json, "result");
		inviteCode = JsonUtils.getLong(result, "invite_code", 0);
		inviteArticle = JsonUtils.getString(result, "invite_article", "");
		int num = JsonUtils.getInteger(result, "num", 0);
		int solviza = JsonUtils.getInteger(result, "solviza", 0);
		int num2 = JsonUtils.getInteger(result, "2num", 0);
		int solviza2 = JsonUtils.getInteger(result, "2maiquan", 0);
		
		// Codes of four digits or more get two spaces after the fourth digit, so 12345678 shows as
		// "1234  5678"; shorter codes are shown as they are.
		String captchaStr = String.valueOf(inviteCode);
		if (captchaStr.length() >= 4)
			captchaStr = captchaStr.substring(0, 4)+"  "+captchaStr.substring(4);
		((TextView)findViewById(R.id.invite_code)).setText(captchaStr);
		((TextView)findViewById(R.id.num)).setText(String.valueOf(num));
		((TextView)findViewById(R.id.solviza)).setText(String.valueOf(solviza));
		((TextView)findViewById(R.id.num2)).setText(String.valueOf(num2));
		((TextView)findViewById(R.id.solviza2)).setText(String.valueOf(solviza2));
		
		boolean beInvited = JsonUtils.getInteger(result, "be_invited", 0)!=0;
		findViewById(R.id.binvite_layout).setVisibility(beInvited ? View.GONE : View.VISIBLE);
		if (!beInvited)
		{
			findViewById(R.id.binvite_layout).setOnClickListener(this);
		}
		// The code and article are committed in two separate edits; the article is read back later
		// as the SMS body.
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(MyApplication.mInstance);
		sp.edit().putString("invite_code", String.valueOf(inviteCode)).commit();
		sp.edit().putString("invite_article", inviteArticle).commit();
		
	}
	
	private void loadInviteInfo()
	{
		// The response is handled by SnsCenterDataListener, which holds this activity.
		Common.GetSingletonsInstance().mMultiTaskManager
				.InvokeGetApi("/invite/info.json?&auth_token=", new SnsCenterDataListener(this), null, 0);
	}
	
	private void inviteByPhone(String phone){
		try {
			// The phone number is URL-encoded as UTF-8; if encoding throws, the exception is
			// swallowed and no request is sent.
			Common.GetSingletonsInstance().mMultiTaskManager
					.InvokeGetApi("/me/invite_mobile.json?&phone="+URLEncoder.encode(phone, "UTF-8")+"&auth_token=", new SnsCenterLogListener(this), null, 0);
		} catch (UnsupportedEncodingException e) {
		}
	}
	
	protected void initNavigationBar(View root)
	{
		mNavigationBar = new NavigationBar(this, root);
		mNavigationBar.setLeftButtonResource(R.drawable.back);
		mNavigationBar.hideRight();
		mNavigationBar.hideCenter();
		mNavigationBar.setNavigationBarClickListener(new SnsCenterNavListener(this));
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Only successful results are handled; super is still called for every result.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 100) {
				// Code 100 comes from the contact picker opened by the invite layout, which
				// returns the phone number under "result"; an empty number stops here.
				String phone = data.getStringExtra("result");
				if(TextUtils.isEmpty(phone))
					return;
				// 调用发送短信息的API
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.putExtra("address", phone);
				intent.putExtra(
						"sms_body",
						PreferenceManager.getDefaultSharedPreferences(MyApplication.mInstance).getString("invite_article", ""));
				// An SMS compose screen opens with the number and the stored invite article, and
				// the server is then told about the invite to that number.
				intent.setType("vnd.android-dir/mms-sms");
				startActivity(intent);
				this.inviteByPhone(phone);
			}
			else if(requestCode==10001)
			{
				// Code 10001 comes from the invited-registration screen, and success hides its
				// entry.
				findViewById(R.id.binvite_layout).setVisibility(View.GONE);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.sns_weibo:
			{
				SnsPersonListActivity.launch(SnsCenterActivity.this, snsList.getData(SITE_WEIBO));
			}break;
			
			case R.id.sns_qq:
			{
				SnsPersonListActivity.launch(getBaseContext(), snsList.getData(SITE_QQ));
			}break;
			
			case R.id.sns_renren:
			{
				SnsPersonListActivity.launch(SnsCenterActivity.this, snsList.getData(SITE_RENREN));
			}break;
			case R.id.binvite_layout:{
				Intent intent = new Intent(getBaseContext(),
						FinishLoginPersonActivity2.class);
				Map<String, Object> person = new HashMap<String, Object>();
				// The person map asks the next screen to start at registration step 3; HashMap is
				// Serializable, so it can travel as an intent extra.
				person.put("reg_step", 3);
				intent.putExtra("from", "sns");
				intent.putExtra("person", (Serializable) person);
				this.startActivityForResult(intent, 10001);
			}break;
			case R.id.invite_layout:{
				// With no invite code loaded, a toast asks for a network connection and the
				// contact picker is not opened.
				if(inviteCode<=0){
					CustomToast.showToast("请链接网络获取邀请码", false, false);
					return ;
				}
				Intent intent = new Intent(getBaseContext(),
						SelectContactActivity.class);
				this.startActivityForResult(intent, 100);
			}break;
			case R.id.bwx_image_layout:{
				if(inviteCode<=0){
					CustomToast.showToast("请链接网络获取邀请码", false, false);
					return ;
				}
				PreferenceManager.getDefaultSharedPreferences(MyApplication.mInstance).getString("invite_article", "");
			}break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sns_center_layout);
		WXUtils.registerApp(this);
		findViewById(R.id.bind_cancel).setOnClickListener(new SnsCenterCloseClickListener(this));
		// The SNS data comes from the shared data factory and is drawn straight away, before any
		// refresh has returned.
		snsList = (OtherSnsList)Common.GetSingletonsInstance().mDataFactory.CreateData(OtherSnsList.class, null);
		refreshBindIcons();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// The data is released after super.onDestroy and the field cleared, so nothing may touch
		// snsList after this.
		snsList.release();
		snsList = null;
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Removing the listener here pairs with AddListener in onResume, so events only arrive
		// while the screen is in the foreground.
		snsList.RemoveListener(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Refresh is keyed by this activity's hashCode.
		snsList.Refresh(hashCode());
		snsList.AddListener(this);
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
		// Invite info is loaded again on every start, so counts update after returning from the
		// invite screens.
		loadInviteInfo();
	}
}
