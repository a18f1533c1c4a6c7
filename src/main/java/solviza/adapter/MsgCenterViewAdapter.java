/*
 * Fixed six-cell adapter for the message center; each cell pairs an icon with an unread count read
 * from the shared MessageNumber singleton on every bind. Cells reuse a MsgHolder kept in the view
 * tag.
 */
package solviza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import solviza.data.Common;
import solviza.data.MessageNumber;
import solviza.view.ImageDownloadView;

public class MsgCenterViewAdapter extends BaseAdapter {
    private LayoutInflater inflater;

    public MsgCenterViewAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Always six cells, matching cases 0 to 5 of the switch in getView.
        return 6;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MsgHolder holder;
        View v = convertView;
        if (v == null) {
            holder = new MsgHolder(this);
            v = inflater.inflate(R.layout.message_icon_and_count, null);
            holder.iconView = (ImageDownloadView) v
                    .findViewById(R.id.MsgIcon);
            holder.countView = (TextView) v
                    .findViewById(R.id.MsgIconCount);
            v.setTag(holder);
        } else {
            holder = (MsgHolder) v.getTag();
        }
        // Counts are read at bind time, so a new count shows only after the cells are bound again.
        MessageNumber mMessageNumber = Common.GetSingletonsInstance().mMessageNumber;
        int countNum = 0;
        switch (position) {
            case 0:
                holder.iconView.setBackgroundResource(R.drawable.message_icon_auction);
                countNum = mMessageNumber.sendNum();
                break;
            case 1:
                holder.iconView.setBackgroundResource(R.drawable.message_icon_owner);
                countNum = mMessageNumber.bidNum();
                break;
            case 2:
                holder.iconView.setBackgroundResource(R.drawable.message_icon_message);
                countNum = mMessageNumber.messsageNum();
                break;
            case 3:
                holder.iconView.setBackgroundResource(R.drawable.message_icon_comment);
                countNum = mMessageNumber.commentNum();
                break;
            case 4:
                holder.iconView.setBackgroundResource(R.drawable.message_icon_announce);
                countNum = mMessageNumber.notifinationNum();
                break;
            case 5:
                holder.iconView.setBackgroundResource(R.drawable.message_icon_invite);
                countNum = mMessageNumber.inviteNum();
                break;
            default:
                break;
        }
        // Counts above 999 show "999+", counts from 1 to 999 show the number, and 0 or less hides
        // the badge; 1200 shows "999+" and 42 shows "42".
        if (countNum > 999) {
            holder.countView.setText("999+");
            holder.countView.setVisibility(View.VISIBLE);
        } else if (countNum > 0) {
            holder.countView.setText(countNum + "");
            holder.countView.setVisibility(View.VISIBLE);
        } else {
            holder.countView.setVisibility(View.GONE);
        }
        return v;
    }
}
