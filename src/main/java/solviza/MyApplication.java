/*
 * Sets up process-wide state when the app starts and offers static helpers that the rest of the
 * app reaches through this class. onCreate stores the instance in mInstance first, because later
 * steps depend on it. loadPackageInfo reads version, channel and API version, caches screen
 * metrics and hands them with the device UUID to APIManager. onCreate then starts the Baidu map
 * engine, the file cache manager, push messaging, GPS tracking, the version check, analytics and
 * QQ registration. The login helpers all return the current login state and, when logged out, show
 * a dialog, an alert or an overlay.
 */
package solviza;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
import com.igexin.slavesdk.MessageManager;
import com.umeng.analytics.MobclickAgent;

import solviza.activity.IActivityTransition;
import solviza.activity.LoginWapActivity;
import solviza.data.Common;
import solviza.dialog.LoginTipDialog;

import util.share.FileManager;
import util.share.QQUtils;
import util.geo.GPSService;
import util.misc.DeviceUuidFactory;
import util.misc.VersionManager;
import util.misc.utils;
import util.network.APIManager;

public class MyApplication extends Application {
	private static int screenWidthPixels, screenHeightPixels;
	private static float screenDensity;

	public static final boolean mHasCompany = true;

	public static FileManager mFileManager;

	/**
	 * Returns the login state and shows LoginTipDialog only when logged out, so callers can stop
	 * their action when it returns false.
	 */
	public static boolean ShowLoginAlert(Activity activity) {
		boolean bIsLogin = Common.GetSingletonsInstance().getAccount()
				.IsLogin();
		if (!bIsLogin) {
			LoginTipDialog dlg = new LoginTipDialog(activity);
			dlg.show();
		}

		return bIsLogin;
	}

	/**
	 * Same check as ShowLoginAlert, but with a plain alert: the neutral button only dismisses
	 * because its listener is null, and the positive button goes to LoginCancelListener.
	 */
	public static boolean ShowLoginAlertForNeverLogin(Activity activity) {
		boolean bIsLogin = Common.GetSingletonsInstance().getAccount()
				.IsLogin();
		if (!bIsLogin) {
			new AlertDialog.Builder(activity)
					.setMessage("别光看啦！现在离你最近的闲置是什么？马上拍出来换宝贝吧！")
					.setNeutralButton(R.string.cancel, null)
					.setPositiveButton(R.string.ok,
							new LoginCancelListener(activity)).show();
		}

		return bIsLogin;
	};

	/**
	 * Each call while logged out inflates and adds a new overlay, so two calls stack two overlays.
	 * Every click listener keeps both overLayer and overlayView so it can remove this overlay from
	 * its parent.
	 */
	public static boolean ShowLoginAlertLayer(ViewGroup overLayer,
			Activity activity, String tips) {
		boolean bIsLogin = Common.GetSingletonsInstance().getAccount()
				.IsLogin();
		if (!bIsLogin) {
			LayoutInflater flat = LayoutInflater.from(overLayer.getContext());
			// Inflating with a null root drops the layout parameters of the XML root, so addView
			// gives the overlay overLayer's default parameters.
			View overlayView = flat.inflate(R.layout.layout_overlay_login, null);

			Button sinaLogin = (Button) overlayView.findViewById(R.id.sinaLogin);
			Button qqLogin = (Button) overlayView.findViewById(R.id.qqLogin);
			Button closeBtn = (Button) overlayView.findViewById(R.id.closeBtn);
			TextView tipText = (TextView)overlayView.findViewById(R.id.login_tip_text);
			tipText.setText(tips);
			
			sinaLogin.setOnClickListener(new SinaLoginClickListener(overLayer,
					overlayView, activity));
			qqLogin.setOnClickListener(new QqLoginClickListener(overLayer,
					overlayView, activity));
			closeBtn.setOnClickListener(new RemoveViewClickListener(overLayer,
					overlayView));
			overlayView.setOnClickListener(new RemoveOverlayClickListener(
					overLayer, overlayView));
			overLayer.addView(overlayView);
		}

		return bIsLogin;
	}

