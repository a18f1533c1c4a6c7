package solviza.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

/**
 * Small modal "please wait" dialog: a spinner over one line of text. createLoadingDialog builds it
 * without showing it; the caller shows it and cancels it when its request has answered.
 */
public class LoadingDialog extends Dialog {

	TextView loadingText;

	LoadingDialog(Context context) {
		super(context, R.style.Dialog);
		setContentView(R.layout.dialog_loading);
		// A tap outside does not close it; back still cancels it.
		setCanceledOnTouchOutside(false);
		loadingText = (TextView) findViewById(R.id.loading_text);
	}

	/**
	 * Returns a new dialog every call, not yet shown.
	 */
	public static LoadingDialog createLoadingDialog(Context context) {
		return new LoadingDialog(context);
	}

	public void setLoadingText(String text) {
		loadingText.setText(text);
	}

	/**
	 * The window has no title bar, so a title is shown as the loading text.
	 */
	@Override
	public void setTitle(CharSequence title) {
		loadingText.setText(title);
	}
}
