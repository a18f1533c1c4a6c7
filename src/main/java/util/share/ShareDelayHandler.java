/*
 * Any message it receives completes the newest pending WX share as successful.
 */
package util.share;

import android.os.Handler;
import android.os.Message;

final class ShareDelayHandler extends Handler {
	
	@Override
	public void handleMessage(Message msg) {
		WXUtils.shareFinish(true);
	}
}
