/*
 * Takes the reply to a chop-hand request for a PrisonerCell. On code 1 it notifies the cell's
 * listener with an "add" request carrying chopHandId and "<logo>.jpg". It then switches the status
 * icon, reveals the countdown and stores status 2 with a dead_line one day ahead. On failure it
 * toasts the error.
 */
package solviza.cell;

import android.view.View;

import util.misc.AsyncTaskTransit;
import util.misc.CustomToast;
import util.misc.JsonUtils;
import util.network.HttpManager;
import util.network.HttpManagerListener;
import util.network.HttpResult;

//请求砍手刀
class PrisonerChopHandListener implements HttpManagerListener 
{
	final PrisonerCell	cell;

	PrisonerChopHandListener(PrisonerCell cell){
		this.cell = cell;
	}

	@Override
	public void httpDownloadProgress(int progress, int max, AsyncTaskTransit downloadTask){

	}

	@Override
	public void httpFinished(HttpManager downloadManager, HttpResult result, AsyncTaskTransit downloader, int type) {
		Object chophand = JsonUtils.getObject(result.mJson, "result");
		// Without "code" the value is -100, which counts as failure.
		int code = JsonUtils.getInteger(result.mJson, "code", -100);
		if(code == 1){
			String key = JsonUtils.getString(cell.cellData, "logo", "")+".jpg";
			cell.mListener.Ask("add", new Object[]{JsonUtils.getInteger(chophand, "chopHandId", 0),key});
			
			cell.statusIcon.setImageResource( 2130837624 );
			cell.deadlineView.setVisibility( View.VISIBLE );
			long now = System.currentTimeMillis();
			// The view is given dead_line minus 2 seconds. With now at 5,000 s it gets 91398, and
			// dead_line becomes 91400.
			cell.deadlineView.setTime(now / 1000 + 24*60*60-2);
			JsonUtils.setInteger(cell.cellData, "status", 2);
			JsonUtils.setLong(cell.cellData, "dead_line", now / 1000 + 24*60*60);
		}else{
			CustomToast.showToast(JsonUtils.getString(result.mJson, "error", "网络链接异常，请稍后重试"), false, false);
		}
	}

	@Override
	public void httpUploadProgress(int progress, int max, AsyncTaskTransit uploadTask) {

	}
}
