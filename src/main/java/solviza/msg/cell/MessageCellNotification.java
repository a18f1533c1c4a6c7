/*
 * Cell for system notices and for ids with no stored message. It shows the content as hypertext
 * JSON, the formatted message time if the content is null, or empty text if the message is
 * missing.
 */
package solviza.msg.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import solviza.R;
import solviza.cell.ListCell;
import solviza.msg.DBServer;
import solviza.msg.db.Message;

import util.misc.utils;
import util.parser.HyperTextUtils;

public class MessageCellNotification extends ListCell {
	TextView contentText;
	
	@Override
	public View LoadView(ViewGroup viewgroup) {
		LayoutInflater inflater = LayoutInflater.from(viewgroup.getContext());
		View view = inflater.inflate(R.layout.cell_message_notification, null);
		contentText = (TextView)view.findViewById(R.id.cell_notification_content);
		return view;
	}
	
	@Override
	@SuppressWarnings("deprecation")
	public void SetData(int position, Object obj, int viewType) {
		long longID = (Long) obj;
		Message msg = DBServer.getMessage(longID);
		// Null is expected here because the adapter sends ids with no message to this cell.
		if(msg == null){
			contentText.setText("");
		}else if(msg.content == null){
			contentText.setText(utils.tiem2MessageStr(msg.time));
		}else {
			HyperTextUtils.SetTextViewJson(contentText, msg.content);
		}
	}

	@Override
	public boolean onCellClick(View view, Object obj) {
		// Both handlers return true, which reports the click as handled.
		return true;
	}

	@Override
	public boolean onCellLongClick(View view, Object obj) {
		return true;
	}

}
