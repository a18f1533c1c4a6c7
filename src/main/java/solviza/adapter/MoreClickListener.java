/*
 * On a click, asks the positive adapter's list data for more items. It then shows the ending
 * view's progress indicator while IsOperation(2) is true, and hides it otherwise.
 */
package solviza.adapter;

import android.view.View;

class MoreClickListener implements View.OnClickListener {

	final PositiveListDataAdapter adapter;
	MoreClickListener(PositiveListDataAdapter p){ this.adapter=p; }
	
	@Override
	public void onClick(View v) {
		adapter.listData.GetMore(hashCode());
		
		if(adapter.endingView!=null){
			// progress indicator in the ending view
			View wait = adapter.endingView.findViewById(2131100219);
			//more
			if(adapter.listData.IsOperation(2))
				wait.setVisibility(View.VISIBLE);
			else
				wait.setVisibility(View.INVISIBLE);
		}
	}
}