	/**
	 * The FileManager flag records whether external storage was mounted when the process started.
	 * FileManagerInitializer sets it again whenever storage is mounted or removed later.
	 */
	private void initFileManager() {
		// The flag comes from the storage state at the moment onCreate runs.
		if (Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED)) {
			// 可用
			mFileManager = new util.share.FileManager(true);
		} else {
			// 不可用
			mFileManager = new util.share.FileManager(false);
		}

		FileManagerInitializer initializer = new FileManagerInitializer(this);
		initializer.initialize();
	}

	public static void activateMe() {
		// GetUserGPS creates a new listener on every call, so each call to activateMe adds one
		// more listener to the GPS service.
		GetUserGPS();

		if (!Common.GetSingletonsInstance().getAccount().IsLogin()) {
		}

	}

	/**
	 * mGPSService must already exist; onCreate creates it before calling activateMe.
	 */
	public static void GetUserGPS() {
		GpsLocationListener locationChangeListener = new GpsLocationListener();

		Common.GetSingletonsInstance().mGPSService
				.addListener(locationChangeListener);
	}

	public static int mIsApplicationRunningReferenceCount = 0;

	/**
	 * When the activity implements IActivityTransition, the login screen opens with its modal
	 * transition; otherwise a plain startActivity is used.
	 */
	public static void showLogin(Activity activity) {
		Intent login = new Intent();
		login.putExtra("is_login", true);
		login.setClass(activity, LoginWapActivity.class);
		if (activity instanceof IActivityTransition)
			((IActivityTransition) activity).startActivityWithModalTransition(login);
		else
			activity.startActivity(login);
	}

	public static final boolean IS_CHOP = true;

	private static String channel = "";
	private static String versionName = "";
	private static String apiVersion;

	/**
	 * Looks up the package named by PACKAGE rather than the running one. If the lookup fails, the
	 * exception is ignored, debug stays false, versionName stays empty and apiVersion keeps
	 * whatever value it already had, null on first run. "1.0.0" is used only when metadata exists
	 * but has no apiversion.
	 */
	private void loadPackageInfo() {
		PackageInfo packageInfo = null;
		ApplicationInfo appInfo = null;
		try {
			packageInfo = getPackageManager().getPackageInfo(PACKAGE,
					PackageManager.GET_CONFIGURATIONS);
			appInfo = getPackageManager().getApplicationInfo(PACKAGE,
					PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {

		}
		if (packageInfo != null) {
			// Tests the FLAG_DEBUGGABLE bit; the flag is a single positive bit, so "> 0" means it
			// is set.
			debug = (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) > 0;
			versionName = packageInfo.versionName;
		}
		if (appInfo != null) {
			Bundle metaData = appInfo.metaData;
			if (metaData != null) {
				String channelTemp = metaData.getString("channel");
				if (TextUtils.isEmpty(channelTemp)) {
					channel = "";
				} else {
					channel = channelTemp;
				}

				String apiVersionTemp = metaData.getString("apiversion");
				if (TextUtils.isEmpty(apiVersionTemp)) {
					apiVersion = "1.0.0";
				} else {
					apiVersion = apiVersionTemp;
				}
			}
		}

		DisplayMetrics dm = this.getResources().getDisplayMetrics();
		screenWidthPixels = dm.widthPixels;
		screenHeightPixels = dm.heightPixels;
		screenDensity = dm.density;

		StringBuilder device = new StringBuilder();
		device.append("\nVERSION(SDK_INT) = " + Build.VERSION.SDK_INT);
		device.append("\nPRODUCT = " + Build.PRODUCT);
		device.append("\nMODEL = " + Build.MODEL);
		device.append("\nMANUFACTURER = " + Build.MANUFACTURER);
		device.append("\nDEVICE = " + Build.DEVICE);

		StringBuffer sb = new StringBuffer();
		// Builds the device string as manufacturer and model joined by a colon, for example
		// "Acme:X1".
		sb.append(Build.MANUFACTURER).append(":").append(Build.MODEL);

		// getUUIDStr synchronizes on mInstance, so this must run after onCreate has assigned
		// mInstance.
		APIManager.setGlobalApiParamsWithCurrentVersion(MyApplication
				.getVersionName(), apiVersion, sb
				.toString(), String.valueOf(Build.VERSION.SDK_INT),
				MyApplication.getUUIDStr(), MyApplication.getChannel());
	}

	public static void clearFileCache() {
		if (mFileManager != null)
			mFileManager.GetImageFileUtil().DeleteAllFile();
	}

	/**
	 * API 11 and later use the content ClipboardManager with a ClipData; older versions use the
	 * text ClipboardManager. Any exception is printed and not rethrown, so a failed copy fails
	 * silently.
	 */
	public static void copyText(String text) {
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				android.content.ClipboardManager clip = (android.content.ClipboardManager) mInstance
						.getSystemService(CLIPBOARD_SERVICE);
				ClipData clipData = ClipData.newPlainText("label", text);
				clip.setPrimaryClip(clipData);
			} else {
				android.text.ClipboardManager clip = (android.text.ClipboardManager) mInstance
						.getSystemService(CLIPBOARD_SERVICE);
				clip.setText(text);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String getChannel() {
		return channel;
	}

	public static MyApplication getInstance() {
		return mInstance;
	}

	public static float getScreenDensity() {
		return screenDensity;
	}

	public static int getScreenHeightPixels() {
		return screenHeightPixels;
	}

	public static int getScreenWidthPixels() {
		return screenWidthPixels;
	}

	private static String uuid = null;

	/**
	 * The UUID is created on first use and cached for the life of the process. Locking on
	 * mInstance makes concurrent first calls produce a single value.
	 */
	public static String getUUIDStr() {
		synchronized (mInstance) {
			if (null == uuid) {
				DeviceUuidFactory uuidFactory = new DeviceUuidFactory(mInstance);
				uuid = uuidFactory.getDeviceUuid().toString();
			}
			return uuid;
		}
	}

	public static String getVersionName() {
		return versionName;
	}

	private static boolean debug = false;

	public static boolean isDebug() {
		return debug;
	}

	public static final String PACKAGE = "me.solviza";
	
	private static String pushToken = "";

	public String getPushToken() {
		return pushToken;
	}

	/**
	 * Stores the token statically, then issues a GET to /app/active.json with the URL-encoded
	 * token through the multi-task manager. ActiveCallbackListener receives the response.
	 */
	public void setPushToken(String pushToken) {
		MyApplication.pushToken = pushToken;
		String apiUrl = "/app/active.json?"
				+ "&auth_token="
				+ "&push_token="
				+ utils.URLEncode(pushToken);
		// do push token upload
		Common.GetSingletonsInstance().mMultiTaskManager.InvokeGetApi(apiUrl,
				new ActiveCallbackListener(), null, 0);
	}

    public static boolean mMQTipsClicked = false;

	public static MyApplication mInstance;
	public BMapManager mBMapManager = null;
	public static final String strKey = "YOUR_BAIDU_MAP_KEY";

	/**
	 * Creates the map manager only once, so repeated calls reuse it and only call init again.
	 */
	public void initEngineManager(Context context) {
		if (mBMapManager == null) {
			mBMapManager = new BMapManager(context);
		}

		if (!mBMapManager.init("YOUR_BAIDU_MAP_KEY",
				null)) {
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// Assigned first because copyText, getUUIDStr and loadPackageInfo all use mInstance.
		mInstance = this;

		loadPackageInfo();

		initEngineManager(this);

		// 初始化磁盘缓存管理器
		initFileManager();

		MessageManager.getInstance().initialize(getApplicationContext());
	
		// The GPS service is created only if none exists, and it must exist before activateMe
		// attaches its listener.
		if (Common.GetSingletonsInstance().mGPSService == null) {
			Common.GetSingletonsInstance().mGPSService = new GPSService(this);
		}
		activateMe();
		VersionManager.checkVersion(this, true);
		MobclickAgent.setDebugMode(false);// 关闭调试模式
		QQUtils.registerTencent(getApplicationContext());
	}

	/**
	 * 程序终止的时候执行
	 */
	@Override
	public void onTerminate() {
		// Destroys and drops the map manager so a later initEngineManager would build a new one.
		if (mBMapManager != null) {
			mBMapManager.destroy();
			mBMapManager = null;
		}
		super.onTerminate();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}
}
