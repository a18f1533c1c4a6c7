/*
 * Shows a web page for linking a social network account. The caller must supply "title" and
 * "bind_url" extras. The title goes into the navigation bar, with the right button hidden. The URL
 * loads into a WebView with JavaScript enabled, and LinkSnsWebViewClient is its client. The
 * layout's search bar is hidden, and the WebView is destroyed when the activity is destroyed.
 */
package solviza.activity.person;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import solviza.R;
import solviza.activity.BaseActivity;
import solviza.view.NavigationBar;

public class LinkSnsActivity extends BaseActivity{
	protected NavigationBar mNavigationBar;

	
	protected void initNavigationBar(View root) {

		
		// Requires the intent to carry extras, because the bundle is read with no null check here
		// or in onCreate.
		Bundle bundle = getIntent().getExtras();
		mNavigationBar = new NavigationBar(this, root);
		mNavigationBar.setLeftButtonResource(R.drawable.bg_navigation_btn_back_default);
		mNavigationBar.hideRight();
		final String Title = bundle.getString("title");
		 
		mNavigationBar.setCenterString(Title);
		mNavigationBar.setNavigationBarClickListener(new LinkSnsNavListener(this));
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.link_sns_layout);
		View barSearch = findViewById(R.id.bar_search);
		barSearch.setVisibility(View.GONE);
		
		View navigationBar = findViewById(R.id.navigation_bar);
		
		if (navigationBar != null) 
			initNavigationBar(navigationBar);
	
		
		WebView webview = (WebView)findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);
		
		webview.setWebViewClient(new LinkSnsWebViewClient(this));

		Bundle bundle = getIntent().getExtras();
		webview.loadUrl(bundle.getString("bind_url"));
	
	
	}
	@Override
	protected void onDestroy(){

		super.onDestroy();
		WebView webview = (WebView)findViewById(R.id.webview);
		if(webview != null){
			webview.destroy();
			webview = null;
		}
	}
	

	
}
