/*
 * Handles the reply to a confirm request for a PrisonerCell. On code 1 it sets the status icon,
 * shows the deadline countdown and records status 5 with a dead_line 86400 seconds from now.
 * Otherwise it shows the server's error text, or a fallback text when there is none.
 */
package solviza.cell;

import android.view.View;

import util.misc.AsyncTaskTransit;
import util.misc.CustomToast;
import util.misc.JsonUtils;
import util.network.HttpManager;
import util.network.HttpManagerListener;
import util.network.HttpResult;

//确认获得
class PrisonerConfirmListener implements HttpManagerListener 
{
	final PrisonerCell	cell;

	PrisonerConfirmListener(PrisonerCell cell){
		this.cell = cell;
	}

	@Override
	public void httpDownloadProgress(int progress, int max, AsyncTaskTransit downloadTask){

	}

	@Override
	public void httpFinished(HttpManager downloadManager, HttpResult result,
			AsyncTaskTransit downloader, int type) {
		// Without "code" the value reads as -100, so the fallback branch runs.
		int code = JsonUtils.getInteger(result.mJson, "code", -100);
		if(code == 1){
			cell.statusIcon.setImageResource( 2130837623 );
			cell.deadlineView.setVisibility( View.VISIBLE );
			long now = System.currentTimeMillis();
			// The countdown target is two seconds before the dead_line stored below.
			cell.deadlineView.setTime(now / 1000 + 24*60*60-2);
			JsonUtils.setInteger(cell.cellData, "status", 5);
			JsonUtils.setLong(cell.cellData, "dead_line", now / 1000 + 24*60*60);
		}else{
			CustomToast.showToast(JsonUtils.getString(result.mJson, "error", "确认失败"), false, false);
		}
	}

	@Override
	public void httpUploadProgress(int progress, int max, AsyncTaskTransit uploadTask) {

	}
}
