/*
 * Binds a comment row showing the author's avatar and name, the "say" content as rich text with
 * clickable links, and a formatted timestamp. The cell listens to both the avatar and the reply
 * button. An avatar tap opens PersonActivity for the person id saved in SetData. A reply tap sends
 * the type "评论回复" and the author object to mListener.onItemClick with index -1. Both values come
 * from the last SetData call. off picks one of two backgrounds.
 */
package solviza.cell;

import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Dictionary;
import java.util.Hashtable;

import solviza.activity.person.PersonActivity;
import solviza.view.ImageDownloadView;

import util.misc.JsonUtils;
import util.misc.utils;
import util.parser.HyperTextUtils;

public class DiscussionCell extends ListCell implements View.OnClickListener
{
	TextView nameView, contentView;
	ImageDownloadView avatarView;
	TextView timeView;
	View replyButton;
	View backgroundView;
	long personId;
	
	@Override
	public View LoadView(ViewGroup parent)
	{
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View view = inflater.inflate(2130903115, null);
		this.nameView = (TextView)view.findViewById(2131099797);
		this.contentView = (TextView)view.findViewById(2131100028);
		// LinkMovementMethod lets link spans in the content text react to taps.
		this.contentView.setMovementMethod(LinkMovementMethod.getInstance());

		this.timeView = (TextView)view.findViewById(2131100029);

		this.avatarView = (ImageDownloadView)view.findViewById(2131100232);
		// The avatar and the reply button share this cell as listener, and onClick tells them
		// apart by identity.
		this.avatarView.setOnClickListener(this);
		
		this.backgroundView = view.findViewById(2131100026);
		this.replyButton = view.findViewById(2131100030);
		this.replyButton.setOnClickListener(this);
		
		view.setTag(this);
		return view;
	}
	
	@Override
	public void SetData(int position, Object data, int off)
	{
		Object person = JsonUtils.getObject(data, "person");
		// Saved for onClick, which runs later with only the view; 0 is the fallback when no
		// "person_id" is read.
		this.personId = JsonUtils.getLong(person, "person_id", 0);
		this.avatarView.setImageUrl(JsonUtils.getString(person, "logo", null), 2);
		this.nameView.setText(JsonUtils.getString(person, "name", null));
		
		Object say = JsonUtils.getObject(data, "say");
		HyperTextUtils.SetTextViewJson(this.contentView, say);
		this.timeView.setText(utils.convertTimestamp2String(JsonUtils.getLong(data, "time", 0)));
		
		// Hashtable rejects null values, so "value" is put only when a person object exists.
		// Otherwise a reply tap reads null for it.
		Dictionary<String, Object> modData = new Hashtable<String, Object>();
		modData.put("type", "评论回复");
		if(person != null) modData.put("value", person);
		this.replyButton.setTag(modData);
		// off 1 or 2 uses one background and off 0 or 3 the other; any other value leaves the
		// background unchanged.
		if(off == 1 || off == 2)
		{
			this.backgroundView.setBackgroundResource(2130838855);
		}
		else if(off == 0 || off == 3)
		{
			this.backgroundView.setBackgroundResource(2130838851);
		}
	}

	@Override
	public boolean onCellClick(View v, Object data)
	{
		return false;
	}

	@Override
	public boolean onCellLongClick(View v, Object data)
	{
		return false;
	}
	
	@Override
	public void onClick(View v)
	{
		if(v == this.avatarView)
		{
			PersonActivity.launch(v.getContext(), this.personId);
		}
		else if(v == this.replyButton)
		{
			// The cast relies on SetData having stored this Hashtable as the reply button's tag.
			Hashtable<String, Object> tag = (Hashtable<String, Object>)v.getTag();
			String type = (String)tag.get("type");
			Object value = tag.get("value");
			
			mListener.onItemClick(type, -1, value);
		}
	}
}
