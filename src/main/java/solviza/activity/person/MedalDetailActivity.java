/*
 * Shows one medal's detail. launch passes medal_id and person_id as extras. onCreate shows the
 * name from the "name" extra and wires the close and navigation listeners. onStart requests the
 * detail JSON each time the screen starts and hands the response to MedalDetailHttpListener.
 */
package solviza.activity.person;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import solviza.activity.BaseActivity;
import solviza.data.Common;
import solviza.view.NavigationBar;

public class MedalDetailActivity extends BaseActivity {
	
	 protected NavigationBar mNavigationBar;

    /**
     * FLAG_ACTIVITY_NEW_TASK allows launching from a non-activity Context.
     */
    public static void launch(Context context,long medalID,long personID) {
        Intent intent = new Intent();
        intent.setClass(context, MedalDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("medal_id", medalID);
        intent.putExtra("person_id", personID);
        context.startActivity(intent);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.medal_detail_dialog);
        
        Bundle bundle = getIntent().getExtras();
        ((TextView)findViewById(R.id.medal_name)).setText(bundle.getString("name"));
        
        // The back text closes the screen through MedalDetailCloseListener.
        findViewById(R.id.back_txt).setOnClickListener(new MedalDetailCloseListener(this));
		View titleBar = findViewById(R.id.title_bar);
		// The title bar is optional in the layout, and the navigation bar is built only when it is
		// present.
		if (titleBar != null) {
			initNavigationBar(titleBar);
		}
    }

	protected void initNavigationBar(View titleBar) {
		mNavigationBar = new NavigationBar(this, titleBar);
		mNavigationBar.setLeftButtonResource(R.drawable.icon_back_selector);
		mNavigationBar.hideRight();
		mNavigationBar.setCenterString("勋章");
		mNavigationBar.setNavigationBarClickListener(new MedalDetailNavigationListener(this));
	}

	protected void onStart() {
        super.onStart();
        // Missing ids default to 0. For example, medal 5 of person 9 gives
        // "/person/medal_detail.json?medal_id=5&person_id=9&auth_token=".
        String path = "/person/medal_detail.json?medal_id="+getIntent().getLongExtra("medal_id", 0)+"&person_id="+getIntent().getLongExtra("person_id", 0)+"&auth_token=";
        
        // Sent from onStart, so the detail is requested again every time the screen becomes
        // visible.
        Common.GetSingletonsInstance().mMultiTaskManager.InvokeGetApi(path, new MedalDetailHttpListener(this), null, 0);
        MobclickAgent.onEvent(this, "profile_medal_detail_pv");
    }
}
