/*
 * Stores the tapped row position as the activity's searchType, which the confirm handler later
 * maps to a result code.
 */
package solviza.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

class CommoditySeniorSearchItemClickListener
implements AdapterView.OnItemClickListener
{
    final CommoditySeinorSearchActivity activity;
    final BaseAdapter adapter;

    CommoditySeniorSearchItemClickListener(
        CommoditySeinorSearchActivity activity_,
        BaseAdapter adapter_)
    {
        activity = activity_;
        adapter = adapter_;
    }

    public void onItemClick(AdapterView<?> parent, View v,
        int pos, long id)
    {
        activity.searchType = pos;
        // Notifies the adapter so its rows are rebuilt after the selection changes.
        adapter.notifyDataSetChanged();
    }
}
