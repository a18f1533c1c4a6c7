/*
 * Bridges JavaScript in a WebView to native code: its three @JavascriptInterface methods forward
 * back, doAction and publish to a JSListener, and each call does nothing while no listener is set.
 */
package solviza.activity.person;

import android.content.Context;
import android.webkit.JavascriptInterface;

public class DoJSAction {
	Context context;
	JSListener listener;
	
	public DoJSAction(Context context, JSListener listener) {
		this.context = context;
		this.listener = listener;
	}
	
	@JavascriptInterface
	public void back() {
		if (listener != null) {
			listener.back();
		}
	}
	
	@JavascriptInterface
	public void doAction(String action) {
		if (listener != null) {
			listener.doAction(action);
		}
	}
	
	@JavascriptInterface
	public void publish(String content) {
		if (listener != null) {
			listener.publish(content);
		}
	}
	
	/**
	 * Replaces the listener at any time; passing null makes later script calls do nothing.
	 */
	public void setJSListener(JSListener listener) {
		this.listener = listener;
	}

	public interface JSListener {

		void back();
		
		void doAction(String action);
		
		void publish(String content);
		
	}
}
