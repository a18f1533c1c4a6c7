/*
 * Click handler that checks the company name typed in the dialog and reports it to the dialog's
 * commitListener before closing.
 */
package solviza.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import util.misc.CustomToast;

class CompanyAddCommitListener implements View.OnClickListener 
{
	final CompanyAddDialog dialog;
	final EditText nameText;
	
	CompanyAddCommitListener(CompanyAddDialog dialog, EditText text)
	{
		this.dialog = dialog;
		this.nameText = text;
	}

	@Override
	public void onClick(View v) {
		
		// The text is trimmed first, so input of only spaces counts as empty and keeps the dialog
		// open with a toast.
		String text = nameText.getText().toString().trim();
		if ( TextUtils.isEmpty(text) )
		{
			CustomToast.showToast("公司名称不能为空", false, false);
		}
		else
		{
			if ( dialog.commitListener != null )
			{
				dialog.commitListener.onCommit(text);
			}
			
			dialog.cancel();
		}
	}

}
