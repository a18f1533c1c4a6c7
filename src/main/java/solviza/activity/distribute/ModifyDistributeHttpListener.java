/*
 * Handles the server reply to a commodity modification started from
 * ModifyDistributeCommodityActivity, which passes in itself and its loading dialog. A reply code
 * of 1 closes the dialog, shows a success toast and finishes the activity, then refreshes the
 * cached Commodity for the activity's commodityId; any other code closes the dialog and toasts the
 * error text built from the reply and the status.
 */
package solviza.activity.distribute;

import solviza.data.Commodity;
import solviza.data.Common;
import solviza.data.DataTransit;
import solviza.view.LoadingDialog;

import util.misc.AsyncTaskTransit;
import util.misc.CustomToast;
import util.misc.JsonUtils;
import util.network.HttpManager;
import util.network.HttpManagerListener;
import util.network.HttpResult;

class ModifyDistributeHttpListener implements
		HttpManagerListener {
	final ModifyDistributeCommodityActivity	activity;
	final LoadingDialog	dialog;
	ModifyDistributeHttpListener( ModifyDistributeCommodityActivity activity, LoadingDialog dialog )
	{
		this.activity = activity;
		this.dialog = dialog;
	}
	@Override
	public void httpFinished(HttpManager manager, HttpResult result,
			AsyncTaskTransit transit, int status) {
		// -100 is only the fallback handed to getInteger, so every reply whose code is not 1 takes
		// the failure branch.
		int ret = JsonUtils.getInteger(result.mJson, "code", -100);
		if (ret == 1) {
			// 修改成功
			dialog.cancel();
			CustomToast.showToast("修改成功", true, false);
			activity.finish();
			// 手动更新本地物品缓存
			DataTransit dataTransit = new DataTransit();
			dataTransit.m_lArg0 = activity.commodityId;
			// The data factory may hold no Commodity for this id, hence the null check; when one
			// exists, refresh is given this listener's hash code.
			Commodity object = (Commodity) Common.GetSingletonsInstance().mDataFactory.FindData(Commodity.class, dataTransit);
			if ( object != null )
				object.refresh(hashCode());
		} else {
			
			dialog.cancel();
			// 修改失败
			String ret_error = JsonUtils.GetError(result.mJson, status);

			CustomToast.showToast( ret_error
					, false, false);
		}
	}
	@Override
	public void httpUploadProgress(int now, int total, AsyncTaskTransit transit) {
	}
	@Override
	public void httpDownloadProgress(int now, int total, AsyncTaskTransit transit) {
	}
}
