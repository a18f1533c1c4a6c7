/*
 * Click handler that cancels the company-add dialog without reporting any name to its commit
 * listener.
 */
package solviza.dialog;

import android.view.View;

class CompanyAddCancelListener implements View.OnClickListener 
{
	final CompanyAddDialog dialog;
	
	CompanyAddCancelListener(CompanyAddDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
	}

}
