/*
 * Maps each list item, a message id, to the cell class that draws it. Missing messages and type 5
 * get the notification cell. Types 1 to 4 pick the text, hi, image or GPS cell: right-side when
 * the sender is the account's person, left-side otherwise. alloc then switches off the error cell
 * and hides the ending view.
 */
package solviza.msg.adapter;

import android.content.Context;

import solviza.adapter.ReverseListDataAdapter;
import solviza.cell.ListCell;
import solviza.data.Common;
import solviza.data.ListData;
import solviza.msg.DBServer;
import solviza.msg.cell.MessageCellGPSLeft;
import solviza.msg.cell.MessageCellGPSRight;
import solviza.msg.cell.MessageCellHiLeft;
import solviza.msg.cell.MessageCellHiRight;
import solviza.msg.cell.MessageCellImageLeft;
import solviza.msg.cell.MessageCellImageRight;
import solviza.msg.cell.MessageCellNotification;
import solviza.msg.cell.MessageCellTextLeft;
import solviza.msg.cell.MessageCellTextRight;
import solviza.msg.db.Message;

public class MessageAdapter extends ReverseListDataAdapter {
	@SuppressWarnings("unchecked")
	@Override
	public Class<? extends ListCell> GetCellType(Object obj) {
		Long mID = (Long) obj;
		Message msg = DBServer.getMessage(mID);
		//type5系统消息
		if(msg==null||msg.type == 5){
			return MessageCellNotification.class;
		}
		// For example, a type 3 message whose person_id equals the account's person id yields
		// MessageCellImageRight, while from anyone else it yields MessageCellImageLeft.
		if (DBServer.getMessage(mID).person_id == Common.GetSingletonsInstance().getAccount().getPersonID()) {
			switch (msg.type) {
			case 1:
				return MessageCellTextRight.class;
			case 2:
				return MessageCellHiRight.class;
			case 3:
				return MessageCellImageRight.class;
			case 4:
				return MessageCellGPSRight.class;
			default:
				return null;
			}
		} else {
			switch (msg.type) {
			case 1:
				return MessageCellTextLeft.class;
			case 2:
				return MessageCellHiLeft.class;
			case 3:
				return MessageCellImageLeft.class;
			case 4:
				return MessageCellGPSLeft.class;
			default:
				return null;
			}
		}
	}

	public void alloc(Context ctx, ListData listData) {
		// Runs after super.alloc so these two flags override whatever the base setup left in them.
		super.alloc(ctx, listData);
		m_bHasErrorCell = false;
		m_bHideEndingView = true;
	}
}
