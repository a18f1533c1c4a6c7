/*
 * Handles the response to a super-notification request. Success or failure is broadcast to
 * MessageList as "super_notification" with status 1 or 0, the message id and the response's result
 * object. A failure also shows the server's error text, or a default message. The progress
 * callbacks do nothing.
 */
package util.misc;

import solviza.data.Common;
import solviza.data.MessageList;

import util.network.HttpManager;
import util.network.HttpManagerListener;
import util.network.HttpResult;

final class SuperNotificationListener implements HttpManagerListener {

	final long messageId;

	SuperNotificationListener(long id) {
		messageId = id;
	}

	@Override
	public void httpDownloadProgress(int progress, int total,
			AsyncTaskTransit task) {

	}

	@Override
	public void httpFinished(HttpManager http, HttpResult result,
			AsyncTaskTransit task, int status) {
		// A missing code reads as -100 and takes the failure branch. messageId is narrowed to int
		// below, which keeps only its low 32 bits.
		int code = JsonUtils
				.getInteger(result.mJson, "code", -100);
		if (code == 1) {
			Common.GetSingletonsInstance().mDataFactory
					.BoardCastMessage(MessageList.class, null,
							"super_notification", 1, (int) messageId, JsonUtils.getObject(
									result.mJson, "result"));
		} else {
			Common.GetSingletonsInstance().mDataFactory.BoardCastMessage(MessageList.class, null, "super_notification", 0, (int) messageId, JsonUtils.getObject(result.mJson, "result"));
			CustomToast.showToast(
					JsonUtils.getString(result.mJson, "error", "操作失败"), false, false);
		}
	}

	@Override
	public void httpUploadProgress(int progress, int total,
			AsyncTaskTransit task) {

	}

}
