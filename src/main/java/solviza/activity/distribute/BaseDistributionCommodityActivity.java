/*
 * Drives the commodity publishing form. onCreate builds one content map from the launching intent,
 * saved state and defaults. fillForm pushes that map into the views, and readInputs pulls edited
 * text back into it. Pickers for category, price setting, place and photos are started from click
 * handlers, and their results arrive in onActivityResult, which writes into the same map and
 * refreshes the matching button. DistributeClick validates the map and hands off to the abstract
 * publish, while onSaveInstanceState serializes the map so a recreated activity can restore it.
 */
package solviza.activity.distribute;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import solviza.activity.BaseActivity;
import solviza.activity.CategorySelectorActivity;
import solviza.activity.PoiSelectorActivity;
import solviza.activity.RectangleImageActivity;
import solviza.activity.post.PostSettingActivity;
import solviza.android.R;
import solviza.app.ImageUploadDialog;
import solviza.data.Common;
import solviza.view.LandscapeListView;
import solviza.view.NavigationBar;
import solviza.view.SelectSnsView;

import util.share.WXUtils;
import util.misc.CustomToast;
import util.misc.Environment;
import util.misc.JsonUtils;

public abstract class BaseDistributionCommodityActivity extends BaseActivity {


    /**
     * When true, the form edits an existing item. The title is locked, the description is not
     * prefilled and it becomes optional in DistributeClick.
     */
    boolean isModify = false;
    
    SelectSnsView snsView;

    BaseAdapter adapter;
    
    protected NavigationBar mNavigationBar;
    
    protected ArrayList<Object> mNewAddImage = null;
    
    /**
     * Holds every form value under the keys name, specification, category, setting, poi, images
     * and canceled. It is the state read by validation, publishing and state saving.
     */
    HashMap<String, Object> content = new HashMap<String, Object>();
    
    @SuppressWarnings({ "unchecked" })
	@Override
    protected void onCreate(Bundle savedInstanceState) {    	
        super.onCreate(savedInstanceState);
        setContentView(solviza.android.R.layout.activity_distribute_commodity);    
        
        WXUtils.registerApp(this);
        isModify = getIntent().getBooleanExtra("is_modify", false);
        
        snsView = (SelectSnsView) findViewById(R.id.select_sns);
        snsView.setWXEnable(true);
        snsView.bindData();
        
        View navbar = findViewById(solviza.android.R.id.navigation_bar);
        if (navbar != null) {
            initNavigationBar(navbar);
        }
                
        // Sources are applied in order, each replacing the previous one: intent content, then
        // saved instance state, then the separate poi string extra. A null map at either stage
        // becomes an empty map, so later get and put calls never run on null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
        	content = (HashMap<String, Object>)bundle.get("content");
        	if (content == null) {
        		content = new HashMap<String, Object>();
        	}
        }
        
        if (savedInstanceState != null) {
            content = (HashMap<String, Object>)savedInstanceState.get("content");
            if (content == null) {
            	content = new HashMap<String, Object>();
            }     
        }
        
        String poiString = getIntent().getStringExtra("poi");
        if (!TextUtils.isEmpty(poiString)) {
        	content.put("poi", JsonUtils.Parse(poiString));
        }
        
        // With no place from any source, the place is requested from the server, and
        // PoiLoadListener receives the reply.
        if (content.get("poi") == null) {
        	String api = "/person/commodity_poi.json?&auth_token=";
        	Common.GetSingletonsInstance().mMultiTaskManager.InvokeGetApi(api, new PoiLoadListener(this), null, 0);
        }
        
        // Defaults for a fresh form. With them the setting button shows a starting price of 0 and
        // 15 bid days, and the setting check in DistributeClick passes without the user opening
        // the setting screen.
        if (content.get("setting") == null) {
        	HashMap<String, Object> map = new HashMap<String, Object>();
        	map.put("starting_price", 0);
        	map.put("bid_days", 15);
        	map.put("limit", "任意范围可拍");
        	content.put("setting", map);
        }

        // Must run after content is final, because it reads every field to populate the views.
        fillForm();
        
