/*
 * Image message cell for the right side. It inflates its layout, finds the avatar, image and
 * status views, and on bind shows the sender's logo, the message image and its status. Clicks and
 * long clicks return false, so they are not consumed here.
 */
package solviza.msg.cell;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import solviza.R;
import solviza.cell.ListCell;
import solviza.msg.DBServer;
import solviza.msg.db.Message;
import solviza.msg.db.Person;
import solviza.msg.view.MessageImageView;
import solviza.msg.view.MessageStatusView;
import solviza.view.ImageDownloadView;

import util.misc.JsonUtils;

public class ImageRight extends ListCell {
	protected ImageDownloadView mLogo;
	protected MessageImageView mContent;
	protected MessageStatusView mStatu;

	@Override
	public View LoadView(ViewGroup viewgroup) {
		LayoutInflater inflater = LayoutInflater.from(viewgroup.getContext());
		View view = inflater.inflate(2130903131, null);
		mLogo = (ImageDownloadView) view.findViewById(R.id.cell_person_logo);
		mContent = (MessageImageView) view.findViewById(R.id.cell_msgih_content);
		mStatu = (MessageStatusView) view.findViewById(R.id.cell_msgih_status);
		view.setTag(this);
		return view;
	}

	@Override
	public void SetData(int position, Object obj, int viewtype) {
		long longID = (Long) obj;
		Message msg = DBServer.getMessage(longID);
		// Precondition: both the message and its person exist; either being null throws
		// NullPointerException.
		Person person = DBServer.getPerson(msg.person_id);
		mLogo.setImageUrl(person.logo, 2);
		// The local path wins when it is non-empty. For example, content with only "url":"u" shows
		// u, and content with neither key gives an empty path.
		String strLocal = JsonUtils.getString(msg.content, "local", "");
		String strPath;
		if (TextUtils.isEmpty(strLocal)) {
			strPath = JsonUtils.getString(msg.content, "url", "");
		} else {
			strPath = strLocal;
		}
		mContent.setImageUrl(strPath, 3);
		mStatu.setStatu(msg.status, longID);
	}

	@Override
	public boolean onCellClick(View view, Object obj) {
		return false;
	}

	@Override
	public boolean onCellLongClick(View view, Object obj) {
		return false;
	}
}
