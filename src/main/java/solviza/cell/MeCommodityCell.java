/*
 * Extends the nearby-commodity row for the user's own commodity lists. It first lets the base
 * class fill the row, then resets the poi section, tag and footer. It then asks the adapter
 * listener for a mode and adjusts those views for that mode. It reads the associated person's name
 * and id, the bid count, the appeal status, the star rating and to_user_id from the item. An
 * unlisted mode keeps the reset state.
 */
package solviza.cell;

import android.text.TextUtils;
import android.view.View;

import solviza.data.Common;

import util.misc.JsonUtils;

public class MeCommodityCell  extends CommodityNearbyCell{
	public MeCommodityCell() 
	{
	}
	
	@Override
	public void SetData(int position,Object oData,int maxPosition) {
		super.SetData(position, oData, maxPosition);
		// This reset runs before the switch, so a mode that never touches a view leaves it in the
		// reset state.
		poiSection		.setVisibility(View.GONE);
		tagView			.setVisibility(View.GONE);
		footerView		.setVisibility(View.VISIBLE);
		// The mode comes from the listener as an Integer, so a null answer would throw a
		// NullPointerException when unboxed.
		int mode = (Integer)mListener.Ask("type",null);
		Object causerPerson	= JsonUtils.getObject(oData, "assoc_person");
		String name 		= JsonUtils.getString(causerPerson, "name", "");
		int causerPerestId	= JsonUtils.getInteger(causerPerson, "person_id", 0);
		// The default of -1 means an item without appeal_status never shows the appeal section in
		// modes 4, 9, 12, 14 and 15.
		int appealStatus	= JsonUtils.getInteger(oData, "appeal_status", -1);
		int resId=0;
		String appealText="";
		switch(mode){
		case 1:
			poiSection		.setVisibility(View.VISIBLE);
			// The check has three outcomes: zero bids, the associated person is the logged-in
			// account, or some other person, whose name is shown.
			if(0==JsonUtils.getInteger(oData, "bid_num", 0))
			{
				poiLabel	.setText("无人竞拍");
				poiIcon		.setImageResource(2130837695);
			}else if(causerPerestId ==(Common.GetSingletonsInstance().getAccount()).getPersonID()){
				poiLabel	.setText("我是最高价");
				poiIcon		.setImageResource(2130839099);
			}else{
				poiLabel	.setText(name+" 出价最高");
				poiIcon		.setImageResource(2130837695);
			}
			break;
		case 2:
			// Only modes 2, 6, 7 and 8 always hide the footer; mode 5 hides it only when there are
			// bids.
			footerView		.setVisibility(View.GONE);
			poiSection		.setVisibility(View.VISIBLE);
			if(!TextUtils.isEmpty(name)){
				poiLabel	.setText("由 "+name+" 拍得");
			}else{				
				poiLabel	.setText("无人拍得");
			}
			break;
		case 3:
			poiSection		.setVisibility(View.VISIBLE);
			if(0==JsonUtils.getInteger(oData, "bid_num", 0))
			{
				poiLabel	.setText("无人竞拍");
				poiIcon		.setImageResource(2130837695);
			}else if(causerPerestId ==(Common.GetSingletonsInstance().getAccount()).getPersonID()){
				poiLabel	.setText("我是最高价");
				poiIcon		.setImageResource(2130839099);
			}else{
				poiLabel	.setText(name+" 出价最高");
				poiIcon		.setImageResource(2130837695);
			}
			break;
		// Modes 12, 14 and 15 set the same tag text and differ only in the iconView resource.
		// Modes 4 and 9 use a second, shared tag text.
		case 12:
			resId =2130837695;
			deadlineView	.setVisibility(View.GONE);
			iconView		.setImageResource(resId);
			tagView			.setVisibility(View.VISIBLE);
			tagView.setText("由 "+name+" 拍得");
			
			if(appealStatus>0){
				poiSection		.setVisibility(View.VISIBLE);
				poiIcon		.setImageResource(2130838911);		
				// Statuses 1, 2 and 3 each map to their own text. Any other positive status still
				// shows the section, with an empty label.
				if(appealStatus==1)
					appealText= "申诉中";
				else if(appealStatus==2)
					appealText= "申诉成功";
				else if(appealStatus==3)
					appealText="申诉失败";
				poiLabel			.setText(appealText);
			}
			break;
		case 4:
			resId =2130839131;
			deadlineView	.setVisibility(View.GONE);
			iconView		.setImageResource(resId);
			tagView			.setVisibility(View.VISIBLE);
			tagView.setText("由 "+name+" 发布");
			if(appealStatus>0){
				poiSection		.setVisibility(View.VISIBLE);
				poiIcon		.setImageResource(2130838911);		
				if(appealStatus==1)
					appealText= "申诉中";
				else if(appealStatus==2)
					appealText= "申诉成功";
				else if(appealStatus==3)
					appealText="申诉失败";
				poiLabel			.setText(appealText);
			}
			break;
		case 9:
			resId =2130839131;
			deadlineView	.setVisibility(View.GONE);
			iconView		.setImageResource(resId);
			tagView			.setVisibility(View.VISIBLE);
			tagView.setText("由 "+name+" 发布");
			
			if(appealStatus>0){
				poiSection		.setVisibility(View.VISIBLE);
				poiIcon		.setImageResource(2130838911);		
				if(appealStatus==1)
					appealText= "申诉中";
				else if(appealStatus==2)
					appealText= "申诉成功";
				else if(appealStatus==3)
					appealText="申诉失败";
				poiLabel			.setText(appealText);
			}
			break;
		case 5:
			poiSection		.setVisibility(View.VISIBLE);
			poiIcon		.setImageResource(2130837695);		
			if(0== JsonUtils.getInteger(oData, "bid_num", 0)) {
				poiLabel.setText("无人竞拍");
			}else{
				// The footer is hidden only in this branch, so rows with zero bids keep the footer
				// shown by the reset.
				poiLabel.setText("由 "+name+" 拍得");
				footerView		.setVisibility(View.GONE);
			}
			break;
		case 11:
			poiSection		.setVisibility(View.VISIBLE);
			poiIcon		.setImageResource(2130837695);		
			if(0== JsonUtils.getInteger(oData, "bid_num", 0)) {
				poiLabel.setText("无人竞拍");
			}else{
				poiLabel.setText(name+ " 出价最高");
			}
			break;
		case 7:
		case 8: 
			footerView		.setVisibility(View.GONE);
			poiSection		.setVisibility(View.VISIBLE);
			String poiText="";
			// A missing star defaults to -2, which matches no branch. resId then stays 0 and the
			// label ends with an empty score.
			int star = JsonUtils.getInteger(oData, "star", -2);
			 resId=0;
			if(star ==-1){
				resId=2130839240;
				poiText="-1分";
			}else if(star ==0){
				resId=2130839239;
				poiText="0分";
			}else if(star ==1){
				resId=2130839238;
				poiText="+1分";
			}
			poiIcon		.setImageResource(resId);
			poiLabel	.setText(name+"评"+poiText);			
			break;
		case 14:
		case 15:
			resId =2130839131;
			deadlineView	.setVisibility(View.GONE);
			iconView		.setImageResource(resId);
			tagView			.setVisibility(View.VISIBLE);
			tagView.setText("由 "+name+" 拍得");
			
			if(appealStatus>0){
				poiSection		.setVisibility(View.VISIBLE);
				poiIcon		.setImageResource(2130838911);		
				if(appealStatus==1)
					appealText= "申诉中";
				else if(appealStatus==2)
					appealText= "申诉成功";
				else if(appealStatus==3)
					appealText="申诉失败";
				poiLabel			.setText(appealText);
			}
			break;
		case 6:
			footerView		.setVisibility(View.GONE);
			poiSection		.setVisibility(View.VISIBLE);
			// The label depends on whether to_user_id equals the logged-in account's person id.
			if(JsonUtils.getInteger(oData, "to_user_id", 0)==Common.GetSingletonsInstance().getAccount().getPersonID() )
			{
				poiIcon		.setImageResource(2130839131);		
				poiLabel	.setText("由 "+name+ " 发布");
			}else{
				poiIcon		.setImageResource(2130837695);		
				poiLabel	.setText("由" +name + " 拍得");
			}
			break;
		default:
			break;
		}
	}

}
