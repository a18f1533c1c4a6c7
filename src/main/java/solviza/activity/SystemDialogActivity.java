/*
 * Shows a system dialog built from a JSON-like object carried in the launching intent. launch
 * packs the object as a serializable extra, and onCreate binds the views before populating them,
 * so the fields set in bindViews must exist before populateDialog runs. Only a payload whose type
 * is 25 fills in the title, content, background image and one weighted button per entry in its
 * btns list.
 */
package solviza.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.Serializable;

import solviza.MyApplication;
import solviza.view.ImageDownloadView;

import util.misc.JsonUtils;
import util.parser.HyperTextUtils;

public class SystemDialogActivity extends BaseActivity {

	Object jsonData;
	
	TextView titleView;
	TextView contentView;
	RelativeLayout rootLayout;

	private void bindViews() {
		findViewById(R.id.system_dialog_close_btn).setOnClickListener(new SystemDialogCloseListener(this));
		titleView = (TextView) findViewById(R.id.system_dialog_title_txt);
		contentView = (TextView) findViewById(R.id.system_dialog_content_txt);
		rootLayout = (RelativeLayout) findViewById(R.id.system_dialog_box);
		
	}
	
	private void populateDialog() {
		jsonData = getIntent().getSerializableExtra("json");
		
		// A missing type defaults to 1, so the dialog keeps its layout's unpopulated views apart
		// from the close button.
		int type = JsonUtils.getInteger(jsonData, "type", 1);
		if (type == 25) {
			titleView.setText(JsonUtils.getString(jsonData, "title", "系统提示"));
			HyperTextUtils.SetTextViewJson(contentView, JsonUtils.getObject(jsonData, "content"));
			
			LinearLayout btnLayout = (LinearLayout) findViewById(R.id.system_dialog_buttons);
			
			ImageDownloadView mImageView = (ImageDownloadView) findViewById(R.id.system_dialog_box_bg);
			mImageView.setImageUrl(JsonUtils.getString(jsonData, "image", ""), 0);
			
			Object buttons = JsonUtils.getObject(jsonData, "btns");
			int buttonCount = JsonUtils.length(buttons);
						
			for (int i=0; i<buttonCount; i++) {
				Button btn = new Button(this);
				Object btnObject = JsonUtils.getObject(buttons, i);
				btn.setText(JsonUtils.getString(btnObject, "name", ""));
				btn.setTextColor(Color.WHITE);
				btn.setBackgroundResource(R.drawable.btn_general_content_1);
				
				// Width 0 with weight 1 makes all buttons share the row's width equally.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.weight = 1;
				// A 15dp gap is converted to pixels by screen density, e.g. 30 px at density 2.0;
				// the last button drops it so the row ends flush with the container.
				params.rightMargin = (int)(15*MyApplication.getScreenDensity());
				if (i == buttonCount-1) {
					params.rightMargin = 0;
				}
				
				String actionString = JsonUtils.getString(btnObject, "action", "");
				btn.setOnClickListener(new SystemDialogActionListener(this, actionString));
				btnLayout.addView(btn, params);
			}
			
		}
		
	}
	
	public static void launch(Context context, Object json) {

		Intent intent = new Intent(context, SystemDialogActivity.class);
		// The cast requires the object to be Serializable, otherwise a ClassCastException is
		// thrown here.
		intent.putExtra("json", (Serializable)json);
		// NEW_TASK lets callers start the dialog from a context that is not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}


	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.system_dialog);
		
		bindViews();
		
		populateDialog();
	}
	
	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only replaces the stored intent; populateDialog is not called again here.
		setIntent(intent);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}

}
