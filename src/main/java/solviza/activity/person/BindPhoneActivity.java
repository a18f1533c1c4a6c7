/*
 * Lets the user bind a phone number in two steps: first request an SMS verification code for the
 * entered number, then submit that code together with the number. Both steps send a POST through
 * the shared multi-task manager while a loading dialog is shown. Each response goes to its own
 * listener object, which receives this activity and the dialog. The two timestamp fields throttle
 * code requests, and onClick routes both buttons and shows an alert on empty input.
 */
package solviza.activity.person;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import solviza.R;
import solviza.activity.BaseActivity;
import solviza.data.Common;
import solviza.view.LoadingDialog;
import solviza.view.NavigationBar;

import util.misc.CustomToast;
import util.misc.utils;

/**
 * 绑定手机页面
 */
public class BindPhoneActivity extends BaseActivity implements View.OnClickListener {

    private NavigationBar navigationBar;
    /**
     * Time in milliseconds of the last code sent, with -1 meaning none; while it is positive and
     * under 60 seconds old, new requests are refused.
     */
    long lastCodeSentTime = -1L;
    /**
     * Start of the current half-hour request window; a value of 0 or less means no window has
     * started.
     */
    long codeWindowStart = -1L;

    private void initNavigationBar() {
        navigationBar.setCenterString("绑定手机");
        navigationBar.setLeftButtonResource(R.drawable.selector_cnavigationbar_back_btn);
        navigationBar.hideRight();

        navigationBar.setNavigationBarClickListener(new BindPhoneNavListener(
                this));
    }
    
    void sendVerificationCode() {
        EditText etphone = (EditText) findViewById(R.id.et_bind_mobile_phone);
        // Example: a code sent 45 000 ms ago is under 60 000, so only the toast appears and no
        // request is made.
        if (lastCodeSentTime > 0
                && System.currentTimeMillis() - lastCodeSentTime < 60 * 1000) {
            CustomToast
                    .showToast(
                            "请查看手机短信，若长时间未收到验证码，请联系 support@service.example",
                            false, false);
        } else {
            // If the window began 31 minutes ago, 1 860 000 ms is at least 1 800 000, so the
            // window restarts now; inside the window it is left unchanged.
            if (codeWindowStart <= 0
                    || System.currentTimeMillis() - codeWindowStart >= 30 * 60 * 1000) {// 上一次请求已经超过半小时，重置状态
                codeWindowStart = System.currentTimeMillis();
            } 
            String mobile = etphone.getText().toString();
            // URL-encoding keeps characters such as + or spaces in the number intact inside the
            // query string.
            String params = "get_code.json?mobile="
                    + utils.URLEncode(mobile);
            LoadingDialog loading = LoadingDialog
                    .createLoadingDialog(BindPhoneActivity.this);
            loading.setLoadingText("正在提交...");
            loading.show();
            String url = "/mobile/" + params + "&auth_token=";
            Common.GetSingletonsInstance().mMultiTaskManager.InvokePostApi(url,
                    null, new BindPhoneSmsListener(this, loading), null, 0);
        }
    }

    /**
     * params must already hold the endpoint name and a query starting with ?, because only
     * &auth_token= is appended; onClick passes bind_mobile.json?code=...&mobile=....
     */
    void bindPhone(String params) {
        LoadingDialog loading = LoadingDialog
                .createLoadingDialog(BindPhoneActivity.this);
        loading.setLoadingText("正在提交...");
        loading.show();
        String url = "/person/" + params + "&auth_token=";
        Common.GetSingletonsInstance().mMultiTaskManager.InvokePostApi(url, null,
                new BindPhoneVerifyListener(this, loading), null, 0);
    }

    @Override
    public void onClick(View v) {
        EditText et = (EditText) findViewById(R.id.et_bind_mobile_phone);
        String phone = et.getText().toString();
        if (v.getId() == R.id.btn_bind_get_code) {
            if (!TextUtils.isEmpty(phone)) {
                sendVerificationCode();
            } else {
                new AlertDialog.Builder(BindPhoneActivity.this)
                        .setMessage(R.string.tips_phone_number_empty)
                        .setNegativeButton(R.string.tips_got_it, null).show();
            }
        } else if (v.getId() == R.id.btn_bind_submit_code) {
            EditText vcode_et = (EditText) findViewById(R.id.et_bind_get_code);
            String vcode = vcode_et.getText().toString();
            // Only the code is checked for emptiness here; the phone number is sent as typed.
            if (!TextUtils.isEmpty(vcode_et.getText().toString())) {
                bindPhone("bind_mobile.json?code="
                        + utils.URLEncode(vcode) + "&mobile="
                        + utils.URLEncode(phone));
            } else {
                new AlertDialog.Builder(BindPhoneActivity.this)
                        .setMessage(R.string.tips_vcode_empty)
                        .setNegativeButton(R.string.tips_got_it, null).show();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls, and the navigation bar must exist
        // before initNavigationBar uses it.
        this.setContentView(R.layout.activity_bind_mobile);
        findViewById(R.id.btn_bind_get_code).setOnClickListener(this);
        findViewById(R.id.btn_bind_submit_code).setOnClickListener(this);
        navigationBar = new NavigationBar(this,
                findViewById(R.id.activity_root));
        initNavigationBar();
    }

}
