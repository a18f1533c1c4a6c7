/*
 * Comment dialog for a commodity, optionally replying to another comment; name becomes the input
 * hint. It restores a saved draft, kept per account and commodity, into the input. The cancel view
 * goes to DiscussionSaveListener and the send view to DiscussionCommentListener. The newest dialog
 * is kept in a static field so setAtPersons can append names to its input from elsewhere.
 */
package solviza.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.EditText;

import solviza.MyApplication;
import solviza.R;
import solviza.data.Common;

public class DiscussionCommodityDialog extends Dialog
{
	private static DiscussionCommodityDialog instance = null;

	private DiscussionCommodityDialog(Context context, int theme)
	{
		super(context, theme);
	}
	
	public static void createDialog(Activity context, long commodityId, long commentToId,String name)
	{
		instance = new DiscussionCommodityDialog(context, R.style.Dialog);
		
		instance.initViews(commodityId,commentToId, name);
		instance.setOwnerActivity(context);
		instance.show();
	}
	
	public static void setAtPersons(String atPersons)
	{
		if (instance!=null)
		{
			EditText input = (EditText)instance.findViewById(R.id.comment_input);
			// The names go after a space, keeping what was already typed.
			atPersons = input.getText()+" "+atPersons;
			input.setText(atPersons);
			input.setSelection(atPersons.length());
		}
	}
	
	void initViews(long commodityId, long commentToId,String name)
	{
		setContentView(R.layout.discussion_dialog);

		EditText input = (EditText)findViewById(R.id.comment_input);
		input.setHint(name);
		
		// For example, account 12 and commodity 345 give the key "comment-12-345".
		String key = "comment-"+String.valueOf(Common.GetSingletonsInstance().getAccount().getPersonID())+"-"+commodityId;
		String cmt = PreferenceManager.getDefaultSharedPreferences(MyApplication.mInstance).getString(key, "");
		// A restored draft puts the cursor after its last character.
		if(!TextUtils.isEmpty(cmt))
		{
			input.setText(cmt);
			input.setSelection(cmt.length());
		}
		
		input.setOnFocusChangeListener(new DiscussionFocusListener(this));
		
		findViewById(R.id.cancel).setOnClickListener(new DiscussionSaveListener(this,commodityId,input));
		
		findViewById(2131099759).setOnClickListener(new DiscussionCommentListener(this, commentToId, name, commodityId));
		
		findViewById(R.id.btn_mention).setOnClickListener(new FriendSelectClickListener(this));
	}
	
	@Override
	public void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		
		getWindow().setSoftInputMode(5);
	}
}
