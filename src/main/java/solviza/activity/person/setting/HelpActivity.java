/*
 * Shows the server's help page in a WebView, using the same layout and navigation handling as the
 * feedback screen. The URL is the account's login URL plus "/wap/help.json", signed by
 * APIManager.signature with the app key and auth token, and the WebView is set up for cached reuse
 * before loading.
 */
package solviza.activity.person.setting;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import solviza.activity.BaseActivity;
import solviza.data.Common;
import solviza.data.UserAccount;
import solviza.view.NavigationBar;

import util.network.APIManager;

public class HelpActivity extends BaseActivity
{
    protected NavigationBar mNavigationBar;
    protected void initNavigationBar(View navigationBarView)
    {
        mNavigationBar = new NavigationBar(this, navigationBarView);
        mNavigationBar.setLeftButtonResource(R.drawable.navigationbar_icon_back);
        mNavigationBar.hideRight();
        mNavigationBar.setCenterString(R.string.help_desc);

        mNavigationBar.setNavigationBarClickListener(new HelpNavigationListener(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.help);

        View layout = this.findViewById(R.id.non_exists_Linearlayout);
        layout.setVisibility(View.GONE);

        View navigationBarView = findViewById(R.id.help_titlebar);
        if (navigationBarView != null)
        {
            initNavigationBar(navigationBarView);
        }
        String URL = null;
        UserAccount ua = Common.GetSingletonsInstance().getAccount();
        URL = ua.getLoginUrl() + "/wap/help.json";
        URL = APIManager.signature(URL, ua.getAPP_KEY(), ua.getAuthToken());
        WebView web = (WebView)this.findViewById(R.id.content_help_web);

        // LOAD_CACHE_ELSE_NETWORK serves a cached copy whenever one exists, even a stale one, and
        // goes to the network only otherwise.
        web.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        web.getSettings().setJavaScriptEnabled(true);
        web.getSettings().setDomStorageEnabled(true);

        web.getSettings().setAppCacheEnabled(true);
        web.getSettings().setAllowFileAccess(true);
        // Caps the application cache at 8388608 bytes (8 MiB) in the app's cache directory;
        // HelpWebChromeClient raises the quota when pages need more.
        web.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);
        String path = this.getApplicationContext().getCacheDir().getAbsolutePath();
        web.getSettings().setAppCachePath(path);

        web.setWebChromeClient(new HelpWebChromeClient(this));

        web.loadUrl(URL);
    }
}
