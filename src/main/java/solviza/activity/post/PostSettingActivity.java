/*
 * Edits a listing's auction settings: starting price, bid days, auto republish, delivery distance,
 * delivery method and return support. It hands them back to the caller as a HashMap under the
 * setting extra. Values arrive in that same extra, are copied into fields in onCreate, and
 * refreshViews pushes them onto the widgets; the dialog listeners each receive this activity.
 * saveSetting validates the form and finishes with RESULT_OK. Back goes through cancelSetting,
 * which finishes with RESULT_CANCELED but still returns the map. The delivery method index is also
 * stored in default shared preferences, and modify mode adds deadline limits, an ideal price row
 * and, once bid on, a locked price.
 */
package solviza.activity.post;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.TimeZone;

import solviza.MyApplication;
import solviza.R;
import solviza.activity.BaseActivity;
import solviza.app.AppUtil;
import solviza.data.Commodity;
import solviza.view.NavigationBar;

import util.misc.CustomToast;
import util.misc.utils;

public class PostSettingActivity extends BaseActivity {
	/**
	 * Position i holds i+1 days, which is why refreshViews shows bid_days d at index d-1.
	 */
	public final static String[] BID_DAYS_CAN_CHOOSE = {"1天","2天","3天","4天","5天","6天","7天","8天","9天","10天","11天","12天","13天","14天","15天","16天","17天","18天","19天","20天","21天","22天","23天","24天","25天","26天","27天","28天","29天","30天"};
	/**
	 * Delivery method labels, indexed from the support_mail value as worked out in onCreate.
	 */
	public final static String[] JIAO_FU = {"买家自取","卖家送货","卖家包邮","快递到付"};

	protected NavigationBar mNavigationBar;
	
	/**
	 * -1 marks no value from the setting extra.
	 */
	int startingPrice = -1, bidDays = -1;
	/**
	 * Flags held as 1 or 0, default 1. refreshViews uses them only when settings lacks the
	 * matching Boolean, so the checkboxes start checked.
	 */
	int republish = 1;
	int supportReturn = 1;
	private boolean idealPriceShown = false;
	
	boolean modifyMode = false;
	private boolean isBided = false;

	HashMap<String, Object> settings = new HashMap<String, Object>();

	EditText priceEdit;
	Button bidDaysButton;
	CheckBox republishCheck;
	Button limitButton;
	CheckBox supportReturnCheck;
	CheckBox idealPriceCheck;
	Button jiaofuButton;
	
	String limitText;
	/**
	 * Null until it is read from the extra or from preferences. supportMailIndex is the int that
	 * gets written back into settings.
	 */
	Integer supportMailValue;
	int supportMailIndex;
	
	public void BidDaysClick(View view){
		// The extra defaults to 1, so a caller that passes nothing may always change the days.
		int can_modify_deadline = getIntent().getIntExtra("can_modify_deadline", 1);
		if (can_modify_deadline == 0) {
			CustomToast.showToast("竞拍时间只能修改一次，你无法再次修改", false, false);
			return;
		} else {
			// now is in seconds with the device's raw zone offset added, and it is compared
			// against dead_line in the same unit. For example, with 3600 seconds left, the
			// 86400-second window blocks the change. A missing dead_line reads as 0, which in
			// modify mode always falls inside the window.
			long now = (System.currentTimeMillis() + TimeZone.getDefault().getRawOffset()) / 1000;
			long deadline = getIntent().getLongExtra("dead_line", 0);
			if (modifyMode && (deadline - now) < 24 * 60 * 60) {
				CustomToast.showToast("距离秒杀24小时内不能修改时间", false, false);
				return;
			}
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.settingdialog_selectdays);
		builder.setItems(BID_DAYS_CAN_CHOOSE, new BidDaysClickListener(this));
		builder.setNegativeButton(R.string.dialog_cancel, null);
		builder.show();
	}
	
	public void DisSettingSvaeClick(View view){
		saveSetting();
	}
	
