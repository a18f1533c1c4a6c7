/*
 * Singleton that drives social-network login. loginSina and inviteBySina start Weibo single
 * sign-on, loginRenren starts Renren login, and loginQQCallback turns a QQ token into request
 * parameters. submit covers the current activity with a loading overlay and dialog and posts the
 * parameters to the login endpoint. getLoginPersonDetail takes a login response, removes that
 * overlay, and then opens FinishLoginPersonActivity2, completes the login into the shared account,
 * or shows the error. activity holds the activity that last entered a login method, and every
 * later step uses it.
 */
package util.misc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renn.rennsdk.RennClient;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.sso.SsoHandler;

import java.io.Serializable;
import java.util.Dictionary;
import java.util.Hashtable;

import solviza.MyApplication;
import solviza.R;
import solviza.activity.FinishLoginPersonActivity2;
import solviza.activity.person.ChopTestActivity;
import solviza.data.Common;
import solviza.data.Person;
import solviza.data.UserAccount;
import solviza.view.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class SnsLoginController {

	public static final String WEIBO_APP_KEY = "YOUR_WEIBO_APP_KEY";
	public static final String WEIBO_REDIRECT_URL = "http://api.app.example/";
	public static final String WEIBO_SCOPE = "email,direct_messages_read,direct_messages_write,"
			+ "friendships_groups_read,friendships_groups_write,statuses_to_me_read";

	Activity activity;
	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static SnsLoginController instance;
	private SsoHandler ssoHandler;
	public Weibo mWeibo;
	LoadingDialog loadingDialog;

	private SnsLoginController() {

	}

	public static SnsLoginController getInstance() {
		if (instance == null) {
			instance = new SnsLoginController();
		}
		return instance;
	}

	/**
	 * result is the login response. Code 1 means success, and a missing code reads as -100. uid is
	 * written into the result object as person_id before either success path uses it.
	 */
	public void getLoginPersonDetail(Object result, long uid, int status) {
		if (JsonUtils.getLong(result, "code", -100) == 1) {
			Object p = JsonUtils.getObject(result, "result");
			JsonUtils.setLong(p, "person_id", uid);

			// 跳转的页面
			int nStep = JsonUtils.getInteger(p, "reg_step", 0);
			// A reg_step below 2, including a missing one that reads as 0, leads to
			// FinishLoginPersonActivity2 with request code 106 instead of completing the login.
			if (nStep < 2) {
				// Every path removes the overlay view tagged "loading" that submit added, and
				// cancels the dialog.
				View v = this.activity.getWindow().getDecorView()
						.findViewWithTag("loading");
				if (v != null) {
					((ViewGroup) this.activity.getWindow().getDecorView())
							.removeView(v);
				}
				if (this.loadingDialog != null) {
					this.loadingDialog.cancel();
				}

				Bundle bundle = new Bundle();
				// The cast requires the parsed result object to be Serializable; otherwise it
				// throws ClassCastException.
				bundle.putSerializable("person", (Serializable) p);
				bundle.putString("sky",
						String.valueOf(JsonUtils.getLong(p, "sky", 0)));
				bundle.putString("blue",
						String.valueOf(JsonUtils.getString(p, "blue", "")));
				Intent intent = new Intent();
				intent.putExtras(bundle);
				intent.setClass(this.activity,
						FinishLoginPersonActivity2.class);
				this.activity.startActivityForResult(intent,
						106);
			} else {
				UserAccount account = Common.GetSingletonsInstance()
						.getAccount();
				// The account logs in as the in-memory account before the callbacks and the person
				// update run. The in-memory account is logged out only after the person data is
				// saved and refreshed.
				account.loginAs(Common.GetSingletonsInstance()
						.getMemoryAccount());

				// 告知老的代码回调
				account.InvokeCallback(1, 1, null, null);

				// 更新账户数据
				Person person = account.getMe();

				person.setData(p);
				person.saveCache();
				person.refresh(0);
				Common.GetSingletonsInstance().getMemoryAccount().logout();

				MyApplication.activateMe();

				View v = this.activity.getWindow().getDecorView()
						.findViewWithTag("loading");
				if (v != null) {
					((ViewGroup) this.activity.getWindow().getDecorView())
							.removeView(v);
				}
				if (this.loadingDialog != null) {
					this.loadingDialog.cancel();
				}

				// 在引导层中 传入步骤
				Intent intent = new Intent(ChopTestActivity.ACTION_CHOP_GUIDE);
				intent.putExtra("step", ChopTestActivity.CHOP_GUIDE_STEP_THIRD);
				this.activity.sendBroadcast(intent);

			}

		} else {
			View v = this.activity.getWindow().getDecorView()
					.findViewWithTag("loading");
			if (v != null) {
				((ViewGroup) this.activity.getWindow().getDecorView())
						.removeView(v);
			}
			if (this.loadingDialog != null) {
				this.loadingDialog.cancel();
			}

			Common.GetSingletonsInstance().getMemoryAccount().logout();

			CustomToast.showToast(JsonUtils.GetError(result, status),
					false, false);
			return;
		}
	}

	/**
	 * 邀请好友使用，打开新浪微博授权。
	 * 
	 * @param acti
	 */
	public void inviteBySina(Activity acti) {

		this.activity = acti;

		// Passes mWeibo as created by register, so register has to run first.
		ssoHandler = new SsoHandler(activity, mWeibo);
		ssoHandler.authorize(new WeiboLoginListener(this), null);
	}

	/**
	 * 将授权结果交给新浪微博SSO处理
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public void loginCallback(int requestCode, int resultCode, Intent data) {
		// The calling activity must forward its activity results here for a Weibo SSO started
		// above to finish. Before any Sina login or invite, this does nothing.
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	/**
	 * QQ登录后，将授权信息提交给服务器
	 * 
	 * @param act
	 * @param obj
	 */
	public void loginQQCallback(Activity act, JSONObject obj) {
		this.activity = act;
		JSONObject o = obj;
		try {
			if(o != null){
				// getString throws JSONException for a missing key; that is caught below and
				// nothing is sent. An empty openid also skips submit.
				if(!TextUtils.isEmpty(o.getString("openid"))){
					Dictionary<String, Object> parameters = new Hashtable<String, Object>();
					parameters.put("access_token", o.getString("access_token"));
					parameters.put("uid",  o.getString("openid"));
					parameters.put("expires_in", o.getString("expires_in"));
					parameters.put("site_id", String.valueOf(2));
					submit(parameters);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 点击后调到人人登录界面，并登录
	 * 
	 * @param act
	 */
	public void loginRenren(Activity act) {

		this.activity = act;

		RennClient rennClient = RennClient.getInstance(this.activity);

		rennClient.setLoginListener(new RennLoginListener(this));

		rennClient.login(act);
	}

	/**
	 * 打开新浪微博登录界面
	 * 
	 * @param acti
	 */
	public void loginSina(Activity acti) {
		this.activity = acti;

		ssoHandler = new SsoHandler(activity, mWeibo);
		ssoHandler.authorize(new WeiboLoginListener(this), null);
	}

	/**
	 * 创建微博实例
	 */
	public void register() {
		if (mWeibo == null) {
			mWeibo = Weibo.getInstance(WEIBO_APP_KEY, WEIBO_REDIRECT_URL,
					WEIBO_SCOPE);
		}
	}

	public void submit(Dictionary<String, Object> parameters) {

		// activity must already be set by a login entry point. The "loading" tag is what
		// getLoginPersonDetail later searches for.
		ViewGroup vView = (ViewGroup) activity.getWindow().getDecorView();
		
		View loading = LayoutInflater.from(activity).inflate(
				R.layout.custom_loading, null);
		
		loading.setTag("loading");
		vView.addView(loading);

		loadingDialog = LoadingDialog.createLoadingDialog(activity);
		loadingDialog.setLoadingText("正在登录...");
		loadingDialog.show();

		Common.GetSingletonsInstance().mMultiTaskManager.InvokePostApi(
				"/auth/login?&auth_token=", parameters,
				new LoginResultListener(this), null, 0);
	}
}
