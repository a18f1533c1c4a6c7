/*
 * List row for one conversation, bound from a Main record: main.id is looked up as a message and
 * main.owner_id as the person shown. Binding fills the person's logo and name, a preview of the
 * message, its time, and a new-message icon when that message's sender is this person. A click
 * opens SessionActivity for the message's session and owner. When the message is missing, nothing
 * is bound and the click is not handled.
 */
package solviza.msg.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import solviza.R;
import solviza.cell.ListCell;
import solviza.msg.DBServer;
import solviza.msg.activity.SessionActivity;
import solviza.msg.db.Main;
import solviza.msg.db.Message;
import solviza.msg.db.Person;
import solviza.view.ImageDownloadView;

import util.misc.utils;
import util.parser.HyperTextUtils;

public class SessionCell extends ListCell {

    ImageDownloadView logo;
    TextView contentText, nameText, timeText;
    ImageView statusIcon;

    @Override
    public View LoadView(ViewGroup viewgroup) {
        LayoutInflater inflater = LayoutInflater.from(viewgroup.getContext());
        View view = inflater.inflate(R.layout.cell_session, null);
        logo = (ImageDownloadView) view.findViewById(R.id.cell_person_logo);
        nameText = (TextView) view.findViewById(R.id.cell_session_nameTextView);
        contentText = (TextView) view
                .findViewById(R.id.cell_session_contentTextView);
        timeText = (TextView) view.findViewById(R.id.cell_session_timeTextView);
        statusIcon = (ImageView) view.findViewById(R.id.cell_session_statusIconImageView);
        view.setTag(this);
        return view;
    }

    @Override
    public void SetData(int position, Object obj, int viewtype) {
        Main main = (Main) obj;
        Message message = DBServer.getMessage(main.id);
        Person p = DBServer.getPerson(main.owner_id);
        if (message != null) {
            // Type 1 is hypertext JSON, and types 2 to 4 show fixed labels, with [图片] meaning
            // image and [位置] meaning location. Other types leave contentText as it was.
            switch (message.type) {
            case 1:
            	HyperTextUtils.SetTextViewJson(contentText, message.content); 
                break;
            case 2:
                contentText.setText("[hi]");
                break;
            case 3:
                contentText.setText("[图片]");
                break;
            case 4:
                contentText.setText("[位置]");
                break;
            default:
                break;
            }
            // The person is not null-checked, so p must exist whenever the message does.
            logo.setImageUrl(p.logo, 2);
            // Concatenating "" makes a null name show as the text null instead of throwing.
            nameText.setText(p.name+"");
            timeText.setText(utils.convertTimestamp2String(message.time));
            // Hidden first so a reused row shows the icon only when this message qualifies.
            statusIcon.setVisibility(View.GONE);
            // The new message icon shows when the last message was sent by the row's person.
            if (message.person_id == p.id) {
                statusIcon.setVisibility(View.VISIBLE);
                statusIcon.setImageResource(R.drawable.tab_new_message_hint);;
            }
        }
    }

    @Override
    public boolean onCellClick(View view, Object obj) {
        // A missing message leaves the click unhandled, like the null check in SetData.
        Main main = (Main) obj;
        Message message = DBServer.getMessage(main.id);
        if (message == null) {
            return false;
        }
        SessionActivity.launch(view.getContext(), message.session_id,
                main.owner_id, null);
        return true;
    }

    @Override
    public boolean onCellLongClick(View view, Object obj) {
        return false;
    }
}
