/*
 * Shows the guide sections in a list under a navigation bar titled 玩法介绍, whose back button is
 * handled by IntroduceNavListener. onCreate parses the JSON string cached in the default shared
 * preferences under "introduce" into introduceData. It then binds an IntroduceAdapter built on
 * this activity to the list. Only after that does it ask the shared MultiTaskManager for
 * /app/guide, whose answer goes to IntroduceDataListener.
 */
package solviza.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.ListView;

import solviza.MyApplication;
import solviza.data.Common;
import solviza.view.IntroduceViewController;
import solviza.view.NavigationBar;

import util.misc.JsonUtils;

/**
 * The app's introduction ("玩法介绍") as a page of its own, opened from the Discover screen's
 * floating menu: the guide sections of /app/guide, each a text or a list of pictures. The copy
 * cached by the last fetch shows at once; a fresh one replaces it when it comes in.
 */
public class IntroduceActivity extends BaseActivity {

	/**
	 * Colours of the lines around the sections, light to dark green, one a row; later rows keep
	 * the last.
	 */
	static final int[] shades = { 0xffb5dfc3, 0xff95d0a9, 0xff75c08f, 0xff57b076, 0xff3a9d5d,
			0xff2e834c, 0xff23683b };

	Object introduceData;
	IntroduceAdapter introduceAdapter;

	/**
	 * The pictures of one section, as the introduction panel lists them.
	 */
	class ItemImagesAdapter extends IntroduceViewController.ItemImagesAdapter {
		ItemImagesAdapter(Object imageData) {
			super(null, imageData);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_introduce);

		NavigationBar navigationBar = new NavigationBar(this, findViewById(android.R.id.content));
		navigationBar.setCenterString("玩法介绍");
		navigationBar.setLeftButtonResource(R.drawable.navbar_back_button);
		navigationBar.setNavigationBarClickListener(new IntroduceNavListener(this));

		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(MyApplication.mInstance);
		// getString yields null on a first run, before any fetch has cached a copy; introduceData
		// is set before the adapter exists and before the request is sent.
		introduceData = JsonUtils.Parse(sharedPref.getString("introduce", null));
		introduceAdapter = new IntroduceAdapter(this);
		((ListView) findViewById(R.id.list)).setAdapter(introduceAdapter);

		// Sent last, so the parsed cache and the bound list are in place before any answer can
		// arrive.
		Common.GetSingletonsInstance().mMultiTaskManager.InvokeGetApi("/app/guide?&auth_token=",
				new IntroduceDataListener(this), null, 0);
	}
}
