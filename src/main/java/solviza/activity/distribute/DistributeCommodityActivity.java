/*
 * Concrete publish screen for a new item, built on the base form. It adds draft persistence: the
 * content map is JSON-encoded into default shared preferences under distribute_draft when the user
 * presses back, and read by each launch overload. It also adds a tag selector whose chosen tag is
 * sent as tag_id, and a publish that builds the add request's query string and posts it. The back
 * key first closes an open tag selector, and otherwise saves the draft and finishes.
 */
package solviza.activity.distribute;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;

import solviza.MyApplication;
import solviza.activity.RectangleImageActivity;
import solviza.android.R;
import solviza.data.Commodity;
import solviza.data.Common;
import solviza.view.LoadingDialog;
import solviza.view.NavigationBar;
import solviza.view.ZTagSelectView;

import util.misc.CustomToast;
import util.misc.JsonUtils;
import util.misc.utils;

public class DistributeCommodityActivity extends BaseDistributionCommodityActivity {
	
	/**
	 * Tag taken from the ztag intent extra in initNavigationBar. When it is null, no tag_id is
	 * sent and the navigation bar shows placeholder text.
	 */
	Object ztag;
	ZTagSelectView tagSelector;
    
    // Saves the current input as a draft (or clears the draft if nothing was entered) and closes
    private void saveDraftAndFinish() {
    	readInputs();
    	String name = (String)content.get("name");
    	// Reads "specification", the key under which the form stores the entered description.
    	String specification = (String)content.get("specification");
    	Object setting = content.get("setting");
    	Object category = content.get("category");
    	Object poi = content.get("poi");    	
    	Object images = content.get("images");
    	// The draft is removed only when every field is empty. Any single value, such as one photo
    	// or a default setting, keeps the whole map.
    	if ((poi == null) && (((name == null) || (name.length() <= 0)) && ((specification == null) || (specification.length() <= 0)) &&
    			(setting == null) && (category == null) && (JsonUtils.length(images) <= 0))) {    		
    		PreferenceManager.getDefaultSharedPreferences(MyApplication.mInstance).edit().remove("distribute_draft").commit();
    		finish();
    	} else {
    		String json = JsonUtils.Encode(content);
    		PreferenceManager.getDefaultSharedPreferences(MyApplication.mInstance).edit().putString("distribute_draft", json).commit();
    		finish();
    	}    	
    }
    
    final void initTagSelector() {
    	tagSelector = new ZTagSelectView((RelativeLayout)findViewById(R.id.ztag_list));
        tagSelector.setOnSelectListener(new TagSelectListener(this));    
    }
    
    /**
     * Flips the selector's visibility. When a tag is set, it also swaps the navigation bar arrow
     * icon to match the new state.
     */
    final void toggleTagSelector() {
    	if (tagSelector != null) {
    		if (tagSelector.isShowing()) {
    			tagSelector.dismiss();
    			if (ztag != null) {
    				mNavigationBar.setZTagString(JsonUtils.getString(ztag, "tag", ""), R.drawable.button_hot_black_up);
    			}
    		} else {
    			tagSelector.show();
    			if (ztag != null) {
    				mNavigationBar.setZTagString(JsonUtils.getString(ztag, "tag", ""), R.drawable.button_hot_black_down);
    			}
    		}
    	}
    }
    
    /**
     * If the draft already has photos, the form opens directly. Otherwise a dialog first offers
     * two photo sources, and DistributeTypeDialogListener handles the choice together with the
     * draft and preferences.
     */
    public static void launch(Activity act) {
    	SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(MyApplication.mInstance);
    	Object draft = JsonUtils.Parse(pref.getString("distribute_draft", null));
    	int length = JsonUtils.length(JsonUtils.getObject(draft, "images"));
    	if (length > 0) {
    		Intent intent = new Intent(act, DistributeCommodityActivity.class);
	        if (draft != null) {
	        	intent.putExtra("content", (Serializable)draft);
	        }
	        // The saved poi string is passed separately, and the base onCreate lets it override
	        // any place stored in the draft.
	        intent.putExtra("poi", pref.getString("poi", ""));
	        act.startActivity(intent);
    	} else {
    		AlertDialog.Builder builder = new AlertDialog.Builder(act);
            builder.setTitle("添加宝贝照片");            

            DialogInterface.OnClickListener listener = new DistributeTypeDialogListener(act, draft, pref);
            builder.setItems(new String[]{"拍照", "选择手机中的照片"}, listener)
               .setNegativeButton(R.string.ok_cancel, new CancelDialogListener()).show();
    	}
    	
    }
    
    public static void launch(Context context) {
    	SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(MyApplication.mInstance);
    	Object draft = JsonUtils.Parse(pref.getString("distribute_draft", null));
        Intent intent = new Intent(context, DistributeCommodityActivity.class);
        if (draft != null) {
        	intent.putExtra("content", (Serializable)draft);
        }
        intent.putExtra("poi", pref.getString("poi", ""));
        context.startActivity(intent);
    }
    
    /**
     * Same as the Context overload, plus a preselected tag that initNavigationBar reads back.
     */
    public static void launch(Context context, Object ztag) {
    	SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(MyApplication.mInstance);
    	Object draft = JsonUtils.Parse(pref.getString("distribute_draft", null));
        Intent intent = new Intent(context, DistributeCommodityActivity.class);
        if (draft != null) {
        	intent.putExtra("content", (Serializable)draft);
        }
        intent.putExtra("poi", pref.getString("poi", ""));
        intent.putExtra("ztag", (Serializable)ztag);
        context.startActivity(intent);
    }
    
