/*
 * Shows the ways to earn the app's coins. onCreate sets the earn_mq layout and navigation bar,
 * then requests the invite quota, whose reply goes to InviteInfoListener. Click handlers wired
 * from the layout check login first and show a login alert when signed out, then open the invite
 * form, SNS invite, medal list or publishing screens. The QQ and Weibo buttons open
 * LoginWapActivity with different site ids. showMedals fills four medal slots from a JSON object,
 * and onActivityResult passes results to the SNS and QQ login helpers before the base class.
 */
package solviza.activity.person;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;

import solviza.MyApplication;
import solviza.R;
import solviza.activity.BaseActivity;
import solviza.activity.FinishLoginPersonActivity2;
import solviza.activity.LoginWapActivity;
import solviza.activity.distribute.DistributeCommodityActivity;
import solviza.data.Common;
import solviza.data.Person;
import solviza.view.ImageDownloadView;
import solviza.view.NavigationBar;

import util.share.QQUtils;
import util.misc.CustomToast;
import util.misc.JsonUtils;
import util.misc.SnsLoginController;

public class EarnMqActivity extends BaseActivity {
	private NavigationBar navigationBar;
	private String inviteDescription;
	/**
	 * Starts true, so onInviteClick shows the already-filled toast until the flag is set to false.
	 */
	boolean hasFilledInvite = true;
	
	void openMedalDetail(int medalId) {
		MedalDetailActivity.launch(this, medalId, Common.GetSingletonsInstance().getAccount().getPersonID());
	}
	
	void showMedals(Object medalObject) {
		String defaultUrl = JsonUtils.getString(medalObject, "default", "");
		// An empty or missing default URL hides the whole medal section.
		if (TextUtils.isEmpty(defaultUrl)) {
			findViewById(R.id.medal).setVisibility(View.GONE);
		} else {
			Object missingMedals = JsonUtils.getObject(medalObject, "missing");
			// Medals are read by index 0 to 3 from the missing array; each slot shows the same
			// default image with the name of the medal at its index, or an empty name when none.
			Object firstMedal = JsonUtils.getObject(missingMedals, 0);
			
			((ImageDownloadView)findViewById(R.id.medal1_image)).setImageUrl(defaultUrl, 0);
			((TextView)findViewById(R.id.medal1_text)).setText(JsonUtils.getString(firstMedal, "name", ""));
			// Each of the first three slots gets a listener holding its own medal object.
			findViewById(R.id.medal1_image).setOnClickListener(new MedalClickListener(this, firstMedal));
			
			Object secondMedal = JsonUtils.getObject(missingMedals, 1);
			((ImageDownloadView)findViewById(R.id.medal2_image)).setImageUrl(defaultUrl, 0);
			((TextView)findViewById(R.id.medal2_text)).setText(JsonUtils.getString(secondMedal, "name", ""));
			findViewById(R.id.medal2_image).setOnClickListener(new MedalClickListener2(this, secondMedal));
			
			Object thirdMedal = JsonUtils.getObject(missingMedals, 2);
			((ImageDownloadView)findViewById(R.id.medal3_image)).setImageUrl(defaultUrl, 0);
			((TextView)findViewById(R.id.medal3_text)).setText(JsonUtils.getString(thirdMedal, "name", ""));
			findViewById(R.id.medal3_image).setOnClickListener(new MedalClickListener3(this, thirdMedal));
			
			Object fourthMedal = JsonUtils.getObject(missingMedals, 3);;
			((ImageDownloadView)findViewById(R.id.medal4_image)).setImageUrl(defaultUrl, 0);
			((TextView)findViewById(R.id.medal4_text)).setText(JsonUtils.getString(fourthMedal, "name", ""));
		}
	}
	
	protected void initNavigationBar(View view) {
		navigationBar = new NavigationBar(this, view);
		navigationBar.setLeftButtonResource(R.drawable.back_selector);
		navigationBar.setCenterString("麦圈币获得方式");
		navigationBar.hideRight();
		navigationBar.setNavigationBarClickListener(new ActivityBarClickListener(this));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both login helpers get every result, whatever the request code, before the base class
		// handles it.
		SnsLoginController.getInstance().loginCallback(requestCode, resultCode, data);
		QQUtils.loginCallback(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		inviteDescription = "有什么比免费更便宜？没有！这就是为什么大家都来麦圈换物。登录后，就有机会让这个宝贝归你所有！";
		
		setContentView(R.layout.earn_mq);
		initNavigationBar(findViewById(R.id.top));
		// The quota request runs asynchronously, so the screen shows before the reply arrives.
		Common.GetSingletonsInstance().mMultiTaskManager.InvokeGetApi("/invite/quota.json?&auth_token=", new InviteInfoListener(this), null, 0);
	}
	
	public void onInviteClick(View view) {
		if (!Common.GetSingletonsInstance().getAccount().IsLogin()) {
			MyApplication.ShowLoginAlert(this);
		} else if (hasFilledInvite) {
			CustomToast.showToast("你已经填写过好友的邀请码，无法再次填写", true, false);
		} else {
			Intent intent = new Intent(getBaseContext(), FinishLoginPersonActivity2.class);
			HashMap<String, Object> map = new HashMap<String, Object>();
			// The form is opened with reg_step 3 and from=sns, and its result returns under
			// request code 10001.
			map.put("reg_step", 3);
			intent.putExtra("from", "sns");
			intent.putExtra("person", map);
			startActivityForResult(intent, 10001);
		}
	}
	
	public void onInviteSns(View view) {
		if (!Common.GetSingletonsInstance().getAccount().IsLogin()) {
			MyApplication.ShowLoginAlert(this);
		} else {
			
			Intent intent = new Intent(EarnMqActivity.this, SnsInviteActivity.class);
			startActivity(intent);
		}
	}
	
	public void onMedalClick(View view) {
		if (!Common.GetSingletonsInstance().getAccount().IsLogin()) {
			MyApplication.ShowLoginAlert(this);
		} else {
			Person me = Common.GetSingletonsInstance().getAccount().getMe();
			// Opens the medal list for the signed-in account, using its name, or an empty string
			// when none is set.
			MedalListActivity.launch(this, Common.GetSingletonsInstance().getAccount().getPersonID(), JsonUtils.getString(me, "name", ""));
		}
	}
	
	public void onPublishClick(View view) {
		if (!Common.GetSingletonsInstance().getAccount().IsLogin()) {
			MyApplication.ShowLoginAlert(this);
		} else {
			DistributeCommodityActivity.launch(this);
		}
	}
	
	public void onQQLogin(View view) {
		Intent intent = new Intent(this, LoginWapActivity.class);
		// is_login false with site_id 2 here and 3 for Weibo tells LoginWapActivity which
		// third-party site to use.
		intent.putExtra("is_login", false);
		intent.putExtra("site_id", 2);
		startActivity(intent);
	}
	
	public void onWeiBoLogin(View view) {
		Intent intent = new Intent(this, LoginWapActivity.class);
		intent.putExtra("is_login", false);
		intent.putExtra("site_id", 3);
		startActivity(intent);
	}
}
