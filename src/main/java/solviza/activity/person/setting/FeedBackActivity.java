/*
 * Shows the server's feedback list inside a WebView on the shared help layout. It hides the
 * R.id.non_exists_Linearlayout view, wires the navigation bar only when the title bar exists, and
 * loads the account's login URL plus "/feedback/list.json", signed by APIManager.signature with
 * the app key and auth token.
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

public class FeedBackActivity extends BaseActivity
{
    protected NavigationBar mNavigationBar;

    protected void initNavigationBar(View navigationBarView)
    {
        mNavigationBar = new NavigationBar(this, navigationBarView);
        mNavigationBar.setLeftButtonResource(R.drawable.navigationbar_icon_back);
        mNavigationBar.hideRight();
        mNavigationBar.setCenterString(R.string.feedback_desc);
        mNavigationBar.setNavigationBarClickListener(new FeedBackNavigationListener(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.help);

        View layout = this.findViewById(R.id.non_exists_Linearlayout);
        layout.setVisibility(View.GONE);

        View navigationBarView = findViewById(R.id.help_titlebar);
        if (navigationBarView != null) {
            initNavigationBar(navigationBarView);
        }
        WebView web = (WebView)this.findViewById(R.id.content_help_web);
        WebSettings set = web.getSettings();
        // JavaScript is enabled for the loaded page, and FeedBackWebViewClient keeps link loads
        // inside this WebView and cancels loads on certificate errors.
        set.setJavaScriptEnabled(true);
        web.setWebViewClient(new FeedBackWebViewClient(this));

        UserAccount ua = Common.GetSingletonsInstance().getAccount();
        String url = ua.getLoginUrl() + "/feedback/list.json";
        url = APIManager.signature(url, ua.getAPP_KEY(), ua.getAuthToken());

        web.loadUrl(url);
    }
}
