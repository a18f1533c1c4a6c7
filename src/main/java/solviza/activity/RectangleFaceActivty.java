/*
 * Lets the user take or pick a photo, shows it in a FaceDetectView for cropping, and then uploads
 * it to get a warrant result. The launch methods reset the shared filePath; onCreate then opens
 * the camera (type 0) or gallery (type 1). When the activity is restored, it instead decodes the
 * photo again from the static filePath. Results for request codes 9001 and 9000 become a file
 * path, which pickedWithFilePath decodes to screen size before the confirm button is enabled. On
 * confirm, either a background FaceDetectTask runs behind a scan animation, or message 2 goes
 * straight to uploadHandler; uploadImage posts the cropped bitmap, and loadWarrant calls one of
 * two APIs with the uploaded image id.
 */
package solviza.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;

import java.io.File;
import java.util.Hashtable;

import solviza.MyApplication;
import solviza.data.Common;
import solviza.view.FaceDetectView;
import solviza.view.LoadingDialog;

import util.misc.BitmapUtils;
import util.misc.CustomToast;
import util.misc.MD5;

public class RectangleFaceActivty extends BaseActivity 
{
	
	public static final String API_CATCH_OTHER = "/chopHand/createWarrant.json?";
	public static final String API_CHECK_SELF = "/chopHand/checkSelf.json?";
	
	/**
	 * Set false when no camera activity could be started; onActivityResult then finishes on a
	 * cancel only if it came from the gallery.
	 */
	private boolean cameraAvailable = true;
	/**
	 * Static so the capture target survives the activity being recreated while the camera app is
	 * in front; launch and a fresh onCreate reset both fields.
	 */
	static Uri captureUri;
	/**
	 * Null means no photo has been taken yet; openCamera only starts a capture while it is null.
	 */
	static String filePath;
	private FaceDetectView faceView = null;
	private Button confirmButton = null;
	ImageView scanLine;
	
	/**
	 * Cleared when the scan animation starts and never set again here, so touches stay blocked
	 * from then on.
	 */
	boolean touchable = true;
	Handler uploadHandler = new FaceDetectHandler(this);;
	
	Bitmap croppedBitmap = null;
	
	LoadingDialog loadingDialog = null;
	private void startScanAnimation()
	{
		touchable = false;
		scanLine.setVisibility(View.VISIBLE);
		// The line slides from the top to the screen height minus 100 dp, e.g. 1920 px at density
		// 3 gives 1920 − 300 = 1620 px; 10000 repeats of 1.5 s keep it running for the whole
		// detection.
		TranslateAnimation animation = new TranslateAnimation(0, 0, 0, MyApplication.getScreenHeightPixels() - 100 * MyApplication.getScreenDensity());
		animation.setDuration(1500);
		animation.setRepeatMode(Animation.RESTART);
		animation.setRepeatCount(10000);
		
		scanLine.startAnimation(animation);
	}
	
	final void openCamera()
	{
		File file = null;
		
		if ( null == RectangleFaceActivty.filePath ) 
		{
			file = RectangleImageActivity.getOutputMediaFile();
			if ( null == file )
			{
				// With nowhere to store the capture, the caller gets RESULT_CANCELED.
				CustomToast.showToast("手机内存或SD卡不可用，无法拍摄图片", false,false);
				setResult(RESULT_CANCELED);
				finish();
			}
			else
			{
				// Kept because a camera app given EXTRA_OUTPUT may return no data Uri;
				// onActivityResult then falls back to this Uri.
				captureUri = Uri.fromFile(file);
				
				try
				{
					Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					cameraIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
					cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
					startActivityForResult(cameraIntent, 9001);
				}
				catch (RuntimeException e)
				{
					// no camera app: fall back to the gallery
					cameraAvailable = false;
					openGallery();
					e.printStackTrace();
				}
			}
			
		}

	}
	
