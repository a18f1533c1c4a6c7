/*
 * Lists appeal reasons for one order, loaded through AppealList, and tracks which reason the user
 * picked. The order id, action code and seller flag come from the launching intent. onCreate wires
 * the navigation bar, submit button and input fields before initWith binds the list. Each data
 * event resizes the header to fit the number of reasons, and picking the last reason reveals the
 * free-text input.
 */
package solviza.activity.commodity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;

import solviza.ListDataActivity;
import solviza.MyApplication;
import solviza.activity.commodity.R;
import solviza.adapter.AppealReasonAdapter;
import solviza.data.AppealList;
import solviza.data.Data;
import solviza.data.DataListener;
import solviza.data.DataTransit;
import solviza.view.NavigationBar;

public class AppealActivity extends ListDataActivity implements DataListener {
	TextView priceLabel;
	EditText priceInput;
	TextView otherReasonLabel;
	EditText otherReasonInput;

	/**
	 * Stays -1 until a row is tapped; onItemClick stores the row index, and Ask returns it for the
	 * "check" query.
	 */
	int selectedIndex = -1;
	long orderId;
	String action;
	int price;
	HashMap<String, Object> extras;

	@Override
	public Object Ask(String name, Object extras) {
		if (name.equals("check")) {
			return Integer.valueOf(selectedIndex);
		}
		// Any query other than "check" is left to the base class.
		return super.Ask(name, extras);
	}

	@Override
	public void DataEvent(Data base, int event_id, int code, String msg,
			Object[] extras) {
		LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) ((LinearLayout) findViewById(R.id.appeal_header))
				.getLayoutParams();
		// The header grows with the reason count: 50 dp per row plus 10 dp. With density 2.0 and 4
		// reasons it becomes 2*50*4 + 2*10 = 420 px.
		params.height = (int) (50 * MyApplication.getScreenDensity()
				* mData.mList.length
				+ 10 * MyApplication.getScreenDensity());
		((LinearLayout) findViewById(R.id.appeal_header))
				.setLayoutParams(params);
	}

	@Override
	protected void initNavigationBar() {
		mNavigationBar.setLeftButtonResource(R.drawable.btn_back);
		mNavigationBar.setCenterString(R.string.appeal_title_string);
		mNavigationBar.hideRight();
		mNavigationBar
				.setNavigationBarClickListener(new AppealNavigationListener(
						this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appeal_layout);
		mNavigationBar = new NavigationBar(this,
				findViewById(R.id.nav_bar_container));
		initNavigationBar();
		findViewById(R.id.appeal_confirm_button).setOnClickListener(
				new AppealSubmitListener(this));
		priceLabel = (TextView) findViewById(R.id.appeal_offered_price_label);
		otherReasonLabel = (TextView) findViewById(R.id.appeal_other_reason_label);
		priceInput = (EditText) findViewById(R.id.appeal_offered_price_input);
		otherReasonInput = (EditText) findViewById(R.id.appeal_other_reason_input);

		DataTransit info = new DataTransit();
		info.m_lArg0 = getIntent().getLongExtra("order_id", 0);
		orderId = info.m_lArg0;
		action = getIntent().getStringExtra("action");
		// A missing seller extra counts as 1, which hides the price row. Any other value shows it,
		// prefilled from the price extra, or -1 if that is absent.
		int type = getIntent()
				.getIntExtra("seller", 1);

		if (type == 1) {
			priceLabel.setVisibility(View.GONE);
			priceInput.setVisibility(View.GONE);
		} else {
			price = getIntent().getIntExtra("price", -1);
			priceInput.setText(price + "");
		}

		// The order id put into info above goes to AppealList together with the adapter class.
		initWith(AppealList.class, info, AppealReasonAdapter.class);
		extras = new HashMap<String, Object>();
	}

	@Override
	public void onItemClick(String msg, int code, Object text) {
		selectedIndex = code;
		// The last row stands for the free-text reason: tapping it shows the other-reason label
		// and input, and tapping any other row hides them.
		if (code == mData.mList.length - 1) {
			otherReasonLabel.setVisibility(View.VISIBLE);
			otherReasonInput.setVisibility(View.VISIBLE);
		} else {
			otherReasonLabel.setVisibility(View.GONE);
			otherReasonInput.setVisibility(View.GONE);
		}

		// Redraws the rows so the adapter can show the new selection through Ask.
		mAdapter.notifyDataSetChanged();
		super.onItemClick(msg, code, text);
	}

	@Override
	public void onItemLongClick(String msg, int code, Object text) {
	}

	@Override
	public void onResume() {
		super.onResume();
		// The listener is removed and then added on each resume, and a refresh tagged with the
		// adapter's hash code follows.
		mData.RemoveListener(this);
		mData.AddListener(this);
		mData.Refresh(mAdapter.hashCode());
	}

}
