/*
 * Menu screen with two lists, four menu entries and one about entry, where SimpleAdapter builds
 * each row from an icon resource and a name. Taps go to separate item listeners, and the
 * navigation bar gets a back button. initViews also sends an invite-quota request whose response
 * goes to InviteStatusListener. Everything is built once, from onCreate.
 */
package solviza.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import solviza.data.Common;
import solviza.view.NavigationBar;

public class PlayMQActivity extends BaseActivity {

    public PlayMQActivity() {
        useAboutItems = false;
    }

    void initViews() {
        setContentView(R.layout.activity_play_mq);
        menuList = (ListView) findViewById(R.id.menu_list);
        aboutList = (ListView) findViewById(R.id.about_list);
        // The from keys must match the map keys used by the build methods. SimpleAdapter binds
        // icon to R.id.icon and name to R.id.name, and sets an Integer icon as an image resource.
        menuList.setAdapter(new SimpleAdapter(this, buildMenuItems(), R.layout.adapter_play_mq_item, (new String[] {
                "icon", "name"
        }), (new int[] {
                R.id.icon, R.id.name
        })));
        aboutList.setAdapter(new SimpleAdapter(this, buildAboutItems(), R.layout.adapter_play_mq_item, (new String[] {
                "icon", "name"
        }), (new int[] {
                R.id.icon, R.id.name
        })));
        menuList.setOnItemClickListener(new PlayMenuItemClickListener(this));
        // Positions reported to the listeners follow the order in which the build methods add the
        // entries.
        aboutList.setOnItemClickListener(new AboutMenuItemClickListener(this));
        initNavigationBar();
        // Issued on every creation of the screen, including recreation after a configuration
        // change.
        Common.GetSingletonsInstance().mMultiTaskManager.InvokeGetApi("/invite/quota.json?&auth_token=", new InviteStatusListener(this), null, 0);
    }

    void initNavigationBar() {
        navigationBar = new NavigationBar(this, findViewById(R.id.navigation_bar));
        navigationBar.setCenterString("\u73A9\u8F6C\u9EA6\u5708");
        navigationBar.setLeftButtonResource(R.drawable.v450_btn_back);
        navigationBar.setNavigationBarClickListener(new PlayMQNavListener(this));
    }

    /**
     * Builds a fresh list on each call with four entries; each is a map holding an Integer
     * drawable id under icon and a label under name.
     */
    ArrayList<Map<String, Object>> buildMenuItems() {
        ArrayList<Map<String, Object>> arraylist = new ArrayList<Map<String, Object>>();
        Map<String, Object> hashmap = new HashMap<String, Object>();
        hashmap.put("icon", Integer.valueOf(R.drawable.play_mq_menu_invite));
        hashmap.put("name", "\u9080\u8BF7\u597D\u53CB");
        arraylist.add(hashmap);
        Map<String, Object> hashmap1 = new HashMap<String, Object>();
        hashmap1.put("icon", Integer.valueOf(R.drawable.play_mq_menu_bounty));
        hashmap1.put("name", "\u53D1\u5E03\u5B9D\u8D1D");
        arraylist.add(hashmap1);
        Map<String, Object> hashmap2 = new HashMap<String, Object>();
        hashmap2.put("icon", Integer.valueOf(R.drawable.play_mq_menu_input_invite));
        hashmap2.put("name", "\u586B\u5199\u9080\u8BF7\u7801");
        arraylist.add(hashmap2);
        Map<String, Object> hashmap3 = new HashMap<String, Object>();
        hashmap3.put("icon", Integer.valueOf(R.drawable.play_mq_menu_medal));
        hashmap3.put("name", "\u83B7\u5F97\u52CB\u7AE0\u5956\u52B1");
        arraylist.add(hashmap3);
        return arraylist;
    }

    /**
     * Same shape as buildMenuItems, with one entry.
     */
    ArrayList<Map<String, Object>> buildAboutItems() {
        ArrayList<Map<String, Object>> arraylist = new ArrayList<Map<String, Object>>();
        Map<String, Object> hashmap = new HashMap<String, Object>();
        hashmap.put("icon", Integer.valueOf(R.drawable.play_mq_menu_about));
        hashmap.put("name", "\u5173\u4E8E\u9EA6\u5708");
        arraylist.add(hashmap);
        return arraylist;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initViews();
    }

    NavigationBar navigationBar;
    boolean useAboutItems;
    ListView menuList;
    ListView aboutList;
}
