/*
 * Lets the user share a commodity: it shows the commodity image and a prefilled message built from
 * the name and price extras. The send button hands off to ShareClickListener. The network picker
 * binds its data in onStart and releases it in onStop, so it holds data only between those calls.
 */
package solviza.activity.commodity;

import android.os.Bundle;
import android.widget.EditText;

import solviza.activity.commodity.R;
import solviza.activity.BaseActivity;
import solviza.view.ImageDownloadView;
import solviza.view.NavigationBar;
import solviza.view.ShareSnsSelectView;

import util.share.WXUtils;
import util.misc.Environment;
import util.misc.JsonUtils;

public class ShareCommodityActivity extends BaseActivity {
	ShareSnsSelectView snsSelectView;
	NavigationBar navigationBar;
	// Set once a share succeeds, so leaving the screen keeps the RESULT_OK that it set.
	boolean shared;

	private void setupNavigationBar() {
		navigationBar.setCenterString("告诉朋友");
		navigationBar.setLeftButtonResource(R.drawable.btn_back);
		navigationBar
				.setNavigationBarClickListener(new ShareNavigationListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_commodity_layout);
		// The share SDK is registered before the screen is built, so later sends from this
		// activity find it ready.
		WXUtils.registerApp(this);
		navigationBar = new NavigationBar(this,
				findViewById(R.id.share_nav_bar_container));
		setupNavigationBar();
		snsSelectView = (ShareSnsSelectView) findViewById(R.id.share_ssv);
		Environment.setEnvironment(new int[] { hashCode() });
		// The image extra is JSON text; without a url key the image view gets an empty url.
		Object images = JsonUtils.Parse(getIntent().getStringExtra("image"));
		String image = JsonUtils.getString(images, "url", "");
		((ImageDownloadView) findViewById(R.id.commodity_image))
				.setImageUrl(image, 1);

		EditText text = ((EditText) findViewById(R.id.commodity_edit));
		// The share_statement resource is formatted with the name and price, and the price is 0
		// when missing.
		String msg = getString(R.string.share_statement,
				getIntent().getStringExtra("name"),
				getIntent().getIntExtra("price", 0));
		text.setText(msg);
		// Moves the cursor to the end of the prefilled text so typing adds to it.
		text.setSelection(msg.length());
		findViewById(R.id.share_send_button).setOnClickListener(
				new ShareClickListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Pairs with releaseData in onStop, so each start binds once and each stop releases.
		snsSelectView.bindData();
	}

	@Override
	protected void onStop() {
		super.onStop();
		snsSelectView.releaseData();

	}

}
