/*
 * Shares the given bundle from the activity through QQUtils.tencent, and does nothing while that
 * field is null.
 */
package util.share;

import android.app.Activity;
import android.os.Bundle;

final class ShareToQqTask implements Runnable {

	final Activity activity;
	final Bundle bundle;
	
	
	
	ShareToQqTask(Activity activity, Bundle bundle) {
		this.activity = activity;
		this.bundle = bundle;
	}

	@Override
	public void run() {
		if (QQUtils.tencent != null) {
			QQUtils.tencent.shareToQQ(activity, bundle, new BaseUiListener());
		}
	}

}
