/*
 * Gets a photo from the album, the camera or a bitmap in the intent, lets the user crop it, then
 * lets the user filter it on the GPU before returning it. Step 1 shows the crop view; the first
 * OnUseClicked crops, moves to step 2 and shows the cropped image in a GPUImageView with a filter
 * list and light and fuzzy toggles; the second reads the filtered bitmap, appends it to the static
 * mResultBitmap and finishes with RESULT_OK. The static initialized and pickedFilePath fields
 * outlive one instance, so a recreated activity reloads the picked file instead of opening the
 * picker again, and launchFromAlbumOrCamera clears them before each launch. FiltersAdapater builds
 * the filter groups, adds enhance and selective blur filters according to the toggle views' tags,
 * and moves the blur centre on touch.
 */
package solviza.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

import solviza.MyApplication;
import solviza.view.LandscapeListView;
import solviza.view.LoadingDialog;
import solviza.view.RectangleImageView;
import solviza.view.filter.EnhanceFilter;
import solviza.view.filter.GPUImageFilterTools;
import solviza.view.filter.SelectiveBlurFilter;
import solviza.view.filter.WarmFilter;

import util.misc.BitmapUtils;
import util.misc.CustomToast;

public class RectangleImageActivity extends BaseActivity {    
    /**
     * These three codes (9000, 9001, 9002) serve both as request codes for the picker activities
     * and as values of the "type" extra that picks the image source.
     */
    public static final int RECTANGLE_IMAGE_FROM_ALBUM = 9000;
    public static final int RECTANGLE_IMAGE_FROM_CAMERA = RECTANGLE_IMAGE_FROM_ALBUM + 1;
    public static final int RECTANGLE_IMAGE_FROM_MEMORY = RECTANGLE_IMAGE_FROM_ALBUM + 2;
    
    /**
     * The filtered bitmap is appended here rather than put in the result intent, so the caller has
     * to read it from this static list.
     */
    public static final ArrayList<Bitmap> mResultBitmap = new ArrayList<Bitmap>();
    private RectangleImageView cropView = null;
    private Button confirmButton = null;
    private Bitmap sourceBitmap = null;
    /**
     * 0 before initialize, 1 while cropping, 2 while choosing filters; OnUseClicked and
     * OnCancelClicked branch on it.
     */
    private int step = 0;
    private boolean fromSource;
    /**
     * Static, so the value survives recreation of the activity; initialize uses it to tell a first
     * launch from a recreated instance.
     */
    static boolean initialized = false;
    static String pickedFilePath = null;
    /**
     * The file Uri given to the camera as EXTRA_OUTPUT; onActivityResult falls back to it when the
     * camera returns no data Uri.
     */
    static Uri cameraImageUri = null;
    GPUImageView gpuImageView;
    FiltersAdapater filtersAdapter = null;
    /**
     * Output of the crop step; refreshFilter puts it back into gpuImageView for every filter
     * position except 1, and onDestroy recycles it.
     */
    Bitmap croppedBitmap = null;
    LoadingDialog loadingDialog = null;
    
