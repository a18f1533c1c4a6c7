/*
 * Holds one process-wide Tencent SDK instance for QQ login and sharing. registerTencent must run
 * first, because login and loginCallback silently do nothing while the instance is null. Sharing
 * runs a task on a new background thread for each call.
 */
package util.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.tauth.Tencent;

public class QQUtils {
	public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
	static Tencent tencent = null;
	public static void shareToQQ(Activity context, Bundle params){
		new Thread(new ShareToQqTask(context,params)).start();
	}
	public static void loginCallback(int requestCode,int resultCode,Intent data){
		if (tencent != null){
			tencent.onActivityResult(requestCode, resultCode, data);
		}
	}

	public static void registerTencent(Context context){
		if (tencent == null){
			tencent = Tencent.createInstance(QQ_APP_ID, context);
		}
	}
	public static void login(Activity context, BaseUiListener listener){
		if (tencent != null){
			tencent.login(context,"all",listener);
		}
	}

}
