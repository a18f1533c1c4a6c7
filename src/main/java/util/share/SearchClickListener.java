/*
 * Click handler that passes the current text of the owner view's search field to the owner's
 * search listener, if one is set.
 */
package util.share;

import android.view.View;
import android.widget.EditText;

class SearchClickListener implements View.OnClickListener {

	final SearchBoxUtils owner;
	
	SearchClickListener(SearchBoxUtils owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
    	if (owner.searchListener != null)
    		owner.searchListener.onSearch(((EditText)owner.view.findViewById(2131099744)).getText().toString());
	}
}
