/*
 * Hosts the activity page: a WebView with JavaScript on, plus a bottom bar whose four buttons scan
 * a QR code, reload the current page, show the user's own QR code, and run
 * ActiveBottomBarClickListener, each listener reaching back into this activity's package-private
 * views. onCreate binds the views before initViews configures them, so the fields are set before
 * any listener runs. Scan results return in onActivityResult, where the text's prefix decides
 * between loading a URL in the WebView, opening an external browser, or launching a person or
 * commodity screen.
 */
package solviza.activity.msg;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import solviza.R;
import solviza.activity.BaseActivity;
import solviza.activity.commodity.CommodityDetailActivity;
import solviza.activity.person.PersonActivity;
import solviza.data.Common;
import solviza.view.LoadingDialog;
import solviza.view.NavigationBar;

import util.activity.qr.decoding.GenerateQR;
import util.misc.CustomToast;

public class ActiveActivity extends BaseActivity {

	// /////////////////////////////////////////////////////////////////////////
	NavigationBar navigationBar;
	View bottomBar;
	WebView webView;
	ImageView qrImage;
	TextView qrHint;
	LoadingDialog loadingDialog;

	// 为了实现重新刷新。记录当前的url
	String currentUrl = null;

	// /////////////////////////////////////////////////////////////////////////

	private void initViews() {

		setupNavigationBar();
		setupButtons();

		loadingDialog = LoadingDialog.createLoadingDialog(this);
		loadingDialog.setTitle("正在加载...");

		// 必须支持javascript
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		// JavaScript must stay on because dialog handlers such as ActiveNegativeClickListener run
		// javascript: URLs in this WebView.
		webView.getSettings().setJavaScriptEnabled(true);

		WebSettings webSetting = webView.getSettings();
	    // 禁止缩放
		webSetting.setSupportZoom(false);
	    //隐藏缩放控件
		webSetting.setBuiltInZoomControls(false);

		// 加载监听器
		webView.setWebViewClient(new ActiveWebViewClient( this ));
	}

	private void setupNavigationBar() {
		navigationBar.setCenterString("活动");
		navigationBar.setLeftButtonResource(R.drawable.back);

		navigationBar.setNavigationBarClickListener( new ActiveNavClickListener( this )
		);
	}

	private void setupButtons() {
		// The buttons are found inside bottomBar, so bottomBar must be bound before initViews
		// runs.
		bottomBar.findViewById(R.id.bottom_bar_1).setOnClickListener(
				new ActiveScanClickListener( this ));

		bottomBar.findViewById(R.id.bottom_bar_2).setOnClickListener(
				new ActiveReloadClickListener( this ));

		bottomBar.findViewById(R.id.bottom_bar_3).setOnClickListener(
				 new ActiveQrClickListener( this ));

		bottomBar.findViewById(R.id.bottom_bar_4).setOnClickListener(
				new ActiveBottomBarClickListener( this ));
	}

	void loadUrl( String url )
	{
		// Recording the URL first lets the reload button tell whether any page was loaded; it
		// reloads only when currentUrl is non-null.
		currentUrl = url;
		webView.loadUrl( currentUrl );
	}

	// /////////////////////////////////////////////////////////////////////////
	public void initActivitiesNum() {
        /*
         * 获取新添的活动数量
         */

		String link = "/activity/you.json?&auth_token=";
		// ActiveUrlHttpListener receives the count and loads the activity list page only when it
		// is non-zero.
		Common.GetSingletonsInstance().mMultiTaskManager.InvokeGetApi(link, new ActiveUrlHttpListener( this ), null, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// Only RESULT_OK is handled; the capture screen returns the decoded text in the result
			// extra.
			if (resultCode == RESULT_OK) {
				// Any scan result swaps the QR display back to the web view, even when another
				// screen is opened next.
				webView.setVisibility(View.VISIBLE);
				qrImage.setVisibility(View.GONE);
				qrHint.setVisibility(View.GONE);

				String result = data.getStringExtra("result");
				if (result.startsWith(GenerateQR.TYPE_QR_OPEN)) {
					result = result.substring(GenerateQR.TYPE_QR_OPEN.length());
					// For a TYPE_QR_OPEN scan, the text after the prefix gets &person_id= and the
					// account's person id appended and is loaded in place, which also updates
					// currentUrl.
					result += "&person_id="
							+ String.valueOf(Common.GetSingletonsInstance().getAccount().getPersonID());
					loadUrl(result);
				} else if (result.startsWith(GenerateQR.TYPE_QR_OPENOUT)) {
					// 调用系统外部浏览器
					result = result.substring(GenerateQR.TYPE_QR_OPENOUT
							.length());
					result += "&person_id="
							+ String.valueOf(Common.GetSingletonsInstance().getAccount().getPersonID());
					// Same suffix, but the URL goes to the system browser through an ACTION_VIEW
					// intent instead of this WebView.
					Intent it = new Intent("android.intent.action.VIEW");
					it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					it.setData(Uri.parse(result));
					startActivity(it);
				} else if (result.startsWith(GenerateQR.TYPE_QR_PROFILE)) {
					result = result.substring(GenerateQR.TYPE_QR_PROFILE
							.length());
					// Only the part before the first dash is the person id; a non-numeric id
					// throws NumberFormatException, caught below as an unsupported code.
					String[] args = result.split("-");

					if (args == null || args.length <= 0) {
						return;
					}
					long personID = Long.valueOf(args[0]);
					PersonActivity.launch(getBaseContext(), personID );
				} else if (result.startsWith(GenerateQR.TYPE_QR_OBJECT)) {
					// 打开物品信息
					result = result
							.substring(GenerateQR.TYPE_QR_OBJECT.length());

					// The whole remainder must parse as a long, else the outer catch shows the
					// unsupported-code toast.
					long commodityID = Long.parseLong(result);

					CommodityDetailActivity.launch(getBaseContext(), commodityID );

				} else {
					// assume openout
					try {
						// Any other text is tried as a browser URL; if launching fails, the
						// exception is caught here and the same unsupported toast is shown.
						Intent it = new Intent("android.intent.action.VIEW");
						it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						it.setData(Uri.parse(result));
						startActivity(it);
					} catch (Exception e) {
						e.printStackTrace();

						String err = "本应用不支持此二维码";
						CustomToast.showToast(err, false, false);
					}
				}
			}
			// super runs only when no NumberFormatException escaped and the profile branch did not
			// return early.
			super.onActivityResult(requestCode, resultCode, data);
		} catch (NumberFormatException e) {
			e.printStackTrace();

			String err = "本应用不支持此二维码";
			CustomToast.showToast(err, false, false);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.active_layout);

		// These views must be bound before initViews, which dereferences navigationBar, bottomBar
		// and webView.
		navigationBar = new NavigationBar(getBaseContext(),
				findViewById(R.id.active_nav_layout));
		bottomBar = findViewById(R.id.active_bottom_bar_layout);

		webView = (WebView) findViewById(R.id.active_web_view);
		qrImage = (ImageView) findViewById(R.id.active_qr_image);
		qrHint = (TextView) findViewById(R.id.active_qr_hint);

		initViews();
	}

	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		switch (id) {
		case 0:
			String title = (String) args.get("title");
			break;

		default:
			break;
		}
		return super.onCreateDialog(id, args);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Destroys the WebView with the activity; the null check covers a view that was never
		// bound.
		if (this.webView != null)
			webView.destroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Logs an analytics event each time the page comes to the foreground.
		MobclickAgent.onEvent(this, "msg_active_pv" );
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

}
