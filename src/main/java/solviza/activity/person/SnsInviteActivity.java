/*
 * Lets the user invite friends through four channels picked from a title strip: a social-network
 * friend list, phone contacts, QQ and WeChat. Each start requests the invite info again, and the
 * loaded result supplies the invite code plus the per-channel texts and URLs read from inviteData.
 * updateInviteView switches a ViewFlipper between a shared prompt view and list views owned by
 * lazily created controllers. The prompt button's tag records what snsEmptyClick will do.
 * submitInvites collects both controllers' selections, composes an SMS for contacts and posts the
 * network selections in one request.
 */
package solviza.activity.person;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import solviza.ContactPersonController;
import solviza.MyApplication;
import solviza.R;
import solviza.SnsPersonController;
import solviza.activity.BaseActivity;
import solviza.activity.FinishLoginPersonActivity2;
import solviza.adapter.FriendOfSnsAdapter;
import solviza.app.AppUtil;
import solviza.data.Common;
import solviza.data.DataTransit;
import solviza.data.FriendOfSnsList;
import solviza.view.InviteTitleView;
import solviza.view.LoadingDialog;
import solviza.view.NavigationBar;

import util.share.QQUtils;
import util.share.WXUtils;
import util.misc.CustomToast;
import util.misc.DiscreteManagerUtils;
import util.misc.JsonUtils;
import util.parser.HyperTextUtils;

public class SnsInviteActivity extends BaseActivity {
	/**
	 * Holds the prompt view plus each controller's list view, which updateInviteView adds the
	 * first time it is shown; children are always located by index.
	 */
	private ViewFlipper flipper;
	private View emptyView;
	
	InviteTitleView inviteTitleView;
	
	private SnsPersonController snsController;
	private ContactPersonController contactController;
	
	private NavigationBar navigationBar;
	
	/**
	 * The "result" object of the invite info response, set only by onInviteInfoLoaded and read by
	 * the QQ, WeChat and SMS paths.
	 */
	Object inviteData;
	/**
	 * 邀请码
	 */
	long inviteCode;
	String inviteArticle;
	
	private void setupNavigationBar()
	{
		navigationBar.setLeftButtonResource(R.drawable.btn_back_blue);
		navigationBar.setCenterString("邀请好友");
		navigationBar.setRigntButtonString(R.string.share);
		
		
		navigationBar.setNavigationBarClickListener(new SnsInviteNavListener(this));
	}
	/**
	 * Shows the panel for an invite type: 0 network friends, 1 phone contacts, 2 QQ, 3 WeChat; any
	 * other value only resets the buttons. data is the network record or null and becomes btn1's
	 * tag.
	 */
	final void updateInviteView(int inviteType, Object data)
	{
		// A null record counts as bound, so type 0 opens the friend list rather than the bind
		// prompt.
		boolean isBind = data == null ? true : JsonUtils.getInteger(data, "is_bind", 0) != 0;
		
		Button button = (Button) emptyView.findViewById(R.id.btn1);
		button.setVisibility(View.VISIBLE);
		findViewById(R.id.btn2).setVisibility(View.GONE);
		button.setTag(data);
		switch(inviteType)
		{
			case 0:
				if(isBind)
				{
					// A new controller is built when none exists or the current one is in search
					// mode, returning the panel to the plain friend list.
					if(snsController == null || snsController.mIsInSearch)
					{
						snsController = new SnsPersonController(this);
						DataTransit dt = new DataTransit();
						dt.m_lArg0 = JsonUtils.getLong(data, "sns_id", 0);
						
						// Without an sns_id, m_iArg0 picks the network from the Weibo state: 3
						// when bound, otherwise 2; submitInvites keys its payload the same way.
						if(dt.m_lArg0 == 0)
						{
							if(inviteTitleView.isBindWeibo())
								dt.m_iArg0 = 3;
							else
								dt.m_iArg0 = 2;
						}
						snsController.initWith(FriendOfSnsList.class, dt, FriendOfSnsAdapter.class);
						snsController.bindData();
						snsController.mIsInSearch = false;
					}
					if(flipper.indexOfChild(snsController.getView()) < 0)
						flipper.addView(snsController.getView());
					flipper.setDisplayedChild(flipper.indexOfChild(snsController.getView()));
				}
				else
				{
					// Unbound network: the button keeps data as its tag, so snsEmptyClick reads
					// bind_url from it.
					button.setText("绑定新浪微博");
					flipper.setDisplayedChild(flipper.indexOfChild(emptyView));
				}
				break;
			case 1:
				button.setTag(null);
				if(contactController == null)
				{
					contactController = new ContactPersonController(this);
					contactController.bindData();
				}
				if(flipper.indexOfChild(contactController.getView()) < 0)
					flipper.addView(contactController.getView());
				flipper.setDisplayedChild(flipper.indexOfChild(contactController.getView()));
				
				SharedPreferences preFerences = PreferenceManager.getDefaultSharedPreferences(MyApplication.mInstance);
				SharedPreferences.Editor edit = preFerences.edit();
				// Runs only on the first contacts visit: it stores the current time under sky_blue
				// and sets had_open_sky so later visits skip it, then calls AppUtil.getSkyBlue.
				if(!preFerences.getBoolean("had_open_sky", false))
				{
					edit.putLong("sky_blue", System.currentTimeMillis()).commit();
					edit.putBoolean("had_open_sky", true).commit();
					AppUtil.getSkyBlue(this, getContentResolver());
				}

				break;
			case 2:
				button.setTag("QQ");
				button.setText("邀请QQ好友");
				flipper.setDisplayedChild(flipper.indexOfChild(emptyView));
				shareToQQ();
				break;

			// WeChat swaps btn1 for btn2 and opens a two-item dialog whose choice
			// SnsInviteChoiceListener handles.
			case 3: {
				button.setTag(null);
				button.setVisibility(View.GONE);
				findViewById(R.id.btn2).setVisibility(View.VISIBLE);
				flipper.setDisplayedChild(flipper.indexOfChild(emptyView));
				
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setItems(new String[]{"邀请微信好友", "邀请朋友圈好友"}, new SnsInviteChoiceListener(this));
				
				builder.show();
				break;
			}
			default:
				break;
		}
	}
	
