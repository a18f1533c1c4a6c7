/*
 * Receives the response of SelectorAdapter.refresh and swaps the adapter's data for the response's
 * result value. It then rebuilds the section index and redraws the list. Last, it clears the
 * loading flag so that a later refresh can send a new request.
 */
package solviza.adapter;

import com.alibaba.fastjson.JSONArray;

import util.misc.AsyncTaskTransit;
import util.misc.JsonUtils;
import util.network.HttpManager;
import util.network.HttpManagerListener;
import util.network.HttpResult;

class DataLoadCallback implements HttpManagerListener{
	final SelectorAdapter adapter;
	DataLoadCallback(SelectorAdapter A){ adapter=A; }
	@Override
	public void httpDownloadProgress(int p, int t, AsyncTaskTransit usrData) { }
	
	@Override
	public void httpFinished(HttpManager manager, HttpResult httpResult, 
			AsyncTaskTransit trans, int errorCode) {
		// A previous JSONArray is emptied in place before its reference is dropped.
		if(adapter.data!=null && adapter.data instanceof JSONArray){
			JSONArray tmp = (JSONArray )adapter.data;
			tmp.clear();
		}
		adapter.data = null;
		
		Object list = JsonUtils.getObject(httpResult.mJson, "result");
		adapter.data = list;
		
		adapter.computeSectionIndexer();
		adapter.notifyDataSetChanged();
		
		adapter.loading=false;
	}
	
	@Override
	public void httpUploadProgress(int p, int t, AsyncTaskTransit usrData) { }
}
