/*
 * Renders a nearby-activity row. It shows the person's avatar, name, a gender and age badge, a
 * description whose content part is a clickable span, the distance and a relative time. SetData
 * stores the person's action string, person id and a parsed colour in fields, and it passes this
 * cell and the content object to the span. A tap on the row or on the avatar comes to onClick,
 * which runs the stored action through ActionManager.
 */
package solviza.cell;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import solviza.view.RoundIconView;

import util.misc.ActionManager;
import util.misc.JsonUtils;

public class NewNearbyCell  extends ListCell implements View.OnClickListener{
	RoundIconView avatar;
	TextView 		nameText,contentText,distanceText,timeText,genderBadge;
	long			personId;
	String 			action;
	@Override 
	public View LoadView(ViewGroup parent) 
	{
		LayoutInflater  inflater = LayoutInflater.from(parent.getContext());
		View view               = inflater.inflate(
				2130903143,
				null);
		 avatar		=(	RoundIconView)	view.findViewById(2131100113);
		 nameText	=(	TextView)	view.findViewById(2131099735);
		 genderBadge=(	TextView)	view.findViewById(2131100114);
		contentText=(TextView)view.findViewById(2131099966);
		distanceText=(TextView)view.findViewById(2131100085);
		timeText=(TextView)view.findViewById(2131100070);
		view.setTag(this);
		view.setOnClickListener(this);
		return view;
	}
	int color=0;
	// parses a hex RGB string such as "6ca600"
	int parseColor ( String rgbstr){
		// The text is read as base 16, so "6ca600" becomes 0x6ca600. Text that is not hexadecimal
		// throws a NumberFormatException.
		int ret = Integer.parseInt(rgbstr,16);
		return ret;
	}
	@Override
	public void SetData(int pos,Object fakeData, int arg2) {
		 Object data 		= fakeData;
		 Object contentObj 		= JsonUtils.getObject(data, "object");
		 Object person 		= JsonUtils.getObject(data, "person");
		 action=JsonUtils.getString(person, "action", "");
		 String logoUrl		= JsonUtils.getString(person, "logo", "");
		 avatar.setImageUrl(logoUrl, 1);
		 personId=JsonUtils.getLong(person, "person_id", 0);
		 avatar.setOnClickListener(this);
		 nameText.setText(JsonUtils.getString(person, "name", ""));
		 String typeDesc = JsonUtils.getString(data, "type_display", "");
		 String contentDesc=JsonUtils.getString(contentObj, "content", "");
		 SpannableString desc = new SpannableString(typeDesc+contentDesc);
		 String colorStr	= JsonUtils.getString(contentObj, "color", "6ca600");
		 // Setting the top byte makes the colour fully opaque, for example 0x6ca600 becomes
		 // 0xff6ca600.
		 color		= parseColor(colorStr)|0xff000000;
		 // The span covers only the content part. For example, typeDesc "ab" and content "xyz"
		 // give a span from 2 to 5.
		 desc.setSpan(new NearbyActionSpan(this,contentObj), typeDesc.length(), typeDesc.length()+contentDesc.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		 contentText.setText(desc);
		 // LinkMovementMethod lets the TextView pass taps to the clickable span.
		 contentText.setMovementMethod(LinkMovementMethod.getInstance());
		 distanceText.setText(JsonUtils.getString(data, "distance", "0km"));
		 timeText.setText(formatTimeAgo(JsonUtils.getLong(data, "ts", 0)));
		 genderBadge.setVisibility(View.VISIBLE);
		 // Genders 1 and 2 choose the badge background, and any other value hides the badge. The
		 // age text is still set when the badge is hidden.
		 if(JsonUtils.getInteger(person, "gender", 0)==1){
			 genderBadge.setBackgroundResource(2130837509);
		 }else if(JsonUtils.getInteger(person, "gender", 0)==2){
			 genderBadge.setBackgroundResource(2130837508);
		 }else{
			 genderBadge.setVisibility(View.GONE);
		 }
		 int age = JsonUtils.getInteger(person, "age", 0);
		 // Ages of 10 and over get five leading spaces and younger ages get six, so both leave
		 // room for the badge background.
		 if(age>9)
			 genderBadge.setText("     "+age);
		 else
			 genderBadge.setText("      "+age);
	}
	
	/**
	 * The timestamp is in seconds. For example, 90000 seconds ago gives 1 day; 7200 seconds ago
	 * gives 0 days and 2 hours; 59 seconds gives the last fallback text. A timestamp in the future
	 * makes the difference negative, which also ends in the fallback text.
	 */
	String formatTimeAgo(long ago_ts){
		long now= System.currentTimeMillis()/1000;
		long ago_seconds = now-ago_ts;
		long days= ago_seconds/86400;
		long hours= ago_seconds%86400/3600;
		long minutes = ago_seconds%3600/60;
		StringBuffer ret = new StringBuffer("");
		if(days>0)
			ret.append( days+"天之前");
		else if(hours>0)
			ret.append( hours+"小时之前");
		else if(minutes>0)
			ret.append(minutes+"分钟之前");
		else
			ret.append("刚刚");
		return ret.toString();		
	}
	
	@Override
	public boolean onCellClick(View view, Object oData) {
		return false;
	}

	@Override
	public boolean onCellLongClick(View view, Object oData) {
		return false;
	}
	@Override
	public void onClick(View v) {
		// The row and the avatar both come here, so either one runs the action stored by the last
		// SetData.
		ActionManager.doAction(v.getContext(), action);
	}

}