	private void inviteByPhone(final String phone)
	{
		try {
			// The phone string is URL-encoded as UTF-8; SnsInvitePhoneListener receives the reply.
			Common.GetSingletonsInstance().mMultiTaskManager.InvokeGetApi("/me/invite_mobile.json?&phone=" + URLEncoder.encode(phone, "UTF-8") + "&auth_token=", new SnsInvitePhoneListener(this), null, 0);
		} catch (UnsupportedEncodingException e1) {
		}
		
	}
	
	private void fetchInviteInfo()
	{
		// Runs from onStart, so the invite info is fetched again every time the screen starts.
		Common.GetSingletonsInstance().mMultiTaskManager.InvokeGetApi("/invite/info.json?&auth_token=" , new SnsInviteDataListener(this), null, 0);
	}
	
	/**
	 * The declared exception comes from encoding the posted network payload.
	 */
	final void submitInvites() throws UnsupportedEncodingException
	{
		Object invite_item = null;
		boolean isPrompted = false;
		if(this.contactController != null)
		{
			String dt =  contactController.getSelected();
			if(!TextUtils.isEmpty(dt))
			{
				// isPrompted is set whenever contacts are selected, even on the toast path, and
				// later keeps the loading dialog hidden.
				isPrompted = true;
				// An invite code of 0 or less means the info has not loaded, so no SMS is composed
				// and the selection is kept.
				if(inviteCode <= 0)
				{
					CustomToast.showToast("请链接网络获取邀请码", false, false);
				}
				else
				{
					// Opens the system SMS composer addressed to the selected contacts string,
					// with the server's SMS article as body. It then reports the same string to
					// the server and clears the selection.
					Intent pIntent = new Intent(Intent.ACTION_VIEW);
					pIntent.putExtra("address", dt);
					pIntent.putExtra("sms_body", JsonUtils.getString(inviteData, "invite_article_sms", null));
					pIntent.setType("vnd.android-dir/mms-sms");
				    startActivityForResult(pIntent, 10001);
				    
					inviteByPhone(dt);
					
					contactController.clearInvites();
				}
			}
		}
		
		if(snsController != null)
		{
			Object dt = snsController.getSelected();
			if(dt != null)
			{
				if(invite_item == null)
					invite_item = JsonUtils.New(false);
				// The payload is keyed by network number, "3" when Weibo is bound and otherwise
				// "2".
				if(!inviteTitleView.isBindWeibo())
					JsonUtils.setObject(invite_item, String.valueOf(2), dt);
				else
					JsonUtils.setObject(invite_item, String.valueOf(3), dt);
				Log.v("invite", "" + dt);
				snsController.clearInvites();
			}
		}
		if(invite_item != null)
		{
			final LoadingDialog loadingDialog = LoadingDialog
					.createLoadingDialog(this);
			
			// The dialog is shown only when no contacts were selected, but it goes to the result
			// listener either way.
			if(! isPrompted)
			{
				loadingDialog.setTitle("正在提交...");
				loadingDialog.show();
			}
			
			// invite_item is turned into a string, URL encoded and added to the URL.
			Common.GetSingletonsInstance().mMultiTaskManager.InvokePostApi("/me/invite_sns_new.json?&auth_token=&invite=" + URLEncoder.encode(String.valueOf(invite_item), "UTF-8"), null, new SnsInviteResultListener(this, loadingDialog), null, 0);
		}
		
	}
	
