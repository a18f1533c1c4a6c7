package solviza;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * Runs the activity's search when the keyboard action is Done.
 */
class SearchListEditorActionListener implements TextView.OnEditorActionListener
{
	
	final SearchListDataActivity activity;
	/**
	 * Instantiates a new search list editor action listener.
	 *
	 * @param activity the activity
	 */
	SearchListEditorActionListener(SearchListDataActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
	{
		// 根据触发搜索的事件ID判断搜索响应
		switch (actionId)
		{
		case EditorInfo.IME_ACTION_DONE:
			activity.applySearch();
			return true;
		}
		// Other actions return false so the default editor handling still runs.
		return false;
	}
	
}
