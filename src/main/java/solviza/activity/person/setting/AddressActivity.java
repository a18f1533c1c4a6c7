/*
 * Screen for editing a delivery address. onCreate builds the navigation bar and save button, then
 * requests the stored address; the reply fills five EditText fields through setAddressInfo. Saving
 * checks the fields in a fixed order and shows the hint for the first empty one. When all fields
 * are filled, it shows a loading dialog and sends the values to the save API as URL-encoded query
 * parameters.
 */
package solviza.activity.person.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import solviza.activity.BaseActivity;
import solviza.data.Common;
import solviza.view.LoadingDialog;
import solviza.view.NavigationBar;

import util.misc.CustomToast;
import util.misc.JsonUtils;
import util.misc.utils;

public class AddressActivity extends BaseActivity {
	NavigationBar navigationBar;
	/**
	 * Indexed by validateInput's return code. Index 0 is an empty string and is never shown,
	 * because save only shows a hint for non-zero codes.
	 */
	final String[] hints = {"", "请填写收货人", "请填写电话号码", 
		"请填写邮编", "请填写所在城市", "请填写详细地址"};
	
	private void loadAddress() {
		Common.GetSingletonsInstance().mMultiTaskManager.InvokeGetApi(
				"/userAddress/getUserAddress.json?&auth_token=", 
				new AddressHttpListener(this), null, 0);
	}
	
    /**
     * Returns 1 to 5 for the first empty field in the order name, phone, zip, city, detail, or 0
     * once the save request has started. For example, a filled name with an empty phone gives 2,
     * and nothing is sent.
     */
    private int validateInput() {
    	String name = 	((EditText)findViewById(R.id.name)).getText().toString();    	
    	if( TextUtils.isEmpty(name) ) return 1;
    	String phone =	((EditText)findViewById(R.id.phone)).getText().toString();
    	if( TextUtils.isEmpty(phone) ) return 2;
    	String zip =	((EditText)findViewById(R.id.zip)).getText().toString();
    	if( TextUtils.isEmpty(zip) ) return 3;
    	String city =	((EditText)findViewById(R.id.city)).getText().toString();
    	if( TextUtils.isEmpty(city) ) return 4;
    	String detail =	((EditText)findViewById(R.id.detail)).getText().toString();
    	if( TextUtils.isEmpty(detail) ) return 5;
    	
    	// The dialog is created only after every field passes, and it goes to AddressSaveListener
    	// together with the activity.
    	LoadingDialog dialog = LoadingDialog.createLoadingDialog(this);
		dialog.setLoadingText("正在提交...");
		dialog.show();

		
		// Each value is URL-encoded before it is appended, so characters such as & or spaces in an
		// address stay inside their own parameter.
		String postString = "/userAddress/saveUserAddress.json?&auth_token=&name=" + utils.URLEncode(name) + "&phone=" + utils.URLEncode(phone)
    		+ "&zip=" + utils.URLEncode(zip) + "&city=" + utils.URLEncode(city) + "&detail=" + utils.URLEncode(detail);
    	Common.GetSingletonsInstance().mMultiTaskManager.InvokeGetApi(postString,
    		new AddressSaveListener(this, dialog), null, 0);
    	return 0;
    }
	
    public void initNavigationBar(){
		navigationBar= new NavigationBar(this,findViewById(R.id.navigation_bar));
		navigationBar.setLeftButtonResource(R.drawable.navigation_bar_back_btn_bg);
		navigationBar.setRigntButtonString(R.string.oneok_text);	
		navigationBar.setNavigationBarClickListener(new AddressNavigationListener(this));
	}
    
	public void initView(){
		initNavigationBar();
		findViewById(R.id.save).setOnClickListener(new AddressSaveClickListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addressinfo_setting_layout);
		initView();
		loadAddress();
	}
	
	public void save() {
		int errId = validateInput();
		if(errId != 0)
    		CustomToast.showToast(hints[errId], false, false);
	}
	
	/**
	 * Expects the reply's result object to hold an "address" child. Each field is set from its
	 * key, with null as the fallback when the key is missing.
	 */
	public void setAddressInfo(Object result)
	{
		Object addressResult = JsonUtils.getObject(result, "address");		

		EditText name =	((EditText)findViewById(R.id.name));
		name.setText(JsonUtils.getString(addressResult, "name", null));
		EditText phone =	((EditText)findViewById(R.id.phone));
		phone.setText(JsonUtils.getString(addressResult, "phone", null));
		EditText zip =	((EditText)findViewById(R.id.zip));
		zip.setText(JsonUtils.getString(addressResult, "zip", null));
		EditText city =	((EditText)findViewById(R.id.city));
		city.setText(JsonUtils.getString(addressResult, "city", null));
		EditText detail =	((EditText)findViewById(R.id.detail));
		detail.setText(JsonUtils.getString(addressResult, "detail", null));		
	}
}
