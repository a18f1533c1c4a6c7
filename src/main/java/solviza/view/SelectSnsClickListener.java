/*
 * Handles taps on the share-target cells of a SelectSnsView. The cell tagged "weixin" toggles the
 * view's shareToWX flag and swaps its header icon. Any other cell carries an Integer index into
 * snsList.mList. A tap on a bound account toggles its sns_id in boundSns and redraws the cells,
 * and a tap on an unbound one opens SnsPersonListActivity for that row.
 */
package solviza.view;

import android.view.View;
import android.widget.ImageView;

import solviza.activity.person.SnsPersonListActivity;

import util.misc.JsonUtils;

class SelectSnsClickListener implements View.OnClickListener {
    
    final SelectSnsView view;
    
    SelectSnsClickListener(SelectSnsView view) {
        this.view = view;
    }

    public void onClick(View v) {
        // String.valueOf turns a null tag into "null", so this test never throws; any other tag
        // must then be an Integer for the cast below.
        if("weixin".equals(String.valueOf(v.getTag()))) {
            final ImageView imageView = (ImageView)v.findViewById(R.id.select_sns_header);
            if(view.shareToWX) {
                view.shareToWX = false;
                imageView.setImageResource(view.getWeixinIcon(false));
            } else {
                view.shareToWX = true;
                imageView.setImageResource(view.getWeixinIcon(true));
            }
        } else {
            final int index = (Integer)v.getTag();
            final Object row = view.snsList.mList[index];
            
            if(JsonUtils.getInteger(row, "is_bind", 0) != 0) {  // 已经绑定
                final long snsId = JsonUtils.getLong(row, "sns_id", 0);
                // Removing the first matching id, or appending it if none matched, makes each tap
                // flip whether this account is in boundSns.
                boolean found = false;
                for(int i = 0; i < JsonUtils.length(view.boundSns); i++) {
                    if(snsId == JsonUtils.getLong(view.boundSns, i, 0)) {
                        JsonUtils.remove(view.boundSns, i);
                        found = true;
                        break;
                    }
                }
                if(!found) {
                    JsonUtils.add(snsId, view.boundSns);
                }
                view.refreshCells();
            } else {
                SnsPersonListActivity.launch(view.getContext(), row);
            }
        }
    }
}