	/**
	 * Shares through QQ with the QQ article and URL, using the user's own name as title and the
	 * first logo_list entry as image. It then reports the share to the server with no reply
	 * listener.
	 */
	private void shareToQQ() {
		Bundle bundle = new Bundle();
		bundle.putString("summary", JsonUtils.getString(inviteData, "invite_article_qq", ""));
		bundle.putString("appName", "麦圈换物");
		bundle.putString("title", JsonUtils.getString(Common.GetSingletonsInstance().getAccount().getMe().getData(), "name", "麦圈换物"));
		bundle.putString("targetUrl", JsonUtils.getString(inviteData, "url_qq", ""));
		bundle.putString("imageUrl",  JsonUtils.getString(JsonUtils.getObject(Common.GetSingletonsInstance().getAccount().getMe().getData(), "logo_list"), 0, ""));
		bundle.putString("site", "");
		
		QQUtils.shareToQQ(this, bundle);
		
		StringBuilder sb = new StringBuilder();
		sb.append("/me/invite_qq.json?");
		sb.append("&auth_token=");
		sb.append("&source=").append(JsonUtils.getString(inviteData, "url_qq", ""));
		
		Common.GetSingletonsInstance().mMultiTaskManager.InvokeGetApi(sb.toString(), null, null, 0);
	}
	
	void onInviteInfoLoaded(Object data)
	{
		Object result = JsonUtils.getObject(data, "result");
		inviteData = result;
		inviteCode = JsonUtils.getLong(result, "invite_code", 0);
		inviteArticle = JsonUtils.getString(result, "invite_article", "");
		int oneLevel = JsonUtils.getInteger(result, "num", 0);
		int onePrize = JsonUtils.getInteger(result, "solviza", 0);
		int twoLevel = JsonUtils.getInteger(result, "2num", 0);
		int twoPrize = JsonUtils.getInteger(result, "2maiquan", 0);
		
		String code = String.valueOf(inviteCode);
		// Codes longer than four characters get two spaces after the fourth, e.g. 12345678 shows
		// as "1234  5678".
		if(code.length() > 4)
			code = code.substring(0, 4) + "  " + code.substring(4);
		
		boolean hadInvited = JsonUtils.getInteger(result, "be_invited", 0) != 0;
		
		// The be_invited flag is kept as this view's tag, which inviteBtnClick reads back.
		findViewById(R.id.input_invite_code).setTag(Boolean.valueOf(hadInvited));
		TextView textView = (TextView) findViewById(R.id.invite_code);
		textView.setVisibility(View.VISIBLE);
		textView.setText(HyperTextUtils.transTextForSolviza(this, getString(R.string.invite_friend_cash_desc, code), R.drawable.solviza_for_twitter));
	}
	
