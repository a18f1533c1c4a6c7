/*
 * Shows a notification screen without a title bar, with a close button and a detail button wired
 * to SecondKillCloseListener and SecondKillDetailListener. A "type" of 19 (the default is 15)
 * changes the gift image and the button text. onStart reads the body from "commodity_msg", and
 * onNewIntent stores a new intent so the next start shows its text.
 */
package solviza.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class SecondKillNotiActivity extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		
		setContentView(R.layout.layout_secondkill_noti);		
		findViewById(R.id.btn_close).setOnClickListener(new SecondKillCloseListener(this));
		findViewById(R.id.secondkill_detail_button).setOnClickListener(new SecondKillDetailListener(this));
		int type = getIntent().getIntExtra("type", 15);
		if (type == 19) {
			((ImageView)findViewById(R.id.gift_image)).setImageResource(R.drawable.ic_wyjgift);
			((Button)findViewById(R.id.secondkill_detail_button)).setText("去看看");
		}
	}
	
	@Override
	public void onNewIntent(Intent intent){
		super.onNewIntent(intent);
		setIntent(intent);
	}
	
	@Override
	protected void onStart(){
		super.onStart();
		TextView bodyView = (TextView)findViewById(R.id.secondkill_body);
		bodyView.setText(getIntent().getStringExtra("commodity_msg"));
	}
	
}
