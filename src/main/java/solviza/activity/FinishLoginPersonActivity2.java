package solviza.activity;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Dictionary;
import java.util.Hashtable;

import solviza.MyApplication;
import solviza.adapter.CompanyIconAdapter;
import solviza.data.Common;
import solviza.data.CommodityList;
import solviza.data.Person;
import solviza.data.UserAccount;
import solviza.view.ImageDownloadView;
import solviza.view.LoadingDialog;

import util.misc.JsonUtils;
import util.misc.utils;

/**
 * Finishes a registration begun by a social login, or takes a friend's invite code.
 * The "person" extra's reg_step picks the page: below 2 the registration page (name, gender,
 * avatar, mobile with its SMS code, company, place), 3 the invite code page. "sky" and "blue"
 * are the number and text of the verifying SMS sent once the registration is done.
 * The result (RESULT_OK) carries name, sex, logo and person_id.
 */
public class FinishLoginPersonActivity2 extends BaseActivity {

	/** PoiSelectorActivity answers under this request code. */
	static final int REQUEST_POI = 107;
	/** RectangleImageActivity answers under this request code. */
	static final int REQUEST_LOGO = 110;
	/** A new SMS code may be asked for one minute after the last one. */
	static final long SMS_INTERVAL = 60 * 1000L;