        ((ScrollView)findViewById(solviza.android.R.id.scroll_form)).setOnTouchListener(new TouchHideListener(this));
        ((Button)findViewById(R.id.distribution_poi)).setOnClickListener(new ActionClickListener(this));
    }    
        
    protected void initNavigationBar(View navbar) {
        mNavigationBar = new NavigationBar(this, navbar);    
        mNavigationBar.setLeftButtonResource(R.drawable.button_navigation_bar_search);          
        mNavigationBar.setCenterResource(R.drawable.receiver_receive);
        mNavigationBar.setNavigationBarClickListener(new ResultNavigationListener(this));        
    }
    
    private void openPoiSelector() {
    	PoiSelectorActivity.launchForResult(this);
    }
    
    void closeActivity() {
    	finish();
    }

    // the place button (ActionClickListener)
    void onActionClick() {
    	openPoiSelector();
    }
        
    public void CategoryClick(View v) {
    	CategorySelectorActivity.chooseType(this, false);
    }
    
    /**
     * Checks run in a fixed order and only the first failure is shown. For example, an empty name
     * with no photos reports only the name error. The description check is skipped in modify mode.
     */
    public void DistributeClick(View v) {
    	readInputs();
    	String name = (String)content.get("name");
    	String specification = (String)content.get("specification");
    	Object setting = content.get("setting");
    	Object category = content.get("category");    	
    	Object poi = content.get("poi");
    	Object images = content.get("images");
    	int length = JsonUtils.length(images);
    	
    	if ((name == null) || name.length() == 0) {
    		CustomToast.showToast(getResources().getString(R.string.prop_name_error), false, false);
    	} else if ((!isModify) && ((specification == null) || (specification.length() == 0))) {
    		CustomToast.showToast(getResources().getString(R.string.description_error), false, false);
    	} else if (category == null) {
    		CustomToast.showToast(getResources().getString(R.string.category_error), false, false);
    	} else if (setting == null) {
    		CustomToast.showToast(getResources().getString(R.string.setting_error), false, false);
    	} else if (poi == null) {
    		CustomToast.showToast(getResources().getString(R.string.poi_error), false, false);
    	} else if (length == 0) {
    		CustomToast.showToast("还没有添加宝贝照片", false, false);
    	} else {
    		publish();
    	}
    }
    
    abstract void publish();
   
    /**
     * Request code 103 routes the returned setting to the 103 branches of onActivityResult, for
     * both OK and cancelled results.
     */
    public void SetPriceClick(View v) {
    	MobclickAgent.onEvent(this, "dis_setting_pv");
        Intent intent = new Intent();
        intent.setClass(this, PostSettingActivity.class);        
        HashMap<String, Object> map = (HashMap<String, Object>)content.get("setting");
        if (map != null) {
        	intent.putExtra("setting", map);
        }
        startActivityForResult(intent, 103); 
    }
    
    /**
     * In modify mode the title is filled but disabled and a warning is shown. The description
     * field is left empty with a hint instead of the stored text.
     */
    void fillForm() {
    	((EditText)findViewById(R.id.edit_commodity_title)).setText((String)content.get("name"));
    	if (isModify) {
    		((EditText)findViewById(R.id.edit_commodity_title)).setEnabled(false); //禁止更改宝贝名称
    		findViewById(R.id.distribute_warning).setVisibility(View.VISIBLE);
    	} 
    	if (!isModify) {
    		((EditText)findViewById(R.id.edit_commodity_specification)).setText((String)content.get("specification"));
    	} else {
    		((EditText)findViewById(R.id.edit_commodity_specification)).setHint("宝贝补充说明(选填)");
    	}
    	updatePoiButton();
    	updateCategoryButton();
    	updateSettingButton();
    	initImageList();
    }
    
    /**
     * Stores the title as typed and the description trimmed. It is called before validation and
     * before saving state, so edits made since fillForm are not lost.
     */
    void readInputs() {
    	content.put("name", ((EditText)findViewById(R.id.edit_commodity_title)).getText().toString());
    	if (isModify) {
    		content.put("specification", ((EditText)findViewById(R.id.edit_commodity_specification)).getText().toString().trim());
    	} else {
    		content.put("specification", ((EditText)findViewById(R.id.edit_commodity_specification)).getText().toString().trim());
    	}
    	
    }
    
    void updateCategoryButton() {
    	Object category = content.get("category");
    	Button btn = (Button)findViewById(R.id.distribution_category);
    	if (category != null) {
    		btn.setText(JsonUtils.getString(category, "name", null));
        	btn.setTextColor(0xff333333);
        	btn.setShadowLayer(1f, 0, 1, 0x80ffffff);
    	} else {
    		btn.setText("类别");
    		btn.setTextColor(0xff999999);
    		btn.setShadowLayer(1f, 0, 1, 0xccffffff);
    	}
    	
    }
    
    /**
     * Unlike the other update methods, this has no placeholder branch. The name is read with a
     * null default, so a missing place sets null text while keeping the filled styling.
     */
    void updatePoiButton() {
    	Object poi = content.get("poi");
    	Button btn = (Button)findViewById(R.id.distribution_poi);
    	btn.setText(JsonUtils.getString(poi, "name", null));
    	btn.setTextColor(0xff333333);
    	btn.setShadowLayer(1f, 0, 1, 0x80ffffff);
    }
    
    void updateSettingButton() {
    	Object setting = content.get("setting");
    	Button btn = (Button)findViewById(R.id.button_set_price);
    	if (setting != null) {
        	// With the defaults from onCreate, the text contains 0 as the starting price, 15 as
        	// the days and the default limit string.
        	btn.setText("起始"+JsonUtils.getInteger(setting, "starting_price", 0)+"麦圈 竞拍"+JsonUtils.getInteger(setting, "bid_days", 0)+"天 "+JsonUtils.getString(setting, "limit", ""));
        	btn.setTextColor(0xff333333);
        	btn.setShadowLayer(1f, 0, 1, 0x80ffffff);
    	} else {
    		btn.setText("宝贝起始设置");
    		btn.setTextColor(0xff999999);
    		btn.setShadowLayer(1f, 0, 1, 0xccffffff);   
    	}
    	
    }
    
    /**
     * Registers this instance's hashCode with Environment, and onDestroy cancels with the same
     * value. The adapter and its click listener are created only on the first call. Later calls
     * just invalidate the grid so it redraws from current content.
     */
    void initImageList() {
    	Environment.setEnvironment(new int[]{hashCode()});
    	findViewById(R.id.rectangle_image_list).setVisibility(View.VISIBLE);
    	if (adapter == null) {
    		LandscapeListView list = (LandscapeListView)findViewById(R.id.rectangle_image_grid);
        	adapter = new ImageGridAdapter(this); 
            list.setAdapter(adapter);
            list.setOnItemClickListener(new ImageItemClickListener(this));
    	} else {
    		adapter.notifyDataSetInvalidated();
    	}    	
    }
    
    /**
     * Caps photos at 15. With 15 already present, a toast is shown and the picker is not opened.
     * With 14 present, the picker opens.
     */
    void addImage() {
    	int length = JsonUtils.length(content.get("images"));
    	if (length >= 15) {
    		CustomToast.showToast("图片最多15张", false, false);
    		return;
    	}
    	
    	RectangleImageActivity.launch(this, false);   	
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Results are dispatched first on resultCode, then on requestCode. Any other result code
    	// is ignored.
    	switch(resultCode) {
    	case RESULT_OK:
    		if(requestCode == 102) {
    	    	Object category = data.getExtras().get("category");
    	    	content.put("category", category);
    	    	updateCategoryButton();
    		} else if(requestCode == 103) {
    			Object setting = data.getExtras().get("setting");
    			content.put("setting", setting);
    			// canceled records whether the setting screen returned OK (false) or was cancelled
    			// (true). In both cases its returned setting replaces the stored one.
    			content.put("canceled", false);
    			updateSettingButton();								
    		} else if (requestCode == 107) {
    			String poiString = data.getExtras().getString("poi");    			
    			Object poi = JsonUtils.Parse(poiString);
    			if (poi != null) {
    				content.put("poi", poi);
    				updatePoiButton();
    			}
				
    		} else if (requestCode == 110) {
        		// Takes the first bitmap from RectangleImageActivity's static result list and
        		// removes it so it is not reused. An empty list passes null to the upload dialog.
        		Bitmap bitmap = null;
                ArrayList<Bitmap> bitmaps = RectangleImageActivity.mResultBitmap;
                if (bitmaps.size() > 0)
                    bitmap = bitmaps.remove(0);
                
                ImageUploadDialog.onUsePicture(this, bitmap, 1, new ImageUploadListener(this, bitmap));
    		}
    		break;
    	case RESULT_CANCELED:
			if (requestCode == 103) {
				Object setting = data.getExtras().get("setting");
				content.put("setting", setting);
				content.put("canceled", true);
			}
			break;
    	}    	
    }
    
    /**
     * Empty hook, overridden by the subclass to close its tag selector.
     */
    protected void onViewTouch() {
    }
    

    @Override
    protected void onStart() {
        super.onStart();
    }
            
    @Override
    protected void onStop() {
        super.onStop();
    }
    
    @Override
    protected void onDestroy() {
    	// Releases the sns view and cancels the Environment registration made in initImageList
    	// before the superclass teardown.
    	snsView.releaseData();
    	snsView = null;
    	
    	Environment.Cancel(new int[]{hashCode()}); 
        super.onDestroy();
        
        if (mNewAddImage != null) {
        	mNewAddImage.clear();
        }
    }
    
    
    @Override
    protected void onRestart() {
        super.onRestart();
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {            
        super.onSaveInstanceState(outState);

    	// Reads the edit fields first, so typed text is included in the serialized map that
    	// onCreate restores.
    	readInputs();
    	
        outState.putSerializable("content", content);
    }
    
}
