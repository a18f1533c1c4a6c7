/*
 * Full-screen viewer that pages through a list of images, starting at a given index. launch stores
 * the list, start index and image type in the intent under "a", "b" and "c". onCreate reads them
 * back, feeds a LargeImageAdapter into the Container and keeps the dot indicator in step with the
 * selection. A tap closes the viewer, a long press offers a complaint when a commodity id was
 * passed, and the save button writes the current bitmap to external storage. Pending
 * DiscreteManagerUtils work is cancelled on finish and on onStop.
 */
package solviza.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.AdapterView.OnItemSelectedListener;

import java.io.File;
import java.io.Serializable;
import java.util.List;

import solviza.view.Container;
import solviza.view.ProgressZoomedImageView;
import solviza.view.SlideDotView;

import util.share.FileManager;
import util.share.QQUtils;
import util.misc.CustomToast;
import util.misc.DiscreteManagerUtils;
import util.misc.JsonUtils;
import util.misc.MD5;
import util.misc.SnsLoginController;

public class ViewLargeImageActivity extends BaseActivity implements OnItemClickListener,OnItemLongClickListener,
	OnItemSelectedListener { 
	private Container container = null;	
	protected List<Object> mData = null;
	protected int mInitialIndex = 0;
	private LargeImageAdapter adapter = null;
	private SlideDotView dotView = null;
	protected int mImageType = 0;
	
	public static void launch(Activity invoker,  Object data, int idx, int imageType) {
		// Null or zero-length data returns without starting anything, so the viewer is never
		// opened empty.
		if (data != null) {
			if (JsonUtils.length(data) == 0) {
				return;
			}			
		} else {
			return;
		}
		
		Intent intent = new Intent(invoker, ViewLargeImageActivity.class);
		intent.putExtra("c", imageType);
		// The data must be a Serializable List (a JSON array); onCreate reads it back as a List.
		intent.putExtra("a", (Serializable)data);
		intent.putExtra("b", idx);
		// When the caller is embedded in a parent activity, the parent starts the viewer and plays
		// the expand transition.
		if (invoker.getParent() != null) {
			invoker = invoker.getParent();
		}
		invoker.startActivity(intent);
		invoker.overridePendingTransition(R.anim.expand_window, R.anim.expand_window_exit);
	}
	
	/**
	 * Same as the other launch, but also stores commodityId under "COMMODITY", which is what
	 * enables the long-press complaint.
	 */
	public static void launch(Activity invoker, Object data, int idx, int imageType, long commodityId) {
		if (data != null) {
			if (JsonUtils.length(data) == 0) {
				return;
			}			
		} else {
			return;
		}
		
		Intent intent = new Intent(invoker, ViewLargeImageActivity.class);
		intent.putExtra("c", imageType);
		intent.putExtra("a", (Serializable)data);
		intent.putExtra("b", idx);
		intent.putExtra("COMMODITY", commodityId);
		if (invoker.getParent() != null) {
			invoker = invoker.getParent();
		}
		invoker.startActivity(intent);
		invoker.overridePendingTransition(R.anim.expand_window, R.anim.expand_window_exit);
	}
	
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.expand_window, R.anim.expand_window_exit);
		// Cancels DiscreteManagerUtils work registered under the adapter's hash code; onStop does
		// the same for the activity's own hash code.
		int[] msgNeedIgnore = new int[]{adapter.hashCode()};
		DiscreteManagerUtils.Cancel(msgNeedIgnore);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {		
		super.onActivityResult(requestCode, resultCode, data);
		
		// Every result is forwarded to both SnsLoginController and QQUtils, with no request code
		// check here.
		SnsLoginController.getInstance().loginCallback(requestCode, resultCode, data);
		
		QQUtils.loginCallback(requestCode, resultCode, data);
	}
	
	public void onBackClicked(View v) {
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The full-screen flag is set before setContentView.
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.viewlargeimage);
		
		Intent i = getIntent();
		
		mInitialIndex = i.getIntExtra("b", 0);
		mData = (List<Object>) i.getSerializableExtra("a");
		mImageType = i.getIntExtra("c", 0);
		
		dotView = (SlideDotView)findViewById(R.id.sliderdot);
		container = (Container)findViewById(R.id.images);	
		adapter = new LargeImageAdapter(this, getApplicationContext());		
		container.setOnItemClickListener(this);
		container.setOnItemLongClickListener(this);
		container.setOnItemSelectedListener(this);
		container.setAdapter(adapter);
		container.setSelection(mInitialIndex);
		int size = mData.size();
		// The dots appear only for more than one image: for example, 5 images give 5 dots with the
		// start index highlighted, and a single image hides the indicator.
		if (size > 1) {
			dotView.init(size);
			dotView.setSelected(mInitialIndex);
			dotView.setVisibility(View.VISIBLE);
		} else {
			dotView.setVisibility(View.GONE);
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		finish();
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		long commodityId = getIntent().getLongExtra("COMMODITY", 0);
		// The complaint dialog appears only when launch passed a positive commodity id. Returning
		// false leaves the long press unconsumed either way.
		if (commodityId > 0) {
			// 举报
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("麦圈换物");
			builder.setMessage("是否要举报该宝贝?");
			builder.setPositiveButton("确定", new ComplainDialogListener(this, commodityId));
			builder.setNegativeButton("取消", null);
			builder.show();				
		}
		return false;
	}
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		dotView.setSelected(position);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
	
	public void onSaveClicked(View v) {
		ProgressZoomedImageView zoomed = (ProgressZoomedImageView)container.getSelectedView().findViewById(R.id.imageView1);
        Bitmap bitmap = zoomed.getImageBitmap();
        // If the selected page has no bitmap yet, the click does nothing.
        if (bitmap != null) {
        	if (Environment.MEDIA_MOUNTED.equalsIgnoreCase(Environment.getExternalStorageState())) {
        		File external = Environment.getExternalStorageDirectory();
        		String folderName = getResources().getString(R.string.picture_save_path);
        		File folderFile = new File(external, folderName);
        		if (!folderFile.exists()) {
        			folderFile.mkdirs();
        		}
        		// The file is named by the MD5 of the selected item's "url", so saving the same
        		// image again targets the same file.
        		String fileName = MD5.getMD5(JsonUtils.getString(container.getSelectedItem(), "url", null)) + ".jpg";
        		File imageFile = new File(folderFile, fileName);
        		// Only when savePicture returns a non-empty string is the media scanner told about
        		// the file and the success toast shown.
        		if (!TextUtils.isEmpty(FileManager.savePicture(imageFile, bitmap))) {
        			//通知系统扫描
        			Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(imageFile));
        			sendBroadcast(intent);
        			CustomToast.showToast(getResources().getString(R.string.image_saved), true, false);
        		}
        	} else {
        		CustomToast.showToast("请插入SD卡", false, false);
        	}
        } 
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
		int[] msgNeedIgnore = new int[]{hashCode()};
		DiscreteManagerUtils.Cancel(msgNeedIgnore);
	}

}
