/*
 * Handles the server reply to a signature update. A "code" of 1 counts as success; a missing code
 * reads as -100. On success the new signature is written into the profile data, the chop's
 * signature field and the edit box. Any other code shows the server's "error" text, or "更新失败", and
 * puts the old signature back in the box.
 */
package solviza.activity.person;

import android.view.View;

import solviza.R;

import util.misc.AsyncTaskTransit;
import util.misc.CustomToast;
import util.misc.JsonUtils;
import util.network.HttpManager;
import util.network.HttpManagerListener;
import util.network.HttpResult;

class SignatureUpdateListener implements HttpManagerListener {
	final MeActivityChop chop;
	final String signature;
	
	SignatureUpdateListener(MeActivityChop chop, String signature) {
		this.chop = chop;
		this.signature = signature;
	}
	
	/**
	 * Progress callbacks are ignored; only completion matters.
	 */
	@Override
	public void httpDownloadProgress(int total, int current, AsyncTaskTransit task) {
	}
	
	@Override
	public void httpUploadProgress(int total, int current, AsyncTaskTransit task) {
	}
	
	@Override
	public void httpFinished(HttpManager manager, HttpResult result, AsyncTaskTransit task, int responseCode) {
		int code = JsonUtils.getInteger(result.mJson, "code", -100);
		
		if (code == 1) {
			CustomToast.showToast("更新成功！", true, false);
			JsonUtils.setString(this.chop.person.getData(), "sig", this.signature);
			this.chop.signature = this.signature;
			this.chop.signatureEdit.setText(this.signature);
		} else {
			CustomToast.showToast(JsonUtils.getString(result.mJson, "error", "更新失败"), false, false);
			this.chop.signatureEdit.setText(this.chop.signature);
		}
		// Runs on both outcomes: the placeholder shows only when the resulting signature is empty.
		if(chop.signature.equals(""))
			chop.findViewById(R.id.signature_tv).setVisibility(View.VISIBLE);
		else
			chop.findViewById(R.id.signature_tv).setVisibility(View.INVISIBLE);
	}
}
