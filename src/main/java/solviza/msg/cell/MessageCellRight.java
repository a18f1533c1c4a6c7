/*
 * Base for the cells of the account's own messages. A subclass inflates the layout, and this class
 * finds the avatar, content, status and time views and binds a message id to them. Binding shows
 * the status code next to the content and makes the avatar open the sender's profile. Unlike
 * MessageCellLeft, it does not mark the message read.
 */
package solviza.msg.cell;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import solviza.R;
import solviza.activity.person.PersonActivity;
import solviza.cell.ListCell;
import solviza.msg.DBServer;
import solviza.msg.db.Message;
import solviza.msg.db.Person;
import solviza.msg.view.MessageContentView;
import solviza.msg.view.MessageStatusView;
import solviza.view.ImageDownloadView;

import util.misc.utils;

public abstract class MessageCellRight extends ListCell implements
        View.OnClickListener {
    protected ImageDownloadView mLogo;
    protected MessageContentView mContent;
    protected MessageStatusView mStatu;
    protected TextView mMsgTime;
    
    private long personId;

    protected abstract View loadContentView(ViewGroup parent);

    @Override
    public View LoadView(ViewGroup viewgroup) {
        View view = loadContentView(viewgroup);
        mLogo = (ImageDownloadView) view.findViewById(R.id.cell_person_logo);
        mContent = (MessageContentView) view.findViewById(R.id.cell_msgih_content);
        mStatu = (MessageStatusView) view.findViewById(R.id.cell_msgih_status);
		mMsgTime = (TextView) view.findViewById(R.id.cell_msgtime_text);
        view.setTag(this);
        return view;
    }

    @Override
    public void SetData(int position, Object obj, int viewtype) {
        long longID = (Long) obj;
        // Precondition: the message and its person exist; a null from DBServer throws
        // NullPointerException.
        Message msg = DBServer.getMessage(longID);
        Person person = DBServer.getPerson(msg.person_id);
        mLogo.setImageUrl(person.logo, 2);
        mContent.setContent(msg.type, msg.content);
        mStatu.setStatu(msg.status, longID);
        // Reset for reused views before deciding whether this row shows a time.
        mMsgTime.setVisibility(View.GONE);
    	Message mLastMessage = DBServer.getMessage(msg.mLastID);

    	// The label shows when mLastID is 0, when the previous message is missing, or when more
    	// than 300 time units have passed. For example, times 500 and 900 give 400, so it shows.
    	if((mLastMessage != null && msg.time - mLastMessage.time > 300) 
    			|| mLastMessage == null || msg.mLastID == 0){
			mMsgTime.setVisibility(View.VISIBLE);
			mMsgTime.setText(utils.tiem2MessageStr(msg.time));
    	}
    	
    	personId = msg.person_id;
    	mLogo.setOnClickListener(this);
    }

	@Override
	public void onClick(View v) {
		if (v == mLogo) {
			PersonActivity.launch(v.getContext(), personId);
		}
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
