package solviza.activity.person.setting;

import java.util.HashMap;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Rows of the profile list (name, gender, birthday). It reads the activity's current
 * mDataSource1 on every call, because getDataSource1 replaces that list; a row's content may be
 * any CharSequence (the name dialog puts the EditText's text there).
 */
class InfoListAdapter extends BaseAdapter {
	final EditActivity activity;

	InfoListAdapter(EditActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// getCount and getView both read the current list. Replace it on the UI thread and then
		// notify, or positions may run past its end.
		return activity.mDataSource1.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.mDataSource1.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.profile_edit_table1_item, parent, false);
		}
		HashMap<String, Object> row = activity.mDataSource1.get(position);
		// Missing keys show as empty text.
		Object title = row.get("table1_title");
		// toString below is what lets an Editable from the name dialog show here.
		Object content = row.get("table1_content");
		Object arrow = row.get("table1_arrow");
		((TextView) view.findViewById(R.id.table1_title)).setText(title == null ? "" : title.toString());
		((TextView) view.findViewById(R.id.table1_content)).setText(content == null ? "" : content.toString());
		// The arrow is a drawable id; null or 0 leaves the row without one.
		ImageView arrowView = (ImageView) view.findViewById(R.id.table1_arrow);
		if (arrow instanceof Integer && ((Integer) arrow) != 0) {
			arrowView.setImageResource((Integer) arrow);
			arrowView.setVisibility(View.VISIBLE);
		} else {
			arrowView.setVisibility(View.GONE);
		}
		return view;
	}
}