	public void LimitClick(View view){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.settingdialog_selectdistance);
		builder.setItems(Commodity.mDistanceStrings, new DistanceChoiceListener(this));
		builder.setNegativeButton(R.string.dialog_cancel, null);
		builder.show();
	}

	/**
	 * Mirrors the settings map onto the widgets. It needs the widget fields assigned and settings
	 * non-null, which onCreate ensures before calling it.
	 */
	void refreshViews() {
		//拿到settings中数据
		Integer rprice = (Integer) settings.get("starting_price");
		Integer rbidDays = (Integer) settings.get("bid_days");
		Boolean rrepublish = (Boolean) settings.get("auto_republish");
		// String.valueOf turns a missing limit into the text null, which the check below treats
		// like empty and shows the first distance.
		String rlimit = String.valueOf(settings.get("limit"));
		Boolean rsupportReturn = (Boolean) settings.get("support_return");

		if (modifyMode) {
			findViewById(R.id.pricesetting_idealprice_linearLayout_buttons).setVisibility(View.VISIBLE);
    		// 如果已经有心理价位，则在此处显示
    		Integer rpurpose = this.getIntent().getIntExtra("purpose", -1);
    		if (rpurpose>=0) {
    			TextView idealPriceTextView = (TextView)findViewById(R.id.pricesetting_idealprice_textview);
    			idealPriceTextView.setVisibility(View.VISIBLE);
    			idealPriceTextView.setText(""+rpurpose);
    			findViewById(R.id.pricesetting_idealprice_linearLayout_buttons).setEnabled(false);
    			idealPriceCheck.setVisibility(View.GONE);
    		}
		}
		
		if (rprice == null) {
			priceEdit.setText(null);
		} else {
			priceEdit.setText(rprice.toString());
			priceEdit.setSelection(rprice.toString().length());
		}
		if (modifyMode && isBided) {
			priceEdit.setEnabled(false);
		}
		if (rbidDays == null) {
			bidDaysButton.setText(null);
		} else {
			// Math.max keeps bid_days 0 on index 0. bid_days 3 shows index 2, the 3-day label.
			bidDaysButton.setText(BID_DAYS_CAN_CHOOSE[Math.max(rbidDays-1, 0)]);
		}
		if(rrepublish == null){
			republishCheck.setChecked(republish!=0);
		} else {
			republishCheck.setChecked(rrepublish);
		}
		if (TextUtils.isEmpty(rlimit) || "null".equals(rlimit)) {
			limitButton.setText(Commodity.mDistanceStrings[0]);
		} else {
			limitButton.setText(rlimit);
		}
		if(rsupportReturn == null){
			supportReturnCheck.setChecked(supportReturn!=0);
		} else {
			supportReturnCheck.setChecked(rsupportReturn);
		}
	}

	@SuppressWarnings("unchecked")
	boolean saveSetting() {
		// Returns true only when every check passes and the page finishes. A failed check shows
		// one toast and leaves the page open.
		String price = priceEdit.getText().toString();
		//读取竞拍时间
		Integer bid_Days = (Integer) settings.get("bid_days");
		Integer purpose = -1;
		
		// Check if ideal price is visible
		if (findViewById(R.id.pricesetting_idealprice_control_layout).getVisibility()==View.VISIBLE) {
			try {
				purpose = Integer.valueOf(((EditText)(findViewById(R.id.pricesetting_idealprice_edittext))).getText().toString());
				if (purpose<0) {
					CustomToast.showToast("心理价位应该为大于等于0的整数", false, false);
					return false;
				} else
					settings.put("purpose", purpose);
			} catch (NumberFormatException e) {
				CustomToast.showToast("心理价位应该为大于等于0的整数", false, false);
				return false;
			}
		}
		
		int startPrice = -1, days = -1;
		// Empty text keeps startPrice at -1, which the first check reports as no price entered.
		if (price!=null && price.length()>0)
			startPrice = utils.parseInteger(price);
		if (bid_Days!=null)
			days = bid_Days.intValue();
			
	    // Checks run in order and only the first failure is shown. For example, price 250 with
	    // days chosen fails the 0-to-200 range check.
	    if (startPrice == -1) {
			CustomToast.showToast("请输入起始麦圈数", false, false);
		} else if (days == -1) {
			CustomToast.showToast("请选择拍卖有效期", false, false);
	    } else if (startPrice > 200 || startPrice < 0) {
			CustomToast.showToast("起始麦圈数必须在0到200麦圈之间", false, false);
		} else if (startPrice < 0) {
			CustomToast.showToast("起始麦圈数必须大于0", false, false);
		} else if (days < 0 || days > 30){
			CustomToast.showToast("拍卖有效期必须在1天到30天之间", false, false);
		} else {
			// bid_days is not written here; it was read back from settings above.
			this.settings.put("starting_price", startPrice);
			
			Intent intent = new Intent();
			this.settings.put("auto_republish", republishCheck.isChecked() );
			
			this.settings.put("support_mail", supportMailIndex);
			this.settings.put("support_return", supportReturnCheck.isChecked() );
			
			// support_mail is persisted so onCreate can use it as the default when the next caller
			// passes none.
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(MyApplication.mInstance);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putInt("support_mail", supportMailIndex);
			editor.commit();
			
			intent.putExtra("setting", settings);
			setResult(Activity.RESULT_OK, intent);
	        finish();
			return true;
		}
		return false;
	}
	
	/**
	 * Nothing is validated here, and the method always returns true. A price is kept only within 0
	 * to 200: 201 is dropped, leaving any earlier starting_price in place. The map is still
	 * returned with the result.
	 */
	boolean cancelSetting() {
		int startPrice = -1;
		String price = priceEdit.getText().toString();
		if (price!=null && price.length()>0)
			startPrice = utils.parseInteger(price);
		Intent intent = new Intent();
		if (startPrice>-1 && startPrice<201)
			this.settings.put("starting_price", startPrice);
		this.settings.put("auto_republish", republishCheck.isChecked() );
		this.settings.put("support_mail", supportMailIndex);
		this.settings.put("support_return", supportReturnCheck.isChecked() );
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(MyApplication.mInstance);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("support_mail", supportMailIndex);
		editor.commit();
		
		intent.putExtra("setting", settings);
		setResult(Activity.RESULT_CANCELED, intent);
	    finish();
		return true;
	}

	/**
	 * Back therefore returns the current widget values rather than discarding them.
	 */
	void handleBack() {
		cancelSetting();
	}
	
	protected void initNavigationBar(View view) {
		// 初始化NavigationBar
		mNavigationBar = new NavigationBar(this, view);
		mNavigationBar.setLeftButtonResource(R.drawable.btn_nav_left);
		mNavigationBar.setRigntButtonString(R.string.activity_savesetting);
		mNavigationBar.setCenterString(R.string.title_activity_post_distribute_setting);
		mNavigationBar.setNavigationBarClickListener(new SettingNavigationListener(this));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.distribute_setting);	
		
		modifyMode = this.getIntent().getBooleanExtra("modify", false);
		isBided = this.getIntent().getBooleanExtra("is_bided", false);
		View mView = (View) findViewById(R.id.distribute_setting_TitleBar);
		if(mView != null)
			initNavigationBar(mView);
		priceEdit = (EditText) findViewById(R.id.price_setting_edit);
		bidDaysButton = (Button) findViewById(R.id.setting_expire_button);
		republishCheck = (CheckBox) findViewById(R.id.setting_republic_checkBox);
		limitButton = (Button)findViewById(R.id.setting_limit_button);
		jiaofuButton = (Button)findViewById(R.id.setting_jiaofu_button);
		supportReturnCheck = (CheckBox)findViewById(R.id.setting_supportreturn_checkbox);
		idealPriceCheck = (CheckBox)findViewById(R.id.setting_idealprice_checkbox);
		
		if (this.getIntent().getBooleanExtra("modify", false)) {
			findViewById(R.id.pricesetting_from_orderly_lin).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.pricesetting_from_orderly_lin).setVisibility(View.GONE);
		}
		
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			//Bundle中读取数据，并为bidDays等成员设置值
			settings = (HashMap<String,Object>) bundle.get("setting");
			if (settings != null) {
				if (settings.get("starting_price")!=null)
					startingPrice = (Integer) settings.get("starting_price");
				if(settings.get("bid_days")!=null)
					bidDays = (Integer) settings.get("bid_days");
				// Boolean flags from the map become the 1 or 0 fields used as refreshViews
				// fallbacks.
				if(settings.get("auto_republish")!=null)
					republish = ((Boolean) settings.get("auto_republish"))?1:0;
				if (settings.get("limit")!=null)
					limitText = settings.get("limit").toString();
				if (settings.get("support_mail")!=null)
					supportMailValue = (Integer)settings.get("support_mail");
				if (settings.get("support_return")!=null)
					supportReturn = ((Boolean)settings.get("support_return"))?1:0;
			}
		}

    	// support_mail from the extra takes priority. Otherwise the stored preference is used, and
    	// with neither the value is 2.
    	if (supportMailValue==null) {
        	SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(MyApplication.mInstance);
        	supportMailValue = preferences.getInt("support_mail", -1);
        	if (supportMailValue==-1)
        		supportMailValue = 2;
    	}
    	supportMailIndex = supportMailValue.intValue();
    	// Values of 2 and above index JIAO_FU starting at 0, so 2 shows entry 0 and 3 shows entry
    	// 1. Values 0 and 1 index it directly.
    	if (supportMailValue>=2)
    		jiaofuButton.setText(JIAO_FU[supportMailValue-2]);
    	else
    		jiaofuButton.setText(JIAO_FU[supportMailValue]);
    	
		// Restored instance state replaces the settings from the extras, so values saved before a
		// recreation win. The fields set above still come from the extras.
		if(savedInstanceState != null){
			settings = (HashMap<String,Object>) savedInstanceState.get("setting");
		}

		if (settings==null)
			settings = new HashMap<String, Object>();
		refreshViews();
		
		((ScrollView)findViewById(R.id.distribute_setting_scrollview)).setOnTouchListener(new SettingTouchListener(this));
	}
	
	/**
	 * idealPriceShown tracks the state instead of reading view visibility, so the layout, focus
	 * and checkbox flip together on each click.
	 */
	public void onIdealPriceClick(View view) {
		if (idealPriceShown==false) {
			(findViewById(R.id.pricesetting_idealprice_control_layout)).setVisibility(View.VISIBLE);
			(findViewById(2131099824)).setVisibility(View.VISIBLE);
			(findViewById(R.id.pricesetting_idealprice_edittext)).requestFocus();
			AppUtil.showInputMethod(this, findViewById(R.id.pricesetting_idealprice_edittext));
        	idealPriceCheck.setChecked(true);
		} else {
			idealPriceCheck.setChecked(false);
			(findViewById(R.id.pricesetting_idealprice_control_layout)).setVisibility(View.GONE);
			(findViewById(2131099824)).setVisibility(View.GONE);
			(findViewById(R.id.pricesetting_idealprice_edittext)).clearFocus();
		}
		idealPriceShown = !idealPriceShown;
	}
	
	public void onJiaofu(View view) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("设置交付方式");
		builder.setItems(JIAO_FU, new JiaoFuChoiceListener(this));
		builder.setNegativeButton(R.string.dialog_cancel, null);
		builder.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// Back is always consumed and ends in cancelSetting.
		if (keyCode==KeyEvent.KEYCODE_BACK) {
			handleBack();
		} else
			result = super.onKeyDown(keyCode, event);
		return result;
	}

	//仅仅只是点击指示控件，让与其相关的按钮被点击而已。
	public void onLimitClick(View view){
		// setPressed shows the pressed look, and performClick runs whatever click handler the
		// button has.
		limitButton.setPressed(true);
		limitButton.performClick();
	}
	//仅仅只是点击指示控件，让与其相关的editview选中而已。
	public void onPriceSettingClick(View view){
		priceEdit.requestFocus();
		AppUtil.showInputMethod(this, priceEdit);
	}
	//仅仅只是点击指示控件，让与其相关的checkbox显示按下状态而已。
	public void onRepublishClick(View view){
		republishCheck.setPressed(true);
	}

	//仅仅只是点击指示控件，让与其相关的按钮被点击而已。
	public void onValidateClick(View view){
		bidDaysButton.setPressed(true);
		bidDaysButton.performClick();

	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Writes the same widget values as cancelSetting, but keeps any parsed price without a
		// range check. onCreate reads this map back on recreation.
		String price = priceEdit.getText().toString();
		if (price!=null && price.length()>0) {
			int startPrice = utils.parseInteger(price);
			this.settings.put("starting_price", startPrice);
		}
		this.settings.put("auto_republish", republishCheck.isChecked() );
		this.settings.put("support_mail", supportMailIndex);
		this.settings.put("support_return", supportReturnCheck.isChecked());
		
		outState.putSerializable("setting", this.settings);
	}

	//仅仅只是点击指示控件，让与其相关的checkbox选中而已。
	public void onSupportReturnClick(View view){
		supportReturnCheck.setPressed(true);
		// performClick toggles the checkbox as a real tap would.
		supportReturnCheck.performClick();
	}
}
