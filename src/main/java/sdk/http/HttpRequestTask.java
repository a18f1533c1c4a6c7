/*
 * Runs one HTTP request as a scheduled task and hands the response back to the scheduler. execute
 * picks GET or POST from the request's body fields, fails on any status other than 200, stores the
 * body bytes in the request and enqueues that request as a task of its own. The client and request
 * are kept in fields so dispose can abort a call still in flight.
 */
package sdk.http;

import java.io.ByteArrayInputStream;
import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import sdk.common.base.log.Logger;
import sdk.common.base.scheduler.TaskScheduler;
import sdk.common.base.task.BaseTask;

public class HttpRequestTask extends BaseTask {
	public HttpClient httpClient;
	public HttpRequestBase httpRequest;
	public HttpRequest request;

	public HttpRequestTask(HttpRequest paramHttpRequest) {
		super(0);
		this.request = paramHttpRequest;
	}

	@Override
	public final int getTaskType() {
		return -2147483639;
	}

	@Override
	public final void execute() throws Exception {
		super.execute();
		// Drops this worker thread to background priority (10) so network work yields to the UI
		// thread.
		android.os.Process.setThreadPriority(10);
		if ((this.request == null) || (this.request.url == null)) {
			// A missing request or url ends the task quietly, with no response set and nothing
			// enqueued.
			return;
		}
		Logger.log("GexinSdk", "-----------" + this.request.url + "-----------");
		this.httpClient = new DefaultHttpClient();
		HttpResponse localObject = null;
		// With neither body nor stream it sends a GET; for a POST the stream takes precedence over
		// the byte array and uses the caller-supplied streamLength.
		if ((this.request.body == null) && (this.request.bodyStream == null)) {
			HttpGet localHttpGet = new HttpGet(URI.create(this.request.url));
			this.httpRequest = localHttpGet;
			localObject = this.httpClient.execute(localHttpGet);
		} else {
			HttpPost localHttpPost = new HttpPost(URI.create(this.request.url));
			this.httpRequest = localHttpPost;
			if (this.request.bodyStream != null)
				localHttpPost.setEntity(new InputStreamEntity(
						this.request.bodyStream,
						this.request.streamLength));
			else {
				ByteArrayInputStream localByteArrayInputStream = new ByteArrayInputStream(
						this.request.body);
				localHttpPost.setEntity(new InputStreamEntity(
						localByteArrayInputStream, this.request.body.length));
			}
			localObject = this.httpClient.execute(localHttpPost);
		}
		int i = localObject.getStatusLine().getStatusCode();
		// Only exactly 200 passes; any other code, including other 2xx codes, throws.
		if (i != 200) {
			throw new Exception("Http response code is : " + i);
		}
		this.request.setResponse(EntityUtils.toByteArray(localObject.getEntity()));
		// The filled request goes back to the scheduler as its own task, and the scheduler is
		// woken.
		TaskScheduler.getInstance().enqueue(this.request);
		TaskScheduler.getInstance().wakeUp();
	}

	@Override
	public void markDone() {
		this.done = true;
	}

	@Override
	protected void onFinish() {
	}

	@Override
	public void dispose() {
		super.dispose();
		if (this.httpRequest != null)
			this.httpRequest.abort();
		this.httpClient = null;
	}
}
