/*
 * Adapter over a fixed array of medal objects, one row per entry, each showing an icon, a name and
 * an optional level label. Rows reuse a MedalViewHolder kept in the view tag.
 */
package solviza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import solviza.view.ImageDownloadView;

import util.misc.JsonUtils;

public class MedalAdapter extends BaseAdapter {
    Object[] medals;
    private LayoutInflater inflater;

    public MedalAdapter(Context ownerContex, Object[] medals) {
        inflater = LayoutInflater.from(ownerContex);
        this.medals = medals;
    }

    @Override
    public int getCount() {
        return medals.length;
    }

    @Override
    public Object getItem(int position) {
        // Both the item and its id are simply the position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        MedalViewHolder holder;
        if (view == null) {
            holder = new MedalViewHolder(this);
            view = inflater.inflate(R.layout.person_medal, null);
            holder.iconView = (ImageDownloadView) view
                    .findViewById(R.id.MeMedalIcon);
            holder.titleView = (TextView) view
                    .findViewById(R.id.MeMedalTitle);
            holder.subtitleView = (TextView) view
                    .findViewById(R.id.MeMedalSubtitle);
            view.setTag(holder);
        } else {
            holder = (MedalViewHolder) view.getTag();
        }
        holder.iconView.setImageUrl(JsonUtils.getString(medals[position], "icon", ""), 0);
        holder.titleView.setText(JsonUtils.getString(medals[position], "name", null));

        // The subtitle is hidden first so a recycled row never keeps an old level; it reappears
        // only when iget is non-zero and level is at least 1, so level 3 shows "LV3".
        holder.subtitleView.setVisibility(View.GONE);
        if (JsonUtils.getInteger(medals[position], "iget", 0) != 0) {
            int level = JsonUtils.getInteger(medals[position], "level", 0);
            if (level >= 1) {
                holder.subtitleView.setVisibility(View.VISIBLE);
                String str_level = "LV" + String.valueOf(level);
                holder.subtitleView.setText(str_level);
            }
        }
        return view;
    }
}
