/*
 * Handles the response to a tag insert for a ZTagSelectView. The returned "result" row is put at
 * the head of the view's tagList, the list callback is invoked, and the input box is cleared and
 * unfocused. Upload and download progress callbacks are ignored.
 */
package solviza.view;

import util.misc.AsyncTaskTransit;
import util.misc.JsonUtils;
import util.network.HttpManager;
import util.network.HttpManagerListener;
import util.network.HttpResult;

class ZTagInsertListener implements HttpManagerListener {
    
    final ZTagSelectView view;
    
    ZTagInsertListener(ZTagSelectView view) {
        this.view = view;
    }
    
    @Override
    public void httpDownloadProgress(int total, int progress,
            AsyncTaskTransit task) {
    }

    @Override
    public void httpFinished(HttpManager manager, HttpResult result,
            AsyncTaskTransit task, int resultTag) {
        // The response code is not checked here; the "result" object is used only when present.
        final Object row = JsonUtils.getObject(result.mJson, "result");
        // Without a result object nothing changes, and the typed text stays in the input box.
        if (row == null) {
            return;
        }
        view.tagList.InsertRowToHead(row);
        view.tagList.InvokeCallback(1, 4, null, null);
        view.inputEdit.setText("");
        view.inputEdit.clearFocus();
    }

    @Override
    public void httpUploadProgress(int total, int progress, AsyncTaskTransit task) {
    }
}