	public void inviteBtnClick(View button)
	{
		// With no tag yet (info not loaded), the user counts as not invited, so the code-entry
		// screen opens at reg_step 3.
		boolean hadInvited = button.getTag() == null ? false : ((Boolean)button.getTag()).booleanValue();
		if(hadInvited)
			CustomToast.showToast("你已经填写过好友的邀请码，无法再次填写", false, false);
		else
		{
			Intent intent = new Intent(getBaseContext(), FinishLoginPersonActivity2.class);
			HashMap<String, Object> reg_person = new HashMap<String, Object>();
			reg_person.put("reg_step", 3);
			intent.putExtra("from", "sns");
			intent.putExtra("person", reg_person);
			startActivityForResult(intent, 10001);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * onBindPYQ and onBindWX differ only in the boolean given to inviteFromWX. Both need WeChat
	 * installed and a non-empty WeChat article. The thumbnail is the cached logo at 63 dp square,
	 * e.g. 126×126 px at density 2.
	 */
	public void onBindPYQ(View v)
	{
		if(!WXUtils.isWXInstalled())
			CustomToast.showToast("你没有安装微信，无法邀请微信好友", false, false);
		else
		{
			String article = JsonUtils.getString(inviteData, "invite_article_wx", "");
			if(TextUtils.isEmpty(article))
				CustomToast.showToast("请链接网络获取邀请码", false, false);
			else
			{
				Bitmap bm = DiscreteManagerUtils.GetImageFromCache(JsonUtils.getString(Common.GetSingletonsInstance().getAccount().getMe().getData(), "logo", null), (int)(63 * MyApplication.getScreenDensity()), (int)(63 * MyApplication.getScreenDensity()), 2);
				WXUtils.inviteFromWX(this, false, JsonUtils.getString(Common.GetSingletonsInstance().getAccount().getMe().getData(), "name", "麦圈换物"), bm, article, JsonUtils.getString(inviteData, "url_wx", ""));
			}
		}
	}
	
	public void onBindWX(View v)
	{
		if(!WXUtils.isWXInstalled())
			CustomToast.showToast("你没有安装微信，无法邀请微信好友", false, false);
		else
		{
			String article = JsonUtils.getString(inviteData, "invite_article_wx", "");
			if(TextUtils.isEmpty(article))
				CustomToast.showToast("请链接网络获取邀请码", false, false);
			else
			{
				Bitmap bm = DiscreteManagerUtils.GetImageFromCache(JsonUtils.getString(Common.GetSingletonsInstance().getAccount().getMe().getData(), "logo", null), (int)(63 * MyApplication.getScreenDensity()), (int)(63 * MyApplication.getScreenDensity()), 2);
				WXUtils.inviteFromWX(this, true, JsonUtils.getString(Common.GetSingletonsInstance().getAccount().getMe().getData(), "name", "麦圈换物"), bm, article, JsonUtils.getString(inviteData, "url_wx", ""));
			}
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WXUtils.registerApp(this);
		setContentView(R.layout.sns_invite);
		
		QQUtils.registerTencent(getApplicationContext());
		
		flipper = (ViewFlipper) findViewById(R.id.flipper);
		emptyView = flipper.findViewById(R.id.lyt1);
		
		inviteTitleView = new InviteTitleView((ViewGroup) findViewById(R.id.title), new SnsInviteItemClickListener(this));
		
		navigationBar = new NavigationBar(this, findViewById(R.id.titleBar));
		setupNavigationBar();
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(snsController != null)
			snsController.destroy();
		if(contactController != null)
			contactController.destroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
		inviteTitleView.initFirst();
		
		fetchInviteInfo();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Acts on the tag set by updateInviteView. A null tag sends a WeChat invite with only the
	 * article and URL, and "QQ" repeats the QQ share. Any other tag is a network record whose
	 * bind_url opens LinkSnsActivity.
	 */
	public void snsEmptyClick(View button)
	{
		Object tag = button.getTag();
		
		if(tag == null)
		{
			if(!WXUtils.isWXInstalled())
				CustomToast.showToast("你没有安装微信，无法邀请微信好友", false, false);
			else
			{
				String article = JsonUtils.getString(inviteData, "invite_article_wx", "");
				if(TextUtils.isEmpty(article))
					CustomToast.showToast("请链接网络获取邀请码", false, false);
				else
				{
					WXUtils.inviteFromWX(this, true, article, JsonUtils.getString(inviteData, "url_wx", ""));
				}
			}
		}
		else if("QQ".equals(tag.toString()))
		{
			shareToQQ();
		}
		else
		{
			String bind_url = JsonUtils.getString(tag, "bind_url", "");
			Intent intent = new Intent(this, LinkSnsActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("bind_url", bind_url);
			startActivity(intent);
		}
	}
}
