/*
 * Handles the server reply to a chop-hand request made from a PrisonerCell. On code 1 it passes
 * the returned chopHandId and the logo file name to the cell's listener. It then shows the
 * deadline countdown and records status 2 in the cell data. Any other code shows a toast with the
 * server's error text or a network fallback message.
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
class PrisonerChopHandCopyListener implements HttpManagerListener 
{
	final PrisonerCell	cell;

	PrisonerChopHandCopyListener(PrisonerCell cell){
		this.cell = cell;
	}

	@Override
	public void httpDownloadProgress(int progress, int max, AsyncTaskTransit downloadTask){

	}

	@Override
	public void httpFinished(HttpManager downloadManager, HttpResult result, AsyncTaskTransit downloader, int type) {
		Object copy_to_list = JsonUtils.getObject(result.mJson, "result");
		// A reply without "code" reads as -100 and goes to the error branch.
		int code = JsonUtils.getInteger(result.mJson, "code", -100);
		if(code == 1){
		    String key = JsonUtils.getString(cell.cellData, "logo", "")+".jpg";
            // A missing chopHandId is sent as 0, next to "<logo>.jpg".
            cell.mListener.Ask("add", new Object[]{JsonUtils.getInteger(copy_to_list, "chopHandId", 0),key});
		    
		    cell.statusIcon.setImageResource( 2130837624 );
		    cell.deadlineView.setVisibility( View.VISIBLE );
		    long now = System.currentTimeMillis();
		    // The view counts down to two seconds before the stored dead_line. For example, now =
		    // 1,000,000 ms gives 1000 s, view time 87398 and dead_line 87400.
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
