/*
 * Base screen for posting or editing a commodity. The whole form lives in one commodityData map:
 * bindViews fills the views from it, readFormInput copies the text fields back into it, and
 * onActivityResult stores what the category, setting, place and image screens return. The map
 * starts from the "content" intent extra, is replaced by the saved copy when the activity is
 * recreated, and is saved again in onSaveInstanceState. DistributeClick checks the required fields
 * in a fixed order and calls the subclass's publish() only when all of them pass.
 */
package solviza.activity.post;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import solviza.activity.BaseActivity;
import solviza.activity.CategorySelectorActivity;
import solviza.activity.PoiSelectorActivity;
import solviza.activity.RectangleImageActivity;
import solviza.app.ImageUploadDialog;
import solviza.data.Common;
import solviza.view.LandscapeListView;
import solviza.view.NavigationBar;
import solviza.view.SelectSnsView;
import solviza.view.StaticMapView;

import util.share.WXUtils;
import util.misc.CustomToast;
import util.misc.Environment;
import util.misc.JsonUtils;

/**
 * Subclasses implement publish() and may override onViewTouch, initNavigationBar and
 * updatePriceButton; the is_modify extra switches the form between new-post and edit behaviour.
 */
public abstract class BaseRepostCommodityActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base_post_commodity);
		WXUtils.registerApp(this);
		// isModify must be set before bindViews runs, because bindViews uses it to lock the name
		// field and change the description box.
		isModify = getIntent().getBooleanExtra("is_modify", false);
		snsView = (SelectSnsView)findViewById(R.id.snsView);
		snsView.setWXEnable(true);
		snsView.bindData();
		 View nbView = findViewById(R.id.Navigation_bar);
         if ( nbView != null ){
        	 initNavigationBar(nbView);
         }
		
		// The intent's "content" map seeds the form; if extras exist but carry no content, an
		// empty map is used instead.
		Bundle extras = getIntent().getExtras();
		if ( extras != null ){
			commodityData = (HashMap )extras.get("content");
			if ( commodityData == null )
				commodityData = new HashMap();
		}
		
		 // A saved bundle overrides the intent content, so edits made before the activity was
		 // recreated are kept; onSaveInstanceState writes it under the same key.
		 if (savedInstanceState != null) {
			 commodityData = (HashMap )savedInstanceState.get("content");
			 if ( commodityData == null )
				 commodityData = new HashMap();
	        }
		 
		 // A poi extra arrives as a JSON string and replaces any place in the content, so it is
		 // applied after both sources above.
		 String poi = getIntent().getStringExtra("poi");
		 if ( !TextUtils.isEmpty(poi)){
			 commodityData.put("poi", JsonUtils.Parse(poi) );
		 }
		 // Starts a background fetch of commodity places with a PoiCacheListener bound to this
		 // activity; nothing here waits for the result.
		 Common.GetSingletonsInstance().mMultiTaskManager.InvokeGetApi("/person/commodity_poi.json?&auth_token=", new PoiCacheListener(this), null, 0);

		 // bindViews needs commodityData fully assembled, so it runs only after the intent, saved
		 // state and poi have been merged.
		 bindViews();
		 final ScrollView view = (ScrollView) findViewById(R.id.main_skroll);
		 // Each touch on the scroll view calls the onViewTouch hook and returns false, so the
		 // scroll view still handles the touch itself.
		 view.setOnTouchListener(new OnTouchListener() {
		 	
		 	 @Override
		 	 public boolean onTouch(View v, MotionEvent event) {
		 		onViewTouch();
		 	 	return false;
		 	 }
		 });
		 
		 ((Button)findViewById(2131099911)).setOnClickListener(new ActivityButtonClickListener(this));
		 findViewById(2131099913).setOnClickListener(new ImageClickListener(this));
	}
	
	
	@Override
    protected void onStart() {
        super.onStart();
        
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Text fields are copied into the map first, because the typed name and description exist
        // only in the EditTexts until then.
        readFormInput();
        outState.putSerializable("content", commodityData );
    }
    @Override
    protected void onDestroy() {
        snsView.releaseData();
        snsView = null;
        // Cancels work registered under this activity's hashCode, the same key that updatePoiView
        // and updateImageList pass to Environment.setEnvironment.
        Environment.Cancel(new int[] { this.hashCode() });
        super.onDestroy();
        if (mNewAddImage != null) {
            mNewAddImage.clear();
        }
        
        StaticMapView mapView = (StaticMapView)findViewById(R.id.imageMapView);
        mapView.recycle();
    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }
    
    /**
     * Hook run on every touch of the main scroll view; it does nothing in this class.
     */
    protected void onViewTouch(){
    	
    }
      
   void launchPoiSelector(){
	   PoiSelectorActivity.launchForResult(this);
   }
   
   void closePage(){
	   this.finish();
   }

   // the place button (ActivityButtonClickListener)
   void handleButtonClick(){
	   launchPoiSelector();
   }
   
    public void CategoryClick(View v ) {
    	
    	CategorySelectorActivity.chooseType(this, false);
    }
    
    /**
     * Shows a toast for the first missing item, checked in this order: name, description (new
     * posts only), category, setting, place, and then at least one image. For example, an edit
     * with a name, category, setting and place but no images stops at the image toast.
     */
    public void DistributeClick(View v){
    		
    	
    	readFormInput();
    	String name = (String)commodityData.get("name");
        String specification = (String)commodityData.get("specification");
        Object setting = commodityData.get("setting");
        Object category =commodityData.get("category");
        Object poi = commodityData.get("poi");
        int images = JsonUtils.length(commodityData.get("images"));
        if ( name == null || name.length() == 0 ){
        	CustomToast.showToast(getResources().getString(R.string.tip_input_name), false, false);
        } else if ( !isModify && (specification == null || specification.length() == 0) ){
        	CustomToast.showToast(getResources().getString(R.string.tip_input_specification), false, false);
        } else if ( category == null ){
        	CustomToast.showToast(getResources().getString(R.string.tip_input_category), false, false);
        } else if ( setting == null ){
        	CustomToast.showToast(getResources().getString(R.string.tip_input_setting), false, false);
        } else if ( poi == null ){
        	CustomToast.showToast(getResources().getString(R.string.tip_input_poi), false, false);
        } else if ( images == 0 ) {
        	CustomToast.showToast("还没有添加宝贝照片", false, false);
        } else {
        	publish();
        }
    }
    
    /**
     * Opens the setting screen with request code 103, passing the current setting if there is one;
     * onActivityResult handles that code in both its OK and cancelled branches.
     */
    public void SetPriceClick(View v){
    	MobclickAgent.onEvent(this, "dis_setting_pv");
    	Intent  intent = new Intent();
 	    intent.setClass(this, PostSettingActivity.class);
 	    HashMap setting =(HashMap) commodityData.get("setting");
 	    if ( setting != null )
 	       intent.putExtra("setting", setting); 
 	    startActivityForResult(intent, 103 );
    }
    
    void bindViews(){
    	 ((EditText)findViewById(R.id.editName)).setText((String)commodityData.get("name"));
    	 // In edit mode the name cannot be changed and a tip is shown; the description box starts
    	 // empty with a hint instead of the stored specification.
    	 if (isModify ){
             ((EditText)findViewById(R.id.editName)).setEnabled(false);
             findViewById(R.id.tipModifyText).setVisibility(View.VISIBLE);
    	 }
         
         if ( isModify ==false )
        	 ((EditText)findViewById(R.id.editDescription)).setText((String)commodityData.get("specification"));
         else
        	 ((EditText)findViewById(R.id.editDescription)).setHint("宝贝补充说明(选填)");
         updatePoiView();
         updateCategoryButton();
         updatePriceButton();
         updateImageList(); 
    }
    
    /**
     * The name is stored as typed and the description is trimmed; both overwrite the values
     * already in the map.
     */
    void readFormInput(){
    	commodityData.put("name", ((EditText)findViewById(R.id.editName)).getText().toString()  );
    	if ( isModify )
    		commodityData.put("specification", ((EditText)findViewById(R.id.editDescription)).getText().toString().trim()  );
    	else
    		commodityData.put("specification", ((EditText)findViewById(R.id.editDescription)).getText().toString().trim()  );
    }
    
    /**
     * A chosen category shows its name in dark text; without one a placeholder label is shown in
     * grey with a stronger white shadow.
     */
    void updateCategoryButton(){
    	Object category = commodityData.get("category");
		Button v = (Button)findViewById(R.id.btnCategory);

		if ( category != null ){
			v.setText(JsonUtils.getString(category, "name", null));
			v.setTextColor(0xFF333333);
			v.setShadowLayer(1.0f, 0, 1.0f, 0x80FFFFFF);
		}else {
			v.setText("类别");
			v.setTextColor(0xFF999999);
			v.setShadowLayer(1.0f, 0, 1.0f, 0xCCFFFFFF);
		}
    }
    
    
    void updatePoiView(){
    	// Registers this activity's hashCode with Environment before the map view loads, which is
    	// the key that onDestroy cancels. A missing poi gives a null name and coordinates 0, 0.
    	Environment.setEnvironment(new int[] { this.hashCode() });
    	 Object poi =  commodityData.get("poi");
    	 ((TextView)findViewById(R.id.txtPoiName)).setText(JsonUtils.getString(poi, "name", null));
     	 ((StaticMapView)findViewById(R.id.imageMapView)).setCoordinate(JsonUtils.getDouble(poi, "lat", 0) , JsonUtils.getDouble(poi, "lng", 0), 14);
         findViewById(2131099908).setOnClickListener(new ShowImagesClickListener(this));
    }
    
    void updatePriceButton(){
    	Object setting = commodityData.get("setting");
    	Object canceled = commodityData.get("canceled");
    	Button v = (Button)findViewById(R.id.btnSetPrice);

		// The placeholder label shows whenever canceled is missing or true, even if a setting is
		// stored. An OK result from the setting screen sets canceled to false, so a summary
		// appears only after that. For example, starting_price 50 and bid_days 7 give a label
		// containing 50 and 7, followed by the limit string.
		if ( canceled == null || ((Boolean)canceled==true) ){
			v.setText("宝贝起始设置");
			v.setTextColor(0xFF999999);
			v.setShadowLayer(1.0f, 0, 1.0f, 0xCCFFFFFF);
		} else if ( setting != null ){
				v.setText("起始"+JsonUtils.getInteger(setting, "starting_price", 0)+"麦圈" + " 竞拍"+JsonUtils.getInteger(setting, "bid_days", 0)+"天"+" "+JsonUtils.getString(setting, "limit", "")
					  );
				v.setTextColor(0xFF333333);
				v.setShadowLayer(1.0f, 0, 1.0f, 0x80FFFFFF);
		}else {
			v.setText("宝贝起始设置");
			v.setTextColor(0xFF999999);
			v.setShadowLayer(1.0f, 0, 1.0f, 0xCCFFFFFF);
		}
    }
    
    
    /**
     * The image placeholder is hidden when the images list is empty. The adapter is created and
     * bound to the list only on the first call; later calls just call notifyDataSetInvalidated on
     * it.
     */
    void updateImageList(){
    	Environment.setEnvironment(new int[] { this.hashCode() });
    	int images = JsonUtils.length(commodityData.get("images"));
    	if ( images == 0 ){
    		 findViewById(R.id.imagePlaceHolder).setVisibility(View.GONE);
    	}else {
    		 findViewById(R.id.imagePlaceHolder).setVisibility(View.VISIBLE);
    	}
    	
        if (adapter == null) {
            LandscapeListView listView =(LandscapeListView)findViewById(R.id.imageList);
            adapter = new ImageAdapter(this);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new ImageItemClickListener(this));
        }
        else {
            adapter.notifyDataSetInvalidated();
        }
    }
    
    void addImage(){
    	int images = JsonUtils.length(commodityData.get("images"));
    	// At 15 images or more a toast is shown and the picker is not opened.
    	if ( images >= 15){
    		 CustomToast.showToast("图片最多15张", false, false);
    		 return;
    	}
    	RectangleImageActivity.launch(this, false);
    }
    
    /**
     * DistributeClick calls this only after validation passes; each subclass builds and sends its
     * own request.
     */
    abstract void publish();
    
    protected void initNavigationBar(View v){
    	mNavigationBar = new NavigationBar(this, v);
    	mNavigationBar.setLeftButtonResource(R.drawable.icon_back);
    	mNavigationBar.setCenterResource(R.drawable.text_posted_commodity);
    	mNavigationBar.setNavigationBarClickListener(new CancelNavigationListener(this));
    }
    
    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data ){
    	 super.onActivityResult(requestCode, resultCode, data);
    	 // Results are matched by request code: 102 carries a category, 103 a setting, 107 a place
    	 // as a JSON string, and 110 a picture.
    	 switch (resultCode ){
    	 case Activity.RESULT_OK:
    	     if ( requestCode == 102 ){
    	    	 Object category = data.getExtras().get("category");
    	    	 commodityData.put("category", category);
    	    	 updateCategoryButton();
    	     } else if ( requestCode == 103 ){
    	       	 Object setting = data.getExtras().get("setting");
    	    	 commodityData.put("setting", setting);
    	    	 commodityData.put("canceled", false);
    	    	 updatePriceButton();
    	     } else if ( requestCode == 107 ){
	    	     // A place string that does not parse gives null and leaves the current place
	    	     // unchanged.
	    	     String poi = data.getExtras().getString("poi");
	    	     Object poiObj = JsonUtils.Parse(poi);
	    	     if ( poiObj!=null ){
	    	  		commodityData.put("poi", poiObj);
	    	  		updatePoiView();
	    	     }
    	     } else if ( requestCode == 110 ){
    	    	 // The picture comes from RectangleImageActivity's static result list; the first
    	    	 // bitmap is removed so it is not reused, and null is passed when the list is
    	    	 // empty.
    	    	 ArrayList<Bitmap> result = RectangleImageActivity.mResultBitmap;
    	    	 Bitmap pic  = null;
    	    	 if ( result.size() > 0 )
    	    		 pic = result.remove(0);
    	    	 ImageUploadDialog.onUsePicture(this, pic, 1, new BitmapUploadListener(this, pic));
    	     }
    	     break;
    	 case Activity.RESULT_CANCELED:
    	 	// A cancelled setting screen still stores the returned setting but marks it canceled,
    	 	// so the base updatePriceButton shows the placeholder the next time it runs.
    	 	if ( requestCode == 103 ){
    	 		 Object setting = data.getExtras().get("setting");
    	    	 commodityData.put("setting", setting);
    	    	 commodityData.put("canceled", true);
    	 	}
    	     break;
    		
    	 }
    }
    
    boolean isModify = false;
    protected ArrayList<Object> mNewAddImage = null;
    protected NavigationBar mNavigationBar;
    /**
     * Single store for the form: name, specification, category, setting, canceled, poi and images,
     * plus the edit-mode fields that the subclass reads.
     */
    HashMap<String, Object> commodityData = new HashMap<String, Object>();
    BaseAdapter adapter;
    SelectSnsView snsView;
}
