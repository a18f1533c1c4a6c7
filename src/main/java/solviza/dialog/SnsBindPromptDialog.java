/*
 * Prompt dialog with an image, a label and an action button, created only through two static
 * factories. ShowDialogIfNotHappen shows it at most once while its preference flag stays stored.
 * showDialogNormal always shows it with caller-supplied texts and button listener. The button goes
 * through onButtonClick: with no listener it opens SnsListActivity, otherwise it calls the
 * listener, and the dialog is cancelled either way.
 */
package solviza.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import solviza.MyApplication;
import solviza.activity.person.SnsListActivity;
import solviza.view.ImageDownloadView;

import util.misc.Environment;

public class SnsBindPromptDialog extends Dialog
{
	private View.OnClickListener buttonListener = null;
	
	private SnsBindPromptDialog(Context context, int theme)
	{
		super(context, theme);
	}
	
	public static void ShowDialogIfNotHappen(Context context, String url)
	{
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(MyApplication.mInstance);
		SharedPreferences.Editor editor = pref.edit();
		final String keyStr = "snshint";
		
		// Only a missing key counts as not shown. The marker stored is an empty string, and it is
		// written before showing, so a second call skips the dialog.
		String ever = pref.getString(keyStr, null);
		if ( ever == null )
		{
			editor.putString(keyStr, "").commit();
			
			SnsBindPromptDialog dlg = new SnsBindPromptDialog(context,2131361859);
			dlg.initView(url);
			dlg.show();
		}
	}
	
	public static void showDialogNormal(Context context, String url, String tips, String buttonstr, View.OnClickListener listener)
	{
		SnsBindPromptDialog dlg = new SnsBindPromptDialog(context,2131361859);
		// setButtonText and setLabelText look up views that only exist after initView has set the
		// content view, so this call must come first.
		dlg.initView(url);
		
		// The text arguments: tips goes on the label and buttonstr goes on
		// the button.
		dlg.setButtonText(buttonstr);
		dlg.setLabelText(tips);
		dlg.setButtonListener(listener);
		
		dlg.show();
	}
	
	void initView(String url)
	{
		this.setContentView(2130903192);
		
		this.findViewById(2131100238).setOnClickListener(new SnsBindCancelListener(this));
				
		this.findViewById(2131100253).setOnClickListener(new SnsBindButtonListener(this));
		
		Environment.setEnvironment(new int[]{this.hashCode()});
		((ImageDownloadView)this.findViewById(2131100254)).setImageUrl(url, 1);
	}
	
	protected void onButtonClick(View v)
	{
		if ( this.buttonListener == null )
		{
			Intent intent = new Intent();
			intent.setClass(this.getContext(), SnsListActivity.class);
			this.getContext().startActivity(intent);
			this.cancel();
		}
		else
		{
			// The listener receives the image view, not the clicked button, as its View argument.
			buttonListener.onClick((ImageDownloadView) findViewById(2131100254));
		}
		this.cancel();
	}
	
	public void setButtonListener(View.OnClickListener listener)
	{
		this.buttonListener = listener;
	}
	
	public void setButtonText(String text)
	{
		((Button) findViewById(2131100253)).setText(text); 
	}
	
	public void setLabelText(String label)
	{
		((TextView)findViewById(2131099714)).setText(label);
	}
}
