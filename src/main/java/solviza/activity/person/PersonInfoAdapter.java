/*
 * Feeds a list exactly five fixed rows, each a view already built and held by the person screen,
 * in the order logo, last activity, bid stats, basic info, location.
 */
package solviza.activity.person;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

class PersonInfoAdapter extends BaseAdapter {
	final PersonActivity activity;
	
	PersonInfoAdapter(PersonActivity a)
	{
		this.activity = a;
	}
	
	@Override
	public int getCount() {
		return 5;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored and the activity's own view is returned on every call, so
		// positions outside 0 to 4 yield null.
		View view = null;
		switch(position)
		{
			case 0:
				view = activity.mPersonInfoLogo;
				break;
			case 1:
				view = activity.lastActivityView;
				break;
			case 2:
				view = activity.bidStatsView;
				break;
			case 3:
				view = activity.basicInfoView;
				break;
			case 4:
				view = activity.locationView;
				break;
		}
		return view;
	}
}