	CompanyIconAdapter companyIconAdapter;
	String personName;
	/** The registration page; null on the invite code page. */
	View profilePage;
	String organization;
	/** True once an inviter was found: the next click confirms them. */
	boolean submitting;
	String logoUrl;
	Object person;
	/** Image id of an avatar uploaded here; null when none. */
	String logoId;
	long lastSmsTime;
	int registerStep;
	Object poi;
	String smsNumber;
	String smsText;
	ImageDownloadView logoView;
	EditText mobileEdit;
	EditText inviteCodeEdit;
	View inviterRow;
	Button inviteButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.finish_login_person);

		person = getIntent().getSerializableExtra("person");
		// A missing reg_step reads as 0, which gives the registration page. Any value of 2 or
		// more, not only 3, gives the invite page.
		registerStep = JsonUtils.getInteger(person, "reg_step", 0);
		personName = JsonUtils.getString(person, "name", "");
		logoUrl = JsonUtils.getString(person, "logo", "");
		// Either extra may be absent; sendInviteSms then sends nothing.
		smsNumber = getIntent().getStringExtra("sky");
		smsText = getIntent().getStringExtra("blue");

		findViewById(R.id.close).setOnClickListener(new FinishClickListener(this));
		// Only one page is set up. The other page's fields (profilePage, or inviteCodeEdit,
		// inviterRow and inviteButton) stay null, so a page's methods must not run on the other
		// page.
		if (registerStep < 2)
			initProfilePage();
		else
			initInvitePage();
	}

	private void initProfilePage() {
		((TextView) findViewById(R.id.finish_title)).setText("完善资料");
		profilePage = findViewById(R.id.profile_page);
		profilePage.setVisibility(View.VISIBLE);

		logoView = (ImageDownloadView) profilePage.findViewById(R.id.finish_logo);
		// Without a social-login avatar, the layout's default image stays.
		if (!TextUtils.isEmpty(logoUrl))
			logoView.setImageUrl(logoUrl, 2);
		logoView.setOnClickListener(new LaunchRectangleClickListener(this));

		EditText nameEdit = (EditText) profilePage.findViewById(R.id.name_field);
		nameEdit.setText(personName);

		TextView sexView = (TextView) profilePage.findViewById(R.id.ib_sex);
		int sex = JsonUtils.getInteger(person, "sex", 0);
		// Only 1 (男) or 2 (女) tags the view. Any other value leaves the tag null, so
		// submitRegistration sends no sex.
		if (sex == 1 || sex == 2) {
			sexView.setText(sex == 1 ? "男" : "女");
			sexView.setTag(Integer.valueOf(sex));
		}
		sexView.setOnClickListener(new FinishLoginPersonGenderClickListener(this, sexView));

		mobileEdit = (EditText) profilePage.findViewById(R.id.mobile_field);
		profilePage.findViewById(R.id.get_sms_code).setOnClickListener(
				new EmptyTextCheckClickListener(this, mobileEdit));

		companyIconAdapter = new CompanyIconAdapter();
		GridView companyList = (GridView) profilePage.findViewById(R.id.company_list);
		companyList.setAdapter(companyIconAdapter);
		companyList.setOnItemClickListener(new CompanyListItemClickListener(this));
		// The company grid is filled for the location CommodityList holds now.
		companyIconAdapter.bindData(CommodityList.getLatitude(), CommodityList.getLontitude());

		profilePage.findViewById(R.id.poi_text).setOnClickListener(new PoiSelectorClickListener(this));
		profilePage.findViewById(R.id.register_submit).setOnClickListener(
				new RegisterStep2ClickListener(this, nameEdit, mobileEdit));
	}

	private void initInvitePage() {
		((TextView) findViewById(R.id.finish_title)).setText("填写邀请码");
		View page = findViewById(R.id.invite_page);
		page.setVisibility(View.VISIBLE);
		inviteCodeEdit = (EditText) page.findViewById(R.id.invite_code_edit);
		inviterRow = page.findViewById(R.id.inviter_row);
		inviteButton = (Button) page.findViewById(R.id.invite_submit);
		inviteButton.setOnClickListener(new InviteSubmitClickListener(this, inviteCodeEdit,
				(EditText) page.findViewById(R.id.inviter_name_edit)));
	}

	void showAlertResource(int resId) {
		showAlert(getString(resId));
	}

	void showAlert(String message) {
		new AlertDialog.Builder(this).setMessage(message).setPositiveButton(R.string.ok, null).show();
	}

	/**
	 * Sends the registration step (query: "reg_step2.json?code=<name>&mobile=<mobile>") with the
	 * gender, avatar, company and place chosen on the page.
	 */
	void submitRegistration(String query) {
		// The empty auth_token comes before the optional parameters, each added with its own "&".
		// For example, query "reg_step2.json?code=A&mobile=1" with logoId "9" gives
		// "/person/reg_step2.json?code=A&mobile=1&auth_token=&logo=9".
		StringBuilder url = new StringBuilder("/person/").append(query).append("&auth_token=");
		View sexView = profilePage.findViewById(R.id.ib_sex);
		if (sexView.getTag() != null)
			url.append("&sex=").append(sexView.getTag());
		if (logoId != null)
			url.append("&logo=").append(logoId);
		// Organization and the poi JSON are free text, so they are URL-encoded; sex and logoId go
		// in as they are.
		if (organization != null)
			url.append("&orgnization=").append(utils.URLEncode(organization));
		if (poi != null)
			url.append("&poi=").append(utils.URLEncode(JsonUtils.Encode(poi)));
		LoadingDialog dialog = LoadingDialog.createLoadingDialog(this);
		dialog.setLoadingText("正在提交...");
		dialog.show();
		Common.GetSingletonsInstance().mMultiTaskManager.InvokeGetApi(url.toString(),
				new RegisterResultListener(this, dialog), null, 0);
	}

	/** Asks the server to text a code to the mobile number typed, at most once a minute. */
	void requestSmsCode() {
		// lastSmsTime starts at 0, so the first request passes. This method never updates it.
		if (System.currentTimeMillis() - lastSmsTime < SMS_INTERVAL) {
			showAlert("验证码已发送，请稍后再试");
			return;
		}
		LoadingDialog dialog = LoadingDialog.createLoadingDialog(this);
		dialog.setLoadingText("正在发送验证码...");
		dialog.show();
		Dictionary<String, Object> params = new Hashtable<String, Object>();
		params.put("mobile", mobileEdit.getText().toString().trim());
		Common.GetSingletonsInstance().mMultiTaskManager.InvokePostApi("/mobile/get_code.json?&auth_token=",
				params, new SmsCodeResultListener(this, dialog), null, 0);
	}

	/** Looks the inviter up; query is "&invite_code=..", "&name=.." or both. */
	void fetchInviter(String query) {
		Common.GetSingletonsInstance().mMultiTaskManager.InvokeGetApi("/invite/get_inviter.json?&auth_token="
				+ query, new FinishLoginPersonInviterListener(this), null, 0);
	}

	/** Shows the inviter found; the button now confirms them. */
	void showInviter(Object inviter, String inviteCode) {
		// The field takes the code the server returned, which submitInviter then sends. This also
		// fills the field when the lookup was by name only.
		inviteCodeEdit.setText(inviteCode);
		((ImageDownloadView) inviterRow.findViewById(R.id.inviter_logo)).setImageUrl(
				JsonUtils.getString(inviter, "logo", null), 2);
		((TextView) inviterRow.findViewById(R.id.inviter_name)).setText(JsonUtils.getString(inviter, "name", ""));
		inviterRow.setVisibility(View.VISIBLE);
		inviteButton.setText("确认邀请人");
		submitting = true;
	}

	/** Records the inviter shown as the one who invited this person. */
	void submitInviter() {
		// Inner spaces are dropped too: "AB 12 3" becomes "AB123".
		String code = inviteCodeEdit.getText().toString().trim().replaceAll(" ", "");
		Common.GetSingletonsInstance().mMultiTaskManager.InvokeGetApi("/invite/set_inviter.json?&auth_token=&invite_code="
				+ utils.URLEncode(code), new FinishLoginPersonHttpListener(this), null, 0);
	}

	/** Texts the verifying SMS of a new registration ("sky", "blue"); nothing without them. */
	void sendInviteSms() {
		// A number of "0" counts as no number.
		if (TextUtils.isEmpty(smsNumber) || "0".equals(smsNumber) || TextUtils.isEmpty(smsText))
			return;
		SmsManager.getDefault().sendTextMessage(smsNumber, null, smsText, null, null);
	}

	/**
	 * Ends a login still in progress (the memory account) as the person of the result, unless
	 * the login screen that opened this one does it in its own onActivityResult.
	 */
	void loginFromIntent(Intent intent) {
		UserAccount memory = Common.GetSingletonsInstance().getMemoryAccount();
		// With no login in progress there is nothing to finish here; the result intent alone
		// reaches the caller.
		if (!memory.IsLogin())
			return;
		ComponentName caller = getCallingActivity();
		// Returning here keeps the login from being finished twice.
		if (caller != null && LoginWapActivity.class.getName().equals(caller.getClassName()))
			return;
		Object data = JsonUtils.New(false);
		// String.valueOf turns a missing extra into the text "null".
		JsonUtils.setString(data, "name", String.valueOf(intent.getExtras().get("name")));
		JsonUtils.setString(data, "logo", String.valueOf(intent.getExtras().get("logo")));
		Object sex = intent.getExtras().get("sex");
		// If present, sex must be an Integer extra; any other type throws ClassCastException.
		JsonUtils.setInteger(data, "sex", sex == null ? 0 : ((Integer) sex).intValue());
		// A missing person_id becomes 0.
		JsonUtils.setLong(data, "person_id", intent.getLongExtra("person_id", 0L));

		UserAccount account = Common.GetSingletonsInstance().getAccount();
		// The order matters: the account takes over the memory login before me is filled and
		// cached. Memory is logged out only after that, and listeners are told last.
		account.loginAs(memory);
		Person me = account.getMe();
		me.setData(data);
		me.saveCache();
		me.refresh(0);
		memory.logout();
		account.InvokeCallback(1, 1, null, null);
		MyApplication.activateMe();
	}

	/** Hands the finished registration on: see loginFromIntent. */
	static void returnResult(FinishLoginPersonActivity2 activity, Intent intent) {
		activity.loginFromIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK)
			return;
		// With no data there is nothing to read. A poi that does not parse is ignored, and the
		// earlier choice stays.
		if (requestCode == REQUEST_POI && data != null) {
			Object picked = JsonUtils.Parse(data.getStringExtra("poi"));
			if (picked == null)
				return;
			poi = picked;
			((TextView) profilePage.findViewById(R.id.poi_text)).setText(JsonUtils.getString(poi, "name", ""));
		} else if (requestCode == REQUEST_LOGO) {
			// The cropped image comes through RectangleImageActivity's static list, not the
			// intent. remove(0) takes it out so it is not used again.
			ArrayList<Bitmap> bitmaps = RectangleImageActivity.mResultBitmap;
			Bitmap bitmap = bitmaps.size() > 0 ? bitmaps.remove(0) : null;
			if (bitmap == null)
				return;
			// The avatar shows at once, but logoId is set only when the upload answers. A
			// registration sent before then carries no logo.
			logoView.setImageBitmap(bitmap);
			Dictionary<String, Object> params = new Hashtable<String, Object>();
			params.put("ufile", bitmap);
			params.put("type", String.valueOf(2));
			Common.GetSingletonsInstance().mMultiTaskManager.InvokePostApi("/image/upload.json?&auth_token=",
					params, new FinishLoginPersonLogoListener(this), null, 0);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the registration page creates the adapter; on the invite page it is null.
		if (companyIconAdapter != null)
			companyIconAdapter.dealloc();
	}
}
