/*
 * Drives third-party account login. When started with is_login it shows a container of login
 * buttons and a close button; otherwise it sets a title from site_id and, for sites other than 3,
 * sends an account request whose id is kept for cancellation. getLoginPersonDetail receives the
 * person details and sends an unfinished registration to FinishLoginPersonActivity2 under request
 * 106. onActivityResult then completes the login from that screen's result. A temporary memory
 * account holds the login until it is copied into the main account, or dropped on failure or back.
 */
package solviza.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;

import solviza.MyApplication;
import solviza.data.Common;
import solviza.data.Person;
import solviza.data.UserAccount;
import solviza.view.NavigationBar;

import util.share.QQUtils;
import util.misc.CustomToast;
import util.misc.JsonUtils;
import util.misc.SnsLoginController;
import util.network.APIManager;

public class LoginWapActivity extends BaseActivity {

    /**
     * Zero ids mean nothing is pending; onPause cancels both ids regardless.
     */
    public LoginWapActivity() {
        requestCode = 0;
        requestId = 0;
    }

    private void initLoginContainer() {
        // 0 is View.VISIBLE. Without the extra, the container keeps its layout visibility, but its
        // buttons are still wired.
        if (getIntent().getBooleanExtra("is_login", false))
            loginContainer.setVisibility(0);
        loginContainer.findViewById(R.id.qq).setOnClickListener(new QqLoginClickListener(this));
        loginContainer.findViewById(R.id.sina).setOnClickListener(new SinaLoginClickListener(this));
        loginContainer.findViewById(R.id.close).setOnClickListener(new LoginWapCloseListener(this));
    }

    private void requestLoginAccount(int i) {
        // Site 3 sends nothing here. Any other id issues the request with the anonymous account,
        // and its id is stored so onPause can cancel it.
        if (i != 3) {
            UserAccount useraccount = Common.GetSingletonsInstance().GetAnonymousAccount();
            Common common = Common.GetSingletonsInstance();
            SnsUrlLoadListener snsurlloadlistener = new SnsUrlLoadListener(this, useraccount, i);
            requestId = common.mMultiTaskManager.InvokeGetApiForAccount("http://fake&auth_token=", snsurlloadlistener, null, 0, useraccount);
        }
    }

    void setTitleText(String s) {
        navigationBar.setLeftButtonResource(R.drawable.v450_btn_back);
        navigationBar.setCenterString(s);
        navigationBar.setNavigationBarClickListener(new LoginWapNavListener(this));
    }

