/*
 * Click handler that removes a fixed child view from its parent container. The clicked view
 * argument is unused.
 */
package solviza;

import android.view.View;
import android.view.ViewGroup;

final class RemoveViewClickListener implements View.OnClickListener
{
	
	final ViewGroup parent;
	final View child;

	RemoveViewClickListener(ViewGroup parent, View child)
	{
		this.parent = parent;
		this.child = child;
	}
	
	@Override
	public void onClick(View v)
	{
		parent.removeView(child);
	}
}
