/*
 * Edit-mode version of the commodity form. launch() starts it with the existing commodity map and
 * is_modify set to true, the base class fills the form, and publish() turns the map into a single
 * update request. It reads the commodity id after the base onCreate has assembled the map, shows a
 * tag label in the navigation bar, and sends extra edit-only fields to the setting screen.
 */
package solviza.activity.post;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import java.io.Serializable;
import java.util.HashMap;

import solviza.data.Commodity;
import solviza.data.Common;
import solviza.view.LoadingDialog;
import solviza.view.NavigationBar;
import solviza.view.ZTagSelectView;

import util.misc.JsonUtils;
import util.misc.utils;

public class ModifyCommodityActivity extends BaseRepostCommodityActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The id is read only after super.onCreate has merged the intent and saved content; a
		// missing id becomes 0, which publish then sends.
		commodityId = JsonUtils.getLong(commodityData, "commodity_id", 0);
		((Button)findViewById(R.id.btnFinishPost)).setText(R.string.btn_edit_finish);
	}
	
	
	 /**
	  * The entity must be Serializable, because it is cast to Serializable and stored as the
	  * content extra.
	  */
	 public static final void launch(Context context,  Object entity){
		 Intent intent = new Intent();
		 intent.putExtra("content", (Serializable)entity);
		 intent.putExtra("is_modify", true);
		 intent.setClass(context, ModifyCommodityActivity.class);
		 context.startActivity(intent);
	 }
	
	@Override
	protected void onViewTouch() {
		 // Any touch on the form closes an open tag selector.
		 if (tagSelectView != null && tagSelectView.isShowing() ){
			 tagSelectView.dismiss();
		 }
	}
	
	// Shows or hides the tag selector and updates the navigation bar icon accordingly
	final  void toggleTagSelectView(){
		// Nothing happens while no selector exists; the icon switches between its selected and
		// normal forms only when a tag is set.
		if ( tagSelectView != null  ){
			if ( tagSelectView.isShowing()){
				 tagSelectView.dismiss();
				 if ( tag != null )
				   mNavigationBar.setZTagString(JsonUtils.getString(tag, "tag", ""), R.drawable.icon_location);
			 }else {
				 tagSelectView.show();
				 if ( tag != null )
					 mNavigationBar.setZTagString(JsonUtils.getString(tag, "tag", ""), R.drawable.icon_location_selected);
			 }
		 }
	}
	
	@Override
    protected void initNavigationBar(View v){
    	mNavigationBar = new NavigationBar(this, v);
    	// The tag comes from the ztag extra; without one a fixed placeholder label is shown and
    	// publish sends no tag_id.
    	tag = getIntent().getSerializableExtra("ztag");
    	if ( tag == null ){
    		mNavigationBar.setZTagString("最XX的闲置", R.drawable.icon_location);
    	} else {
    		mNavigationBar.setZTagString(JsonUtils.getString(tag, "tag", ""), R.drawable.icon_location);
    	}
    	 
    	mNavigationBar.setLeftButtonResource(R.drawable.icon_back);
    	mNavigationBar.setNavigationBarClickListener(new ModifyTagNavigationListener(this));
    }
	
	@Override
	public void onBackPressed() {
		// Back first closes an open tag selector and keeps the screen open.
		if ( tagSelectView != null && tagSelectView.isShowing() ){	
    		toggleTagSelectView();
    		return;
    	}
		super.onBackPressed();
	}
	
	@Override
	public void SetPriceClick(View v){
    	Intent  intent = new Intent();
 	    intent.setClass(this, PostSettingActivity.class);
 	    HashMap setting =(HashMap) commodityData.get("setting");
 	    if ( setting != null )
 	       intent.putExtra("setting", setting); 
 	    // These extras pass the stored purpose, bid state and deadline values so the setting
 	    // screen knows which fields may change.
 	    intent.putExtra("purpose", (Integer)commodityData.get("purpose"));
 	    intent.putExtra("modify", true);
 	    intent.putExtra("is_bided", (Boolean)commodityData.get("is_bided"));
 	    intent.putExtra("dead_line", (Long)commodityData.get("dead_line"));
 	    intent.putExtra("can_modify_deadline", (Integer)commodityData.get("can_modify_deadline"));
 	    startActivityForResult(intent, 103 );
    }
	
	 @Override
	 void updatePriceButton(){
	    	Object setting = commodityData.get("setting");
	    	Button v = (Button)findViewById(R.id.btnSetPrice);

			if ( setting != null ){
					v.setText("起始"+JsonUtils.getInteger(setting, "starting_price", 0)+"麦圈" + " 剩余"+JsonUtils.getInteger(setting, "bid_days", 0)+"天"+" "+JsonUtils.getString(setting, "limit", "")
						  );
					v.setTextColor(0xFF333333);
					v.setShadowLayer(1.0f, 0, 1.0f, 0x80FFFFFF);
			}else {
				v.setText("宝贝起始设置");
				v.setTextColor(0xFF999999);
				v.setShadowLayer(1.0f, 0, 1.0f, 0xCCFFFFFF);
			}
	 }
	
	
	@Override
	void publish(){
		
		  String name = (String)commodityData.get("name");
	      String specification = (String)commodityData.get("specification");
	      Object setting = commodityData.get("setting");
	      Object category =commodityData.get("category");
	      Object poi = commodityData.get("poi");
	      Object images = commodityData.get("images");
	      // Builds a URL whose query carries each field that is present; absent fields are left
	      // out.
	      StringBuffer api = new StringBuffer();
          api.append("/commodity/update.json?&auth_token=&commodity_id=");
          api.append(commodityId);
	      if ( name != null ){
	    	  api.append("&name=");
	    	  api.append(utils.URLEncode(name));
	      }
	      if ( category != null ){
	    	  api.append("&category_id=");
	    	  api.append(JsonUtils.getLong(category, "category_id", 0));
	      }
	      if ( poi != null ){
	    	  api.append("&poi=");
	    	  api.append(utils.URLEncode(JsonUtils.Encode(poi)));
	      }
	      if ( specification != null ){
	    	  api.append("&specification=");
	    	  api.append(utils.URLEncode(specification));
	      }
	      if ( tag != null ){
	    	  api.append("&tag_id=");
	    	  api.append(JsonUtils.getLong(tag, "id", 0));
	      }
	      if ( setting != null ){
	    	  api.append("&starting_price=");
	    	  api.append(JsonUtils.getInteger(setting, "starting_price", 0));
	    	  // bid_days is sent only when bid_days_modified is nonzero, while the flag itself is
	    	  // sent either way.
	    	  if( JsonUtils.getInteger(setting, "bid_days_modified", 0) != 0 ){
	    		  api.append("&bid_days=");
	    		  api.append(JsonUtils.getInteger(setting, "bid_days", 0));
	    	  }
	    	  api.append("&auto_republish=");
	    	  api.append(JsonUtils.getInteger(setting, "auto_republish", 0));
	    	  api.append("&support_mail=");
	    	  api.append(JsonUtils.getInteger(setting, "support_mail", 0));
	    	  api.append("&limit=");
	    	  // If the setting has no limit, the first entry of Commodity.mDistanceStrings is
	    	  // sent.
	    	  api.append(JsonUtils.getString(setting, "limit", Commodity.mDistanceStrings[0] ));
	    	  api.append("&bid_days_modified=");
	    	  api.append(JsonUtils.getInteger(setting, "bid_days_modified", 0));
	    	  api.append("&support_return=");
	    	  api.append(JsonUtils.getInteger(setting, "support_return", 0));
	      }
	      
	     // Image ids are URL-encoded and joined with an encoded comma; for example, ids a and b
	     // give images=a%2cb.
	     if ( images != null){
		      int length = JsonUtils.length(images);
		      if ( length > 0 ){
		    	 api.append("&images=");
		         for ( int i = 0; i < length; ++i ){
		        	 if ( i>0){
		        		 api.append("%2c");
		        	 }
		        	 api.append(utils.URLEncode(
		        			   JsonUtils.getString(JsonUtils.getObject(images, i), "image_id", "")
		        			   ));
		        	
		         }
		      }
	     }
	     // The share selection is appended as it is, and only when the view returns one.
	     String sns = snsView.selectSnsString();
		 if ( sns!=null ){
			    api.append("&sns_share=");
			    api.append(sns);
		 }
	      // The loading dialog is passed to ModifyCommodityResultListener along with the post
	      // request.
	      LoadingDialog dialog = LoadingDialog.createLoadingDialog(this);
		  dialog.setLoadingText("正在发布");
	      dialog.show();
	      Common.GetSingletonsInstance().mMultiTaskManager.InvokePostApi(api.toString(),  
	    							null, 
		    						new ModifyCommodityResultListener(this, dialog), 
		    						null, 
		    					    0);
	}
	
	long commodityId;
	Object tag;
	ZTagSelectView  tagSelectView;
	
}
