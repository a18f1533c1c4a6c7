/*
 * Full-screen dialog with a logo image, a content text and one large button, all set by the caller
 * after construction. The content text can be plain text or JSON rendered by HyperTextUtils.
 * setHint writes to the same view. setTitleRes and setBigButton return the dialog for chaining;
 * setTitleImage and the setContent overloads return nothing.
 */
package solviza.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import solviza.R;

import util.parser.HyperTextUtils;

public class CatchPrisonerDialog extends Dialog
{
	Context context;
	
	public CatchPrisonerDialog(Context context)
	{
		super(context, R.style.Dialog_fs);
		this.context=context;
		initContent();
	}
	
	private void initContent()
	{
		setContentView(R.layout.catch_prisioner_dialog);

		// This view gets CatchPrisonerDismissListener, bound to this dialog.
		View view = findViewById(2131099878);
		view.setOnClickListener(new CatchPrisonerDismissListener(this));
	
	}
		
	public CatchPrisonerDialog setTitleRes(int imgRes)
	{
		ImageView view = (ImageView)findViewById(R.id.form_logo);
		view.setImageResource(imgRes);
		return this;
	}
	
	public CatchPrisonerDialog setBigButton(String name,  View.OnClickListener listener)
	{
		Button btn = (Button)findViewById(R.id.btn);
		btn.setText(name);
		btn.setOnClickListener(listener);
		return this;
	}
	
	public void setTitleImage(int resId)
	{
		ImageView imageview = (ImageView)findViewById(R.id.form_logo);
		imageview.setImageResource(resId);
	}
	
	public void setContent(CharSequence text)
	{
		TextView textView =(TextView)findViewById(R.id.content_text);
		textView.setText(text);
	}
	
	
	public void setContent(Object json)
	{
		TextView textView =(TextView)findViewById(R.id.content_text);
		HyperTextUtils.SetTextViewJson(textView, json);
	}
	
	/**
	 * Replaces whatever setContent put in content_text, since both use the same view.
	 */
	public CatchPrisonerDialog setHint(String str)
	{
		TextView textView =(TextView)findViewById(R.id.content_text);
		textView.setText(str);
		return this;
	}
}
