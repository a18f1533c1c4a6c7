/*
 * Themed dialog with an editable content field and a send button; the caller supplies the button's
 * label and click action through setSendButton. A dismiss control is wired at construction.
 */
package solviza.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class SendWeiboDialog extends Dialog {
	public SendWeiboDialog(Context context){
		super(context, 2131361859);
		initLayout(context);
	}
	void initLayout(Context context){
		this.setContentView(2130903199);
		this.findViewById(2131099878).setOnClickListener(new SendWeiboDismissListener(this));
	}
	/**
	 * <p>获取微博分享内容</p>
	 */
	public String getContent(){
		return ((EditText)this.findViewById(2131100275)).getText().toString();
	}
	/**
	 * <p>设置微博分享内容</p>
	 * @param content
	 */
	public void setContent(String content){
		((EditText)this.findViewById(2131100275)).setText(content);
	}
	/**
	 * No click listener is set on the send button anywhere else in this class, so this call
	 * supplies its only action.
	 */
	public void setSendButton(String text, View.OnClickListener listener){
		Button sendBut = ((Button)this.findViewById(2131100276));
		sendBut.setText(text);
		sendBut.setOnClickListener(listener);
	}
}