    /**
     * Runs only after DistributeClick has passed, so readInputs has just stored name and
     * specification.
     */
    @Override
    void publish() {
    	String name = ((String)content.get("name")).trim();
    	String specification = ((String)content.get("specification")).trim();
    	Object setting = content.get("setting");
    	Object category = content.get("category");    	
    	Object poi = content.get("poi");
    	Object images = content.get("images");    	
    	
    	StringBuffer formString = new StringBuffer();
    	formString.append("/commodity/add.json?&auth_token=");

    	if (name != null) {
    		formString.append("&name=");        		
    		formString.append(utils.URLEncode(name));                		
    	}

    	if (category != null) {
    		formString.append("&category_id=");
    		formString.append(JsonUtils.getLong(category, "category_id", 0L));
    	}

    	if (poi != null) {
    		formString.append("&poi=");
    		formString.append(utils.URLEncode(JsonUtils.Encode(poi)));
    	}

    	if (specification != null) {
    		formString.append("&specification=");
    		formString.append(utils.URLEncode(specification));
    	}
    	
    	if (ztag != null) {
    		formString.append("&tag_id=");
    		formString.append(JsonUtils.getLong(ztag, "id", 0L));
    	}

		JsonUtils.getInteger(setting, "starting_price", 0);
    	// Missing setting keys fall back to fixed defaults: auto_republish 1, support_mail 2,
    	// support_return 1, and the first entry of Commodity.mDistanceStrings for limit.
    	if (setting != null) {
    		formString.append("&starting_price=");
    		formString.append(JsonUtils.getInteger(setting, "starting_price", 0));                		
    		formString.append("&bid_days=");
    		formString.append(JsonUtils.getInteger(setting, "bid_days", 0));                		
    		formString.append("&auto_republish=");
    		formString.append(JsonUtils.getInteger(setting, "auto_republish", 1));                		                		                		
    		formString.append("&support_mail=");
    		formString.append(JsonUtils.getInteger(setting, "support_mail", 2));
    		formString.append("&limit=");
    		formString.append(JsonUtils.getString(setting, "limit", Commodity.mDistanceStrings[0]));   	
    		formString.append("&support_return=");
    		formString.append(JsonUtils.getInteger(setting, "support_return", 1));    		
    	}

    	// Image ids are URL-encoded and joined with %2c, the encoded comma. Two images with ids a
    	// and b give &images=a%2cb.
    	if (images != null) {
    		int length = JsonUtils.length(images);
    		if (length > 0) {
    			formString.append("&images=");
    			for (int i = 0; i < length; i++) {
    				if (i > 0) {
    					formString.append("%2c");
    				}
        			Object image = JsonUtils.getObject(images, i);
        			formString.append(utils.URLEncode(JsonUtils.getString(image, "image_id", "")));
        		}
    			
    			// A null result from the sns view leaves sns_share out of the request.
    			String sns_name = snsView.selectSnsString();
    	    	if (sns_name != null) {
    	    		formString.append("&sns_share=");
    	    		formString.append(sns_name);
    	    	}
    	    	
                // The request is posted only when at least one image exists. The loading dialog
                // and the trimmed name go to PublishResultListener, which handles the reply.
                LoadingDialog loadingDialog = LoadingDialog.createLoadingDialog(this);        
                loadingDialog.setLoadingText("正在发布");
                loadingDialog.show();
                Common.GetSingletonsInstance().mMultiTaskManager.InvokePostApi(formString.toString(), null, 
                		new PublishResultListener(this, loadingDialog, name),
                		null, 0);
    		}else {
    			CustomToast.showToast("还没有添加宝贝照片", false, false);
    		}
    	} else {
			CustomToast.showToast("还没有添加宝贝照片", false, false);
		}    	
    }
	
    @Override
    protected void initNavigationBar(View navbar) {
        mNavigationBar = new NavigationBar(this, navbar);    
        mNavigationBar.setLeftButtonResource(R.drawable.button_navigation_bar_search);  
        // Read here because the base onCreate calls this before fillForm. If the layout has no
        // navigation bar, this method never runs and ztag stays null.
        ztag = getIntent().getSerializableExtra("ztag");
        if (ztag == null) {        	
        	mNavigationBar.setZTagString("最XX的闲置", R.drawable.button_hot_black_up);
        } else {        	
        	mNavigationBar.setZTagString(JsonUtils.getString(ztag, "tag", ""), R.drawable.button_hot_black_up);
        }        
        mNavigationBar.setNavigationBarClickListener(new DistributeNavigationListener(this));        
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // A positive type extra opens the album or camera picker as soon as the form is created.
        int type = getIntent().getIntExtra("type", 0);
        if (type > 0) {
        	RectangleImageActivity.launchFromAlbumOrCamera(this, type);
        }
    }
    
    @Override
    protected void onResume() {
    	MobclickAgent.onEvent(this, "dis_pv");
        super.onResume();
        // Created once, on the first resume after the layout has been set.
        if (tagSelector == null) {
        	initTagSelector();
        }
    }
    
    @Override
    protected void onViewTouch() {
    	if (tagSelector != null) {
    		if ((tagSelector != null) && tagSelector.isShowing()) {
    			tagSelector.dismiss();
    		}
    	}    	
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (tagSelector != null) {
        	tagSelector.destroy();
        }
    }
    

    @Override
    protected void onStart() {
        super.onStart();
    }
            

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {            
        // Back is consumed in both branches, and other keys fall through to the default handling.
        switch(keyCode) {
            case KeyEvent.KEYCODE_BACK:
            	if ((tagSelector != null) && tagSelector.isShowing()) {
                    toggleTagSelector();
                } else {
                	saveDraftAndFinish();
                }
                break;
            default:
            	return super.onKeyDown(keyCode, event);
        }
        return true;
    }
          
	
}