	final void openGallery()
	{
		try {
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(intent, 9000);
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Clearing filePath before starting lets openCamera take a new picture; the caller gets the
	 * result under request code 110.
	 */
	public static void launch(Activity activity, int mode,boolean self)
	{
		Intent intent = new Intent();
		intent.setClass(activity, RectangleFaceActivty.class);
		intent.putExtra("invoker", activity.hashCode());
		intent.putExtra("type", mode);
		intent.putExtra("self", self);
		RectangleFaceActivty.filePath = null;
		activity.startActivityForResult(intent, 110);
	}
	
	/**
	 * Adds the scanner flag; the other overload omits it, so OnUseClicked uses its default of
	 * true.
	 */
	public static void launch(Activity activity, int mode,boolean self, boolean scanner)
	{
		Intent intent = new Intent();
		intent.setClass(activity, RectangleFaceActivty.class);
		intent.putExtra("invoker", activity.hashCode());
		intent.putExtra("type", mode);
		intent.putExtra("self", self);
		intent.putExtra("scanner", scanner);
		RectangleFaceActivty.filePath = null;
		activity.startActivityForResult(intent, 110);
	}

	public void OnCancelClicked(View view)
	{
		finish();
		// The bitmap is recycled only after it is detached, so the view never draws a recycled
		// bitmap.
		BitmapDrawable drawable = (BitmapDrawable)faceView.getDrawable();
		faceView.setImageBitmap(null);
		if ( drawable != null )
			drawable.getBitmap().recycle();
	}
	
	public void OnUseClicked(View view)
	{
		croppedBitmap = ((BitmapDrawable)faceView.getDrawable()).getBitmap();
		// Disabled so a second tap cannot start another detection or upload.
		view.setEnabled(false);
		if ( getIntent().getBooleanExtra("scanner", true) )
		{
			startScanAnimation();
			Thread th = new Thread(new FaceDetectTask(this));
			th.start();
		}
		else
		{
			loadingDialog = LoadingDialog.createLoadingDialog(this);
			loadingDialog.setLoadingText("正在上传...");
			loadingDialog.show();
			uploadHandler.sendEmptyMessage(2);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_face_rect);
		
		faceView = (FaceDetectView) findViewById(R.id.face_detect_view);
		confirmButton = (Button) findViewById(R.id.confirm);
		scanLine = (ImageView) findViewById(R.id.scan_line);
		confirmButton.setEnabled(false);
		faceView.resetCropBorder(0);
		
		// A restored instance never opens the camera or gallery again; it redraws the earlier
		// photo if one was picked.
		if ( savedInstanceState != null )
		{
			if ( filePath != null )
				pickedWithFilePath(filePath);
			return;
		}
		
		filePath = null;
		captureUri = null;
		
		int type = getIntent().getIntExtra("type", 0);
		
		// Types other than 0 and 1 open neither source.
		if ( type == 0 )
			openCamera();
		else if ( type == 1 )
			openGallery();
	}
	
	// touches are ignored while the scan animation runs
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		return !touchable ? true : super.dispatchTouchEvent(ev);
	}
	
	
	
	@Override
	protected void onStart() {
		super.onStart();
		findViewById(R.id.rect_help).setVisibility(View.VISIBLE);
	}

	protected String getFilePathFromUri ( Uri uri )
	{
		if ( uri == null ) return null;
		String path = null;
		String scheme = uri.getScheme();
		// File Uris give their path directly and content Uris are looked up through the DATA
		// column; any other scheme returns null.
		if ( ContentResolver.SCHEME_FILE.equalsIgnoreCase(scheme))
		{
			path = uri.getPath();
		}
		else if ( ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(scheme))
		{
			String[] array = { MediaStore.Images.ImageColumns.DATA };
			Cursor cursor = null;
			
			try
			{
				if ( Build.VERSION.SDK_INT < 11 )
					cursor = managedQuery(uri, array, null, null, null);
				else
					cursor = getContentResolver().query(uri,  array, null, null, null);
				if ( cursor != null && cursor.moveToFirst() )
				{
					int index = cursor.getColumnIndex(array[0]);
					if ( index >= 0 )
						path = cursor.getString(index);
				}
			}
			finally
			{
				if ( cursor != null )
					cursor.close();
			}
		}
		return path;
	}
	
	@Override
	public void onActivityResult(int reqCode, int resultCode, Intent data ) 
	{
		// If the camera could not start and the gallery was opened instead, only a cancel from the
		// gallery (9000) finishes the activity.
		if ( resultCode == Activity.RESULT_CANCELED )
		{
			setResult(RESULT_CANCELED);
			if ( cameraAvailable )
				finish();
			if (!cameraAvailable && reqCode==9000 )
				finish();
		}
		else
		{
			if ( reqCode == 9001 )
			{
				Uri u = null;
				if ( data != null )
				{
					u = data.getData();
				}
				
				// Uses the Uri returned by the camera if there is one, otherwise the EXTRA_OUTPUT
				// target set in openCamera.
				filePath = getFilePathFromUri(u == null ? captureUri : u);
				pickedWithFilePath(filePath);
			}
			else if ( reqCode == 9000 )
			{
				filePath = getFilePathFromUri(data.getData());
				pickedWithFilePath (filePath);
			}
		}
	}
	
	protected void pickedWithFilePath( String path )
	{
		Bitmap bitmap = null;
		// Decoding is bounded by the screen size.
		bitmap = BitmapUtils.decodeFile(path, MyApplication.getScreenWidthPixels(), MyApplication.getScreenHeightPixels(), true);
		if ( bitmap != null )
			pickedWithBitmap(bitmap);
		else
		{
			// A null bitmap, meaning the file is missing or could not be decoded, ends the
			// activity.
			CustomToast.showToast("该照片不存在", false,false);
			finish();
		}
	}
	
	protected void pickedWithBitmap( Bitmap bitmap )
	{
		if ( null != bitmap )
		{
			faceView.setImageBitmap(bitmap);
			confirmButton.setEnabled(true);
		}
	}

	public void loadWarrant( String url, String logoUrl )
	{
		
		String api = API_CATCH_OTHER;
		// The "self" extra chooses the self-check API instead of the warrant API, and it also adds
		// an image hash.
		if ( getIntent().getBooleanExtra("self", false) )
			api = API_CHECK_SELF;
		
		api += "&auth_token=&image_id=" + url;
		
		if ( getIntent().getBooleanExtra("self", false) )
			api += "&image_hash=" + MD5.getMD5(RectangleFaceActivty.filePath);
		
		// The response goes to WarrantResultListener together with the logo URL.
		Common.GetSingletonsInstance().mMultiTaskManager.InvokeGetApi(api, 
				new WarrantResultListener(this, logoUrl), 
				null, 
				0);
	}
	
	public void uploadImage()
	{
		// Replaces the full bitmap stored by OnUseClicked with the area inside the crop border.
		croppedBitmap = faceView.getCroppedImage();
		Hashtable<String, Object> params = new Hashtable<String, Object>();
		params.put("ufile", croppedBitmap);
		params.put("type", String.valueOf(1));

		Common.GetSingletonsInstance().mMultiTaskManager.InvokePostApi(
					"/image/upload.json?&auth_token=", params, new ImageUploadListener(
							this, params), null, 0);
	}

}
