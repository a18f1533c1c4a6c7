/*
 * Text-entry dialog that hands the typed text to an OnCommitListener through
 * CompanyAddCommitListener. createDialog keeps the newest dialog in a static field, so
 * setAtPersons can append names to its comment_input from elsewhere and move the cursor to the
 * end.
 */
package solviza.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;

import solviza.R;

public class CompanyAddDialog extends Dialog
{
	/**
	 * Holds the most recently created dialog; nothing in this class resets it.
	 */
	private static CompanyAddDialog instance = null;
	
	public static interface OnCommitListener
	{
		void onCommit(String say);
	}
	
	OnCommitListener commitListener;

	private CompanyAddDialog(Context context, int theme)
	{
		super(context, theme);
	}
	
	public static void createDialog(Activity context, OnCommitListener listener)
	{
		instance = new CompanyAddDialog(context, R.style.Dialog);
		
		instance.initViews(listener);
		instance.setOwnerActivity(context);
		instance.show();
	}
	
	public static void setAtPersons(String atPersons)
	{
		if (instance!=null)
		{
			EditText input = (EditText)instance.findViewById(R.id.comment_input);
			// For example, existing text "hi" plus "@ann" becomes "hi @ann", with the cursor after
			// the last character.
			atPersons = input.getText()+" "+atPersons;
			input.setText(atPersons);
			input.setSelection(atPersons.length());
		}
	}
	
	void initViews(OnCommitListener listener)
	{
		commitListener = listener;
		setContentView(R.layout.company_add_dialog);

		EditText input = (EditText)findViewById(R.id.comment_input) ;
		input.setOnFocusChangeListener(new CompanyAddFocusListener(this));
		
		findViewById(R.id.cancel).setOnClickListener(new CompanyAddCancelListener(this));
		findViewById(2131100237).setOnClickListener(new CompanyAddCommitListener(this, input));
	}
	
	@Override
	public void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		
		getWindow().setSoftInputMode(5);
	}
}