    /**
     * Opens any activity that can return an image; the chosen Uri arrives in onActivityResult with
     * RECTANGLE_IMAGE_FROM_ALBUM. A failure to start is only printed, which leaves the crop screen
     * open with the confirm button disabled.
     */
    private void pickFromAlbum(){
    	try {
        	Intent intent = new Intent(); 
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);                    
            startActivityForResult(intent, RECTANGLE_IMAGE_FROM_ALBUM);
    	} catch(Exception e){
    		e.printStackTrace();
    	}
        /* after onActivityResult */
    }

    /**
     * Acts only while no file has been picked, so OnCancelClicked clears pickedFilePath before it
     * calls this. It creates the target file first and passes its file Uri as EXTRA_OUTPUT. If the
     * file can't be made, the activity finishes with RESULT_CANCELED; if the camera can't start,
     * only a toast is shown and the activity stays open.
     */
    private void pickFromCamera(){        
         if (pickedFilePath == null) {
        	File imageFile = getOutputMediaFile();
        	if(imageFile == null){
        		CustomToast.showToast("手机内存或SD卡不可用，无法拍摄图片", false, false);
        		this.setResult(Activity.RESULT_CANCELED);
        		this.finish();
        	} else {        		
        		cameraImageUri = Uri.fromFile(imageFile);
                try {
                	Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                	openCameraIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                	openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
                	startActivityForResult(openCameraIntent, RECTANGLE_IMAGE_FROM_CAMERA);
                }catch(RuntimeException e){
                	CustomToast.showToast("照相机不可用", false, false);
                }            
                /* after onActivityResult */
        	}
        }
    }
    
    /**
     * Returns a new empty file IMG_<yyyyMMdd_HHmmss>.jpg under Pictures/solviza, or null if the
     * directory or file cannot be created. Two calls within the same second map to the same name.
     */
    public static File getOutputMediaFile() {
        // To be safe, you should check that the SDCard is mounted
        // using Environment.getExternalStorageState() before doing this.

        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                  Environment.DIRECTORY_PICTURES), "solviza");
        // This location works best if you want the created images to be shared
        // between applications and persist after your app has been uninstalled.

        // Create the storage directory if it does not exist
        if (! mediaStorageDir.exists()){
            // A null return here is what pickFromCamera reads as storage being unavailable.
            if (! mediaStorageDir.mkdirs()){
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File mediaFile = null;
		try {
			mediaFile = new File(mediaStorageDir.getPath() + File.separator +
			        "IMG_"+ timeStamp + ".jpg");
			// The boolean result is ignored, so a file that already exists under this name is
			// returned as it is.
			mediaFile.createNewFile();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
        

        return mediaFile;
    }

    /**
     * Shows a two-item dialog (take photo, choose from phone) whose picks go to
     * RectangleImageChoiceListener with the caller's source flag; the negative button uses
     * CancelDialogListener.
     */
    public static final void launch(final Activity activity, boolean source){
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("添加照片");
		String options[] = {"拍照", "选择手机中的照片"};
		builder.setItems(options, new RectangleImageChoiceListener(activity, source)).setNegativeButton(R.string.cancel, new CancelDialogListener())
		.show();
    }
    
	/**
	 * Starts this activity for request code 110 with the chosen type, "source" set to false and
	 * the caller's hashCode as "invoker".
	 */
	public static final void launchFromAlbumOrCamera(Activity activity, int type) {
		Intent intentCreateRectangleImage = new Intent();
		intentCreateRectangleImage.setClass(activity, RectangleImageActivity.class);
		intentCreateRectangleImage.putExtra("invoker",	activity.hashCode());
		intentCreateRectangleImage.putExtra("source", false);
		// Clearing both statics makes the new instance's initialize open the picker instead of
		// reloading an earlier file.
		initialized = false;
		pickedFilePath = null;
		intentCreateRectangleImage.putExtra("type", type);
		activity.startActivityForResult(intentCreateRectangleImage, 110);
	}
    
    /**
     * On first run it starts the album or camera picker, or shows the "mSourceImage" bitmap for
     * the memory type. On a recreated instance it reloads pickedFilePath if one was picked, or the
     * intent bitmap for the memory type. The confirm button stays disabled until a bitmap is
     * shown.
     */
    private void initialize(Bundle savedInstanceState) {
        step = 1;        
		setContentView(R.layout.layout_rectangle_image);		
        cropView = (RectangleImageView) findViewById(R.id.rectangle_image);
        gpuImageView = (GPUImageView) findViewById(R.id.gpuimage);
        confirmButton = (Button)findViewById(R.id.button_image_crop);
        confirmButton.setEnabled(false);
        cropView.resetCropBorder(0);
        fromSource = getIntent().getBooleanExtra("source", false);                
        int type = getIntent().getIntExtra("type", 0);        
        if(initialized == false){
        	initialized = true;
        	if(type == RECTANGLE_IMAGE_FROM_ALBUM){
        		confirmButton.setEnabled(false);
        		pickFromAlbum();
        	} else if(type == RECTANGLE_IMAGE_FROM_CAMERA){
        		confirmButton.setEnabled(false);
        		pickFromCamera();
        	}  else if(type == RECTANGLE_IMAGE_FROM_MEMORY){
            	// Memory-type callers must put the bitmap in the intent extras under
            	// "mSourceImage"; the cast assumes it is a Bitmap.
            	sourceBitmap = (Bitmap)getIntent().getExtras().get("mSourceImage");
            	cropView.setImageBitmap(sourceBitmap);
            	confirmButton.setEnabled(true);
            }
        } else if (pickedFilePath != null){
        	pickedWithFilePath(pickedFilePath);
        } else if(type == RECTANGLE_IMAGE_FROM_MEMORY){
        	pickedWithBitmap((Bitmap)getIntent().getExtras().get("mSourceImage"));
        }
    }
    
    @Override
    public void finish() {
    	super.finish();
        this.overridePendingTransition(util.misc.R.anim.anim_stay, util.misc.R.anim.slide_down);
    }

    protected String getFilePathFromUri(Uri uri){
		String filePath = null;
		if (uri == null)
			return filePath;
		String scheme = uri.getScheme();
		if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(scheme)) {
			filePath = uri.getPath();
			return filePath;
		}
    	
		/* schemeType 例子：
		 * content://media/external/images/media
		 * content://com.android.providers.media.documents/document/image%3A3951
		 * http:
		 */
		if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(scheme)){
			String[] projection = { MediaStore.Images.Media.DATA };
			Cursor cursor = null;
			try {                 				
				// Below API 11 the activity's managedQuery is used; later versions query the
				// ContentResolver directly.
				if(Build.VERSION.SDK_INT < 11){
					cursor = this.managedQuery(uri, projection, null, null, null);                   
				} else {
					ContentResolver cr = getContentResolver();
					cursor = cr.query(uri, projection, null, null, null);      
				}     
				if (cursor != null) {
				    int columnIndex = cursor.getColumnIndex(projection[0]);
				    // getColumnIndex returns -1 when the provider has no DATA column, and the path
				    // then stays null.
				    if (cursor.moveToFirst() && columnIndex != -1)
				        filePath = cursor.getString(columnIndex);	  			  
				}
			} finally {
			    if (cursor != null) 
			    	cursor.close();
			}
			return filePath;
		}
		return filePath;
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK and RESULT_CANCELED are handled; a cancel from either picker ends this
        // activity as canceled too.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == RECTANGLE_IMAGE_FROM_ALBUM) {
                if (data != null){
                	// Stored in the static field so that initialize can reload the same file if
                	// the activity is recreated.
                	pickedFilePath = getFilePathFromUri(data.getData());
                	//加载图片
                	pickedWithFilePath(pickedFilePath);
                 }
            } else if (requestCode == RECTANGLE_IMAGE_FROM_CAMERA) {
            	Uri uri = null;
            	if (data != null)
            		uri = data.getData();	
        		// Some camera apps return a data Uri and others only write to EXTRA_OUTPUT, so the
        		// Uri handed to the camera in pickFromCamera is the fallback.
        		pickedFilePath = getFilePathFromUri(uri == null ? cameraImageUri : uri);    	
        		//加载图片
    			pickedWithFilePath(pickedFilePath);             	
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
        	this.setResult(Activity.RESULT_CANCELED);
    		finish();
        }
    }
    
    @Override
    public void onBackPressed() {
    	setResult(RESULT_CANCELED);
        super.onBackPressed();
    }    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.initialize(savedInstanceState);        
    }       
    /**
     * Frees the GPU image and recycles the bitmap kept as gpuImageView's tag, which refreshFilter
     * shows for filter position 1, along with croppedBitmap; the isRecycled checks keep a bitmap
     * from being recycled twice.
     */
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	if(gpuImageView != null) {
    		gpuImageView.deleteImage();
	    	Bitmap old = (Bitmap) gpuImageView.getTag();
			if (old != null && !old.isRecycled()) {
				old.recycle();
			}
    	}
    	if (croppedBitmap != null && !croppedBitmap.isRecycled()) {
    		croppedBitmap.recycle();
		}
    }
    /**
     * From step 2 it clears the GPU image and hides the filter controls. It then shows the crop
     * view again and reopens the picker for album or camera; the memory type just returns to
     * cropping the same bitmap. pickedFilePath must be cleared before pickFromCamera, which does
     * nothing while a path is set.
     */
    public void OnCancelClicked(View view) {
    	if(step == 2) {
    		gpuImageView.deleteImage();
    		findViewById(R.id.light_filter).setVisibility(View.INVISIBLE);
    		findViewById(R.id.fuzzy).setVisibility(View.INVISIBLE);
    		findViewById(R.id.filter_list).setVisibility(View.INVISIBLE);
    	}
    	cropView.setVisibility(View.VISIBLE);
    	gpuImageView.setVisibility(View.GONE);
    	step = 1;
    	pickedFilePath = null;
    	
    	
    	int type = getIntent().getIntExtra("type", 0);        
        if(type == RECTANGLE_IMAGE_FROM_ALBUM){	        	
    		pickFromAlbum();
    	} else if(type == RECTANGLE_IMAGE_FROM_CAMERA){
    		pickFromCamera();
    	}
    }
    
	/**
	 * The first click (step 1) crops, shows the result with the Normal filter and list position 0,
	 * and turns on the filter controls. Any later click returns the rendered bitmap.
	 */
	public void OnUseClicked(View view) {
        if(step == 1) {
        	loadingDialog = LoadingDialog.createLoadingDialog(this);
        	loadingDialog.setLoadingText("正在裁剪...");
        	loadingDialog.show();
        	
            step++;
            view.setBackgroundResource(2130837549);
            cropView.setVisibility(View.GONE);
            croppedBitmap = cropView.getCroppedImage();
            gpuImageView.setVisibility(View.VISIBLE);
            gpuImageView.setImage(croppedBitmap);
            // A fresh Normal group matches setCurrentPosition(0) below, so onLight and onGausi
            // have a group to change before any list item is clicked.
            GPUImageFilter defaultFilter = GPUImageFilterTools.createFilterWrapGroup(this, GPUImageFilterTools.FilterType.Normal);
            gpuImageView.setFilter(defaultFilter);
            gpuImageView.requestRender();
            LandscapeListView horizontalListView = (LandscapeListView)findViewById(R.id.filter_list);
            horizontalListView.setVisibility(View.VISIBLE);
            filtersAdapter = new FiltersAdapater(this);
            horizontalListView.setAdapter(filtersAdapter);
            horizontalListView.setOnItemClickListener(filtersAdapter);
            filtersAdapter.setCurrentPosition(0);
            findViewById(R.id.light_filter).setVisibility(View.VISIBLE);
    		findViewById(R.id.fuzzy).setVisibility(View.VISIBLE);
            new CacheLoadThread(this).start();
        } else {
	        // A null bitmap leaves the user on the filter screen with no result set.
	        Bitmap result = gpuImageView.getBitmap();
	        if(result != null){
		        Intent intent = new Intent();
		        mResultBitmap.add(result);
		        if(fromSource){
	            }
		        setResult(RESULT_OK, intent);
		        finish();
	        }
        }
    }
    /**
     * The toggle state lives in the view's Boolean tag, with no tag counting as off, so the first
     * click turns it on; isLight reads the same tag when a filter group is built again.
     */
    public void onLightClick(View view) {
    	boolean selected = view.getTag() == null ? true : !(Boolean)view.getTag();
    	view.setTag(selected);
    	view.setBackgroundResource(selected ? R.drawable.light_filter_selected : R.drawable.light_filter_normal);
    	if (filtersAdapter != null)
    		filtersAdapter.onLight();
    }
    
    /**
     * Same tag toggle as onLightClick, read back by isGausi, switching the selective blur filter.
     */
    public void onGausiClick(View view) {		
    	boolean selected = view.getTag() == null ? true : !(Boolean)view.getTag();
    	view.setTag(selected);
    	view.setBackgroundResource(selected ? R.drawable.fuzzy_selected : R.drawable.fuzzy_normal);
    	if (filtersAdapter != null)
    		filtersAdapter.onGausi();    	
    }
    
    /**
     * Touches are passed to the adapter, which moves the blur centre only while a selective blur
     * filter is active.
     */
    @Override
	public boolean onTouchEvent(MotionEvent event) {
    	if (filtersAdapter != null)
    		filtersAdapter.onTouch(event);
		return super.onTouchEvent(event);
	}
    
    /**
     * A null bitmap is ignored, so the confirm button keeps its current state.
     */
    protected void pickedWithBitmap(Bitmap bitmap){
    	if(bitmap != null){
    		sourceBitmap = bitmap;
        	cropView.setImageBitmap(sourceBitmap);
        	confirmButton.setEnabled(true);
    	}
    }
    
    /**
     * Decodes the file scaled against the screen size; if no bitmap comes back, a toast is shown
     * and the activity finishes.
     */
    protected void pickedWithFilePath(String path){
    	Bitmap bitmap = BitmapUtils.decodeFile(path, MyApplication.getScreenWidthPixels(), MyApplication.getScreenHeightPixels(), true);
		if (bitmap != null) {
			pickedWithBitmap(bitmap);
		} else {
			CustomToast.showToast("该照片不存在", false, false);
			finish();
		}
    }
    
    /**
     * The fuzzy toggle's tag; no tag counts as off.
     */
    public boolean isGausi() {
    	View gausi = findViewById(R.id.fuzzy);
    	return gausi.getTag() == null ? false : (Boolean)gausi.getTag();
    }
    
    public boolean isLight() {
    	View light = findViewById(R.id.light_filter);
    	return light.getTag() == null ? false : (Boolean)light.getTag();
    }
    
    /**
     * Renders the source through a WarmFilter off screen and passes the bitmap to
     * RectangleImageResponseListener.
     */
    public void loadCache(Bitmap source) {
    	List<GPUImageFilter> filters = new LinkedList<GPUImageFilter>();
    	filters.add(new WarmFilter(getResources()));
    	GPUImage.getBitmapForMultipleFilters(source, filters, new RectangleImageResponseListener(this));
    }

    /**
     * Serves the filter thumbnails and names for the horizontal list and handles their clicks. It
     * rebuilds the filter group of activity.gpuImageView and adds or removes enhance and blur
     * filters on it.
     */
    public static class FiltersAdapater extends BaseAdapter implements AdapterView.OnItemClickListener {
        
        final RectangleImageActivity activity;
        
        /**
         * One thumbnail per list position, indexed in getView by position.
         */
        private final int[] thumbnailResIds = new int[] {
        		R.drawable.yuantu,
        		R.drawable.yuantu,
        		R.drawable.percent_05,
        		R.drawable.percent_187,        		
        		R.drawable.spring,
        };
        /**
         * -1 means nothing selected, and onGausi and onLight do nothing then; OnUseClicked sets it
         * to 0.
         */
        private int currentPosition = -1;
        /**
         * A square of 300 dp centred on the screen that onTouch maps to blur coordinates; for
         * example at density 2 on a 1080x1920 screen it is 600 px wide with offsetX 240 and
         * offsetY 660.
         */
        private float boxWidth = 300 * MyApplication.getScreenDensity();
        private float boxHeight = 300 * MyApplication.getScreenDensity();
        
        private float offsetX = (MyApplication.getScreenWidthPixels() - boxWidth) / 2.0f;
        private float offsetY = (MyApplication.getScreenHeightPixels() - boxHeight) / 2.0f;
        
        
        public FiltersAdapater(RectangleImageActivity activity){
        	super();
        	this.activity = activity;
        }
        
        /**
         * Searches only when the group holds more than one filter and matches the exact
         * SelectiveBlurFilter class; it returns the first index found or -1.
         */
        private int indexOfBlurFilter(GPUImageFilterGroup group) {
        	List<GPUImageFilter> filters = group.getFilters();
        	if (filters.size() > 1) {
    	        for (int i = 0; i < filters.size(); ++i){		        	
    	        	GPUImageFilter filter = filters.get(i);		        	
    	        	if (filter.getClass().equals(SelectiveBlurFilter.class))
    	        		return i;
    	        } 
        	}
            return -1;
        }
        /**
         * Same search as indexOfBlurFilter for the exact EnhanceFilter class.
         */
        private int indexOfEnhanceFilter(GPUImageFilterGroup group) {
        	List<GPUImageFilter> filters = group.getFilters();
        	if (filters.size() > 1) {
    	        for (int i = 0; i < filters.size(); ++i){		        	
    	        	GPUImageFilter filter = filters.get(i);		        	
    	        	if (filter.getClass().equals(EnhanceFilter.class))
    	        		return i;
    	        } 
        	}
            return -1;
        }
        
        /**
         * Any position except 1 restores croppedBitmap and returns false, so the caller builds
         * that position's filter. Position 1 with a live bitmap in gpuImageView's tag shows that
         * bitmap with a Normal group plus the active toggles and returns true. A missing or
         * recycled tag bitmap returns false without resetting the image.
         */
        private boolean refreshFilter() {
        	if(currentPosition != 1) {
    			activity.gpuImageView.deleteImage();
    			activity.gpuImageView.setImage(activity.croppedBitmap);
    			return false;
    		} else {
    			Bitmap old = (Bitmap) activity.gpuImageView.getTag();
    			if (old != null && !old.isRecycled()) {
    				activity.gpuImageView.deleteImage();
    				activity.gpuImageView.setImage(old);
    				GPUImageFilterGroup gpuImageFilterGroup = (GPUImageFilterGroup) GPUImageFilterTools.createFilterWrapGroup(activity, GPUImageFilterTools.FilterType.Normal);
    				if (activity.isLight()) {
    					EnhanceFilter enhanceFilter = new EnhanceFilter(activity.getResources());  
    					// The enhance filter goes at the end here, while onLight inserts it at
    					// index 1.
    					gpuImageFilterGroup.getFilters().add(enhanceFilter);
    				}
    				if (activity.isGausi()) {
    					GPUImageFilter blurFilter = GPUImageFilterTools.createFilterForType(activity, GPUImageFilterTools.FilterType.GAUSSIAN_SELECTIVE_BLUR);
    					gpuImageFilterGroup.getFilters().add(blurFilter);
    				}				
    				activity.gpuImageView.setFilter(gpuImageFilterGroup);
    				activity.gpuImageView.requestRender();
    				return true;
    			}
    		}
        	return false;
        }
        
        @Override
        public int getCount() {
            // The count comes from GPUImageFilterTools' shared list, which also supplies getItem
            // and the names in getView.
            return GPUImageFilterTools.filters.filters.size();
        }

        @Override
        public GPUImageFilterTools.FilterType getItem(int position) {
            return GPUImageFilterTools.filters.filters.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rectangle_filter, null);
            }
            
            View ll_Active = convertView.findViewById(R.id.ll_active);
            ImageView imageView = (ImageView) convertView.findViewById(R.id.image_view);
            TextView textView = (TextView) convertView.findViewById(R.id.text_view);
            
            // The selected position gets a different background from the selector drawable used by
            // the other items.
            if (currentPosition == position) {
            	ll_Active.setBackgroundResource(2130838602);
            } else {
            	ll_Active.setBackgroundResource(R.drawable.selector_button_filter_item);
            }
            imageView.setBackgroundResource(thumbnailResIds[position]);
            textView.setText(GPUImageFilterTools.filters.names.get(position));
            
            return convertView;
        }
        
    	@Override
    	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Clicking the selected item again does nothing; otherwise notifyDataSetChanged
            // redraws the highlight before the filter changes.
            if (this.currentPosition != position) {
            	this.currentPosition = position;
            	notifyDataSetChanged();
            	
            	if(refreshFilter())
            		return;
            		
            	// If no group comes back, no filter is set, but refreshFilter has already put
            	// croppedBitmap back into the view.
            	GPUImageFilterGroup gpuImageFilterGroup = (GPUImageFilterGroup)GPUImageFilterTools.createFilterWrapGroup(activity, getItem(position));
            	if(gpuImageFilterGroup != null) {
            		if (activity.isLight()) {
    					EnhanceFilter enhanceFilter = new EnhanceFilter(activity.getResources()); 
    					gpuImageFilterGroup.getFilters().add(enhanceFilter);
    				}
    				if (activity.isGausi()) {
    					GPUImageFilter blurFilter = GPUImageFilterTools.createFilterForType(activity, GPUImageFilterTools.FilterType.GAUSSIAN_SELECTIVE_BLUR);
    					gpuImageFilterGroup.getFilters().add(blurFilter);
    				}    			
    				activity.gpuImageView.setFilter(gpuImageFilterGroup);
    				activity.gpuImageView.requestRender();
            	}
            }
    	}
    	
    	/**
    	 * Toggles the selective blur: it is added at the end when absent and removed when present.
    	 * It does nothing before a position is selected, and the cast assumes the current filter
    	 * is a group.
    	 */
    	public void onGausi() {
    		GPUImageFilter filter = activity.gpuImageView.getFilter();
    		if(filter == null || currentPosition == -1) {
    			return;
    		}
    		GPUImageFilterGroup gpuImageFilterGroup = (GPUImageFilterGroup) filter;
        	int indexOfBlurFilter = indexOfBlurFilter(gpuImageFilterGroup);
        	if (indexOfBlurFilter < 0) {
        		SelectiveBlurFilter selectFilter = (SelectiveBlurFilter) GPUImageFilterTools.createFilterForType(activity, GPUImageFilterTools.FilterType.GAUSSIAN_SELECTIVE_BLUR);
        		gpuImageFilterGroup.getFilters().add(selectFilter);
    		} else 
    			gpuImageFilterGroup.getFilters().remove(indexOfBlurFilter);
        	activity.gpuImageView.setFilter(gpuImageFilterGroup);
        	activity.gpuImageView.requestRender();
    	}
    	
    	/**
    	 * Toggles the enhance filter, inserting it at index 1, just after the group's first
    	 * filter, so it runs before any blur added at the end.
    	 */
    	public void onLight() {
    		GPUImageFilter filter = this.activity.gpuImageView.getFilter();
    		if(filter == null || this.currentPosition == -1) {
    			return;
    		}
    		GPUImageFilterGroup gpuImageFilterGroup = (GPUImageFilterGroup) filter;
        	int indexOfEnhanceFilter = indexOfEnhanceFilter(gpuImageFilterGroup);
    		if (indexOfEnhanceFilter < 0) {
    			EnhanceFilter enhanceFilter = new EnhanceFilter(activity.getResources());  
    			gpuImageFilterGroup.getFilters().add(1, enhanceFilter);
    		} else 
    			gpuImageFilterGroup.getFilters().remove(indexOfEnhanceFilter);
    		this.activity.gpuImageView.setFilter(gpuImageFilterGroup);
    		this.activity.gpuImageView.requestRender();	
    	}
    	
    	/**
    	 * Touches outside the centred box are ignored. Inside it the point is scaled to 0..1 for
    	 * the blur centre and the radius is set to 0.7; with the example box, a touch at (540,
    	 * 960) gives (0.5, 0.5).
    	 */
    	public void onTouch(MotionEvent event) {
    		GPUImageFilterGroup gpuImageFilterGroup = (GPUImageFilterGroup) this.activity.gpuImageView.getFilter();
        	if (gpuImageFilterGroup != null) {
        		int indexOfBlurFilter = indexOfBlurFilter(gpuImageFilterGroup);
        		if (indexOfBlurFilter >= 0) {
        			SelectiveBlurFilter blurFilter = (SelectiveBlurFilter) gpuImageFilterGroup.getFilters().get(indexOfBlurFilter);
        			float x = event.getX();
     			   	float y = event.getY();       			   	
     			   	if (x < offsetX || x > offsetX + boxWidth || y < offsetY || y > offsetY + boxHeight)
     			   		return;
     			   	y = y - offsetY;
     			   	float blurCenterX = (x - offsetX) / boxWidth;
     			   	float blurCenterY = y / boxHeight;
     			   	blurFilter.setBlurCenter(blurCenterX, blurCenterY);
     			   	blurFilter.setBlurRadius(0.7f);
     			   	activity.gpuImageView.setFilter(gpuImageFilterGroup);
     			   	activity.gpuImageView.requestRender();
        		}
        	}
    	}
    	
    	/**
    	 * Only marks the highlighted position; it neither redraws the list nor applies a filter,
    	 * so OnUseClicked sets the Normal filter itself.
    	 */
    	public void setCurrentPosition(int position) {
    		currentPosition = position;
    	}
    }
}
