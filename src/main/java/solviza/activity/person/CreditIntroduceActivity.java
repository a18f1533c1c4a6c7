/*
 * Shows a person's credit score with an explanatory web page. launch passes the person id and
 * credit. initContent draws the credit in a round progress view and a score label, then loads the
 * host's credit description page for that person in a WebView. The WebView prefers cached content
 * and enables JavaScript, DOM storage, file access and an application cache in the app's cache
 * directory, with CreditIntroduceChromeClient receiving its chrome events.
 */
package solviza.activity.person;

import android.content.Context;
import android.content.Intent;
import android.graphics.Path;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import solviza.R;
import solviza.activity.BaseActivity;
import solviza.data.Common;
import solviza.view.NavigationBar;
import solviza.view.RoundProgressView;

public class CreditIntroduceActivity extends BaseActivity {
	
	private void initContent() {
		setContentView(R.layout.credit_introduce);
		View navView = findViewById(R.id.navigationbar);
		NavigationBar navigationBar = new NavigationBar(this, navView);
		navigationBar.setLeftButtonResource(R.drawable.back_selector);
		navigationBar.setCenterString("靠谱度");
		navigationBar.setNavigationBarClickListener(new CreditIntroduceNavListener(this));
		RoundProgressView roundProgressView = (RoundProgressView) findViewById(R.id.credit);
		// The credit extra, 0 when absent, feeds both the progress view and the label, so a credit
		// of 85 shows as 85分.
		roundProgressView.setPercentage(R.drawable.app_icon, getIntent().getIntExtra("credit", 0), 270.0F, Path.Direction.CW);
		TextView creditText = (TextView) findViewById(R.id.credit_score);
		creditText.setText(getIntent().getIntExtra("credit", 0) + "分");
		
		WebView mWebView = (WebView) findViewById(R.id.web_view);
        // A missing person_id extra puts person=0 in the query.
        String url = Common.GetSingletonsInstance().getAccount().getHost() + "/credit/desc.html?" + "person=" + getIntent().getLongExtra("person_id", 0L);

        WebSettings settings = mWebView.getSettings();
        // Cached pages are served even when expired; the network is used only when nothing is
        // cached.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);

        settings.setAppCacheEnabled(true);
        settings.setAllowFileAccess(true);
        // The application cache is capped at 8 * 1024 * 1024 = 8,388,608 bytes.
        settings.setAppCacheMaxSize(8 * 1024 * 1024);
        settings.setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath());
        mWebView.setWebChromeClient(new CreditIntroduceChromeClient(this));
        mWebView.loadUrl(url);
	}
	
	public static void launch(Context content, long personId, int credit) {
		Intent intent = new Intent(content, CreditIntroduceActivity.class);
		intent.putExtra("person_id", personId);
		intent.putExtra("credit", credit);
		content.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initContent();
	}
}