    public void getLoginPersonDetail(Object obj, long l, int i) {
        // A code of 1 means success; a missing code reads as -100 and takes the failure branch.
        if (JsonUtils.getLong(obj, "code", -100L) == 1L) {
            Object result = JsonUtils.getObject(obj, "result");
            // The person id passed in is written into the result, so both the next screen and the
            // cached person carry it.
            JsonUtils.setLong(result, "person_id", l);
            // registration not finished yet: complete the profile first
            if (JsonUtils.getInteger(result, "reg_step", 0) < 2) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("person", (Serializable) result);
                // sky is forwarded as the decimal text of a long (0 when absent) and blue as a
                // string (empty when absent).
                bundle.putString("sky", String.valueOf(JsonUtils.getLong(result, "sky", 0L)));
                bundle.putString("blue", String.valueOf(JsonUtils.getString(result, "blue", "")));
                Intent intent = new Intent();
                intent.putExtras(bundle);
                intent.setClass(this, FinishLoginPersonActivity2.class);
                startActivityForResult(intent, 106);
                return;
            } else {
                UserAccount useraccount = Common.GetSingletonsInstance().getAccount();
                // The memory account is handed to loginAs before it is logged out below; the
                // callback, data and cache are then applied to the logged-in person.
                useraccount.loginAs(Common.GetSingletonsInstance().getMemoryAccount());
                useraccount.InvokeCallback(1, 1, null, null);
                Person person = useraccount.getMe();
                person.setData(result);
                person.saveCache();
                Common.GetSingletonsInstance().getMemoryAccount().logout();
                finish();
                MyApplication.activateMe();
                TabBarContainerActivity.DoAction(getBaseContext(), "tqb1", null);
                return;
            }
        } else {
            // On failure the temporary login is dropped, and the error taken from the response
            // with i is shown as a toast.
            Common.GetSingletonsInstance().getMemoryAccount().logout();
            CustomToast.showToast(JsonUtils.GetError(obj, i), false, false);
            return;
        }
    }

    @Override
    protected void onActivityResult(int i, int j, Intent intent) {
        super.onActivityResult(i, j, intent);
        // Every result is forwarded to both login helpers before the result code is examined.
        SnsLoginController.getInstance().loginCallback(i, j, intent);
        QQUtils.loginCallback(i, j, intent);
        switch (j) {
            // Any result code other than RESULT_OK (-1), including a cancel, closes this screen.
            default:
                finish();
                return;

            case -1:
                if (i == 106) {
                    Object name = intent.getExtras().get("name");
                    Object logo = intent.getExtras().get("logo");
                    Object sex = intent.getExtras().get("sex");
                    long l = intent.getLongExtra("person_id", 0L);
                    Object data = JsonUtils.New(false);
                    JsonUtils.setString(data, "name", String.valueOf(name));
                    JsonUtils.setString(data, "logo", String.valueOf(logo));
                    int sexValue;
                    // When present, the sex extra must be an Integer; when absent, it counts as 0.
                    if (sex == null)
                        sexValue = 0;
                    else
                        sexValue = ((Integer) sex).intValue();
                    JsonUtils.setInteger(data, "sex", sexValue);
                    JsonUtils.setLong(data, "person_id", l);
                    Common.GetSingletonsInstance().getAccount().loginAs(Common.GetSingletonsInstance().getMemoryAccount());
                    Common.GetSingletonsInstance().getMemoryAccount().logout();
                    Common.GetSingletonsInstance().getAccount().getMe().setData(data);
                    finish();
                    MyApplication.activateMe();
                    TabBarContainerActivity.DoAction(this, "tqb1", null);
                    return;
                }
                // RESULT_OK for any request other than 106 leaves this screen open.
                break;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_login_wap);
        SnsLoginController.getInstance().register();
        QQUtils.registerTencent(getApplicationContext());
        loginContainer = findViewById(R.id.login_container);
        MobclickAgent.onEvent(this, "login_pv");
        webView = (WebView) findViewById(R.id.wap_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new LoginWapWebViewClient(this));
        int i;
        if (!getIntent().getBooleanExtra("is_login", false)) {
            i = getIntent().getIntExtra("site_id", 3);
            navigationBar = new NavigationBar(getBaseContext(), findViewById(2131099675));
            // site_id defaults to 3 when absent, which selects the first title; any other value
            // selects the second.
            if (i == 3)
                setTitleText("\u65B0\u6D6A\u5FAE\u535A\u5E10\u53F7\u767B\u5F55");
            else
                setTitleText("QQ\u8D26\u53F7\u767B\u5F55");
            requestLoginAccount(i);
        } else {
            initLoginContainer();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null)
            webView.destroy();
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyevent) {
        // 4 is KEYCODE_BACK: the temporary login is discarded, then the default handling runs and
        // its result is returned.
        if (i == 4)
            Common.GetSingletonsInstance().getMemoryAccount().logout();
        return super.onKeyDown(i, keyevent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels by the stored ids on every pause, even when they are still 0.
        Common.GetSingletonsInstance().mHttp.cancelSpecify(requestCode);
        APIManager.CancelSpecific(requestId);
    }

    NavigationBar navigationBar;
    private View loginContainer;
    WebView webView;
    int requestCode;
    int requestId;
}
