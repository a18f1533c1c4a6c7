package solviza.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

class ComplainItemClickListener
implements AdapterView.OnItemClickListener
{
    final ComplainActivity activity;
    final BaseAdapter adapter;

    ComplainItemClickListener(
        ComplainActivity activity_,
        BaseAdapter adapter_)
    {
        activity = activity_;
        adapter = adapter_;
    }

    public void onItemClick(AdapterView<?> parent, View v,
        int position, long id)
    {
        // Clears every flag before setting one, so at most one complaint reason is selected. The
        // position must be within selected.
        for(int i = 0; i < activity.selected.length; i++)
        {
            activity.selected[i] = false;
        }
        activity.selected[position] = true;

        adapter.notifyDataSetChanged();
    }

}
