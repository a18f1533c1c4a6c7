package solviza;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * Runs the fragment's search when the keyboard action is Done.
 */
class SearchFragmentEditorActionListener implements TextView.OnEditorActionListener
{
	
	final SearchListDataFragment fragment;
	/**
	 * Instantiates a new search fragment editor action listener.
	 *
	 * @param searchListDataFragment the search list data fragment
	 */
	SearchFragmentEditorActionListener(SearchListDataFragment searchListDataFragment)
	{
		fragment = searchListDataFragment;
	}
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
	{
		// 根据触发搜索的事件ID判断搜索响应
		switch (actionId)
		{
		case EditorInfo.IME_ACTION_DONE:
			fragment.applySearch();
			return true;
		}
		// Other actions return false so the editor keeps its default behaviour.
		return false;
	}
	
}
