/*
 * Editor action handler that runs the owner's search listener with the search field text when the
 * keyboard reports the done action.
 */
package util.share;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {

	final SearchBoxUtils owner;
	
	SearchEditorActionListener(SearchBoxUtils owner) {
		this.owner = owner;
	}
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean handled = false;  
        if (actionId == EditorInfo.IME_ACTION_DONE) {
        	if (owner.searchListener != null)
        		owner.searchListener.onSearch(((EditText)owner.view.findViewById(2131099744)).getText().toString());
            // True is returned only for the done action, so other actions fall through to default
            // handling.
            handled = true;  
        }  
        return handled;  
	}

}
