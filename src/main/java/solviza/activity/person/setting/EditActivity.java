/*
 * Edits the signed-in user's profile: it reads the account data into a name, sex and birthday
 * list, a signature row, industry and location lines and a company list, records edits in the
 * m-prefixed fields, and posts only the fields that left their initial values to the update API.
 * fillProfileViews also starts a one-shot location request whose first fix, in GPSChanged, asks
 * the company list API for the current coordinates. The address screen, location picker and image
 * crop report back through onActivityResult, and a back press with pending edits asks before
 * discarding them.
 */
package solviza.activity.person.setting;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Dictionary;
import java.util.HashMap;
import java.util.Hashtable;

import solviza.activity.BaseActivity;
import solviza.activity.PoiSelectorActivity;
import solviza.activity.RectangleImageActivity;
import solviza.adapter.LogoEditorAdapter;
import solviza.app.ImageUploadDialog;
import solviza.data.Common;
import solviza.view.LandscapeListView;
import solviza.view.LoadingDialog;
import solviza.view.NavigationBar;
import solviza.view.RoundCornerListView;

import util.geo.GPSCoordinate;
import util.geo.GPSListener;
import util.misc.CustomToast;
import util.misc.JsonUtils;

/**
 * 资料编辑界面
 */
public class EditActivity extends BaseActivity implements GPSListener
{
    /**
     * Binds mDataSource2, the single signature row; the signature dialog listeners refresh it
     * after the dialog closes.
     */
    SimpleAdapter mTable2Adapter;
    LogoEditorAdapter mLogoAdapter;

    private RoundCornerListView mInfoList = null;
    private RoundCornerListView mSignatureList = null;
    private LandscapeListView mLogoList;
    private Button mSubmitButton;

    ArrayList<HashMap<String, Object>> mDataSource1 = null;
    ArrayList<HashMap<String, Object>> mDataSource2 = null;
    protected NavigationBar mNavigationBar;
    EditText mSignatureEdit = null;
    /**
     * saveProfile sends a field only when it differs from its initial value here (empty string,
     * -1, or null for mPoi), and onKeyDown tests the same values.
     */
    String mName = "";
    String mJob = "";
    String mSignature = "";
    int mAge = -1;
    /**
     * Milliseconds; saveProfile divides by 1000 before sending.
     */
    long mBirthday = -1;
    int  mSex = -1;
    String mOrganization = "";
    Object mPoi;

    /**
     * Set once saveProfile starts; while true, onKeyDown lets back finish without the discard
     * prompt.
     */
    boolean mSubmitting = false;

    CompanyListAdapter mCompanyAdapter;

    /**
     * Takes seconds and multiplies by 1000 for SimpleDateFormat, so t = 2 is formatted from 2000
     * ms in the device's time zone. Any formatting exception yields an empty string.
     */
    public static String Timestamp2String(long t)
    {
        String res = "";
        try
        {

            SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日");
            res = df.format(t * 1000);
        } catch (Exception e)
        {

        }
        return res;
    }

    /**
     * Labels offered by the single-choice industry dialog in onList3MidClick.
     */
    final String[] mIndustries = {
            "计算机/互联网/通信",
            "生产/制造",
            "模特/演艺",
            "公务员/事业单位",
            "学生",
            "金融/投资/银行/保险",
            "服务业/个体经营",
            "医疗/护理",
            "律师/法务",
            "教育/培训",
            "其他",
    };

    /**
     * Builds the update form from fields that differ from their initial values, re-reading the
     * signature from mSignatureEdit first. Every value goes as a string, the location as encoded
     * JSON, and keys match those loadProfile reads, including "orgnization".
     */
    final void saveProfile()
    {
        Dictionary<String, Object> parma = new Hashtable<String, Object>();
        mSignature = mSignatureEdit.getText().toString();
        if (mName != "")
        {
            parma.put("name", mName);
        }
        if (mSex != -1)
        {
            parma.put("sex", String.valueOf(mSex));
        }
        if (mJob != "")
        {
            parma.put("job", mJob);
        }
        if (mSignature != "")
        {
            parma.put("sig", mSignature);
        }
        if (mPoi != null)
        {
            String poiString = JsonUtils.Encode(mPoi);
            parma.put("poi", poiString);
        }
        if (mBirthday != -1)
        {
            // Converts milliseconds to the seconds that the account data and Timestamp2String use,
            // e.g. 1500000 becomes "1500".
            parma.put("birthday", String.valueOf(mBirthday / 1000));
        }
        if (mOrganization != "")
        {
            parma.put("orgnization", mOrganization);
        }
        mSubmitting = true;

        // With nothing to send no request is made; the saved toast shows at once and mSubmitting
        // is cleared again right away.
        if (0 == parma.size())
        {
            CustomToast.showToast("资料已保存", true, false);
            mSubmitting = false;
        }
        else
            postProfile(parma);
    }

    /**
     * These helpers write one value by path into the shared account data object, the same object
     * loadProfile reads from.
     */
    void setAccountInt(String path, int value) {
        Object me = Common.GetSingletonsInstance().getAccount().getMe().getData();
        JsonUtils.setInteger(me, path, value);
    }

    void setAccountLong(String path, long value) {
        Object me = Common.GetSingletonsInstance().getAccount().getMe().getData();
        JsonUtils.setLong(me, path, value);
    }

    void setAccountObject(String path, Object value) {
        Object me = Common.GetSingletonsInstance().getAccount().getMe().getData();
        JsonUtils.setObject(me, path, value);
    }

    void setAccountString(String path, String value) {
        Object me = Common.GetSingletonsInstance().getAccount().getMe().getData();
        JsonUtils.setString(me, path, value);
    }

    /**
     * Reads the account data with defaults of 0 or the empty string and hands it to
     * fillProfileViews, which leaves mName, mSex, mJob, mBirthday and mPoi at their initial
     * values.
     */
    private void loadProfile()
    {
        Object me = Common.GetSingletonsInstance().getAccount().getMe().getData();
        long birthday = JsonUtils.getLong(me, "birthday", 0);
        int sex = JsonUtils.getInteger(me, "sex", 0);
        String job = JsonUtils.getString(me, "job", "");
        Object poi = JsonUtils.getObject(me, "poi");
        String sig = JsonUtils.getString(me, "sig", "");
        String name = JsonUtils.getString(me, "name", "");
        int age = JsonUtils.getInteger(me, "age", 0);
        String org = JsonUtils.getString(me, "orgnization", "");

        // The address entry is shown only when the account's receive-address flag is 0 or absent.
        if (JsonUtils.getInteger(me, "has_receive_address", 0) == 0) {
            findViewById(R.id.address_container).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.address_container).setVisibility(View.GONE);
        }

        // Passes only the location's name, and age as 1 when the account has no age (0) and as 0
        // otherwise.
        fillProfileViews(birthday, sex, job, JsonUtils.getString(poi, "name", ""), sig, name, org,
                age == 0 ? 1 : 0);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void GPSChanged(GPSCoordinate location)
    {
        // Removing the listener first makes this one-shot: only the first fix after
        // requestLocation triggers a company fetch, with the coordinates appended as the lat and
        // lng query values.
        Common.GetSingletonsInstance().mGPSService.removeListener(this);
        Common.GetSingletonsInstance().mMultiTaskManager.InvokeGetApi(
                "/company/list.json?&auth_token=&lat="+String.valueOf(location.latitude)+"&lng="+String
                        .valueOf(location.longtitude), new EditFetchListener(this), null, 0);
    }

    void fillProfileViews(long birthday, int sex, String job, String poi, String sig, String name,
            String org, int age) {
        String sexText;
        // Codes 1 and 2 map to the two sex labels; any other value, including the default 0, shows
        // the undisclosed label.
        if (sex == 1)
            sexText = "男";
        else if (sex == 2)
            sexText = "女";
        else
            sexText = "保密";
        // Row indexes follow getDataSource1: 0 name, 1 sex, 2 birthday; a birthday of 0 leaves the
        // row blank.
        mDataSource1.get(1).put("table1_content", sexText);
        mDataSource1.get(0).put("table1_content", name);
        mDataSource1.get(2).put("table1_content",
                (birthday == 0) ? "" : Timestamp2String(birthday));
        mDataSource1.get(2).put("table1_arrow", 0);

        mDataSource2.get(0).put("table2_content", sig);
        mSignatureEdit.setText(sig);

        TextView table3 = (TextView) findViewById(R.id.table3_list3_mid);
        table3.setText(job);

        TextView poiText = (TextView)findViewById(R.id.table3_list3_bottom);
        poiText.setText(poi);

        // Starts the location request whose first fix lands in GPSChanged; onDestroy removes the
        // listener if it never arrives.
        Common.GetSingletonsInstance().mGPSService.addListener(this);

        Common.GetSingletonsInstance().mGPSService
                .requestLocation();
        LandscapeListView table4 = (LandscapeListView) findViewById(R.id.table4_list4);

        // A new adapter is built on each call, seeded with the account's organization, which also
        // becomes the starting mOrganization.
        mCompanyAdapter = new CompanyListAdapter(this, org);
        mOrganization = org;
        table4.setAdapter(mCompanyAdapter);
        table4.setOnItemClickListener(mCompanyAdapter);
    }

    @SuppressWarnings("unchecked")
    void postProfile(Dictionary<String, Object> parma)
    {

        // The dialog is handed to EditSaveListener together with this activity; nothing in this
        // method dismisses it.
        final LoadingDialog loading = LoadingDialog.createLoadingDialog(this);
        loading.setLoadingText("正在提交...");
        loading.show();

        Common.GetSingletonsInstance().mMultiTaskManager
                .InvokePostApi("/person/update.json?&auth_token=",
                        parma,
                        new EditSaveListener(this, loading),
                        null, 0);
    }

    /**
     * Rebuilds mDataSource1 with three rows in fixed order (name, sex, birthday) and also returns
     * it; the content values here are only starting values until fillProfileViews overwrites them.
     */
    public ArrayList<HashMap<String, Object>> getDataSource1()
    {
        mDataSource1 = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> table1_list1 = new HashMap<String, Object>();
        HashMap<String, Object> table1_list2 = new HashMap<String, Object>();
        HashMap<String, Object> table1_list3 = new HashMap<String, Object>();

        table1_list1.put("table1_title", "姓名");
        table1_list1.put("table1_content", null);
        table1_list1.put("table1_arrow", null);

        table1_list2.put("table1_title", "性别");
        table1_list2.put("table1_content", "男");
        table1_list2.put("table1_arrow", null);

        table1_list3.put("table1_title", "生日");
        table1_list3.put("table1_content", null);
        table1_list3.put("table1_arrow", 0);

        mDataSource1.add(table1_list1);
        mDataSource1.add(table1_list2);
        mDataSource1.add(table1_list3);

        return mDataSource1;
    }

    /**
     * Same for the single signature row that mTable2Adapter displays.
     */
    public ArrayList<HashMap<String, Object>> getDataSource2()
    {
        mDataSource2 = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> table2_list1 = new HashMap<String, Object>();

        table2_list1.put("table2_title", "签名");
        table2_list1.put("table2_content", "");
        table2_list1.put("table2_arrow", null);

        mDataSource2.add(table2_list1);

        return mDataSource2;
    }

    protected void initNavigationBar(View navigationBarView)
    {
        mNavigationBar = new NavigationBar(this, navigationBarView);
        mNavigationBar.setLeftButtonResource(R.drawable.navigationbar_icon_back);
        mNavigationBar.setCenterString(R.string.profile_desc);
        mNavigationBar.setNavigationBarClickListener(new EditNavListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK is handled: request code 1 is the address screen, 107 carries a "poi"
        // JSON extra, and 110 takes a cropped bitmap.
        switch (resultCode) {
            case RESULT_OK:
                if (requestCode == 1) {
                    findViewById(R.id.address_container).setVisibility(View.GONE);
                } else if (requestCode == 107) {
                    String poiString = data.getExtras().getString("poi");
                    Object poi = JsonUtils.Parse(poiString);
                    // An unparseable location string leaves mPoi and its label unchanged.
                    if (poi == null)
                        return;
                    mPoi = poi;
                    TextView table3 = (TextView) findViewById(R.id.table3_list3_bottom);
                    table3.setText(JsonUtils.getString(poi, "name", null));
                }
                else if (requestCode == 110)
                {
                    // The crop result comes through a static list on RectangleImageActivity;
                    // remove(0) consumes the first bitmap, and an empty list skips the upload.
                    final ArrayList<Bitmap> bitmap = RectangleImageActivity.mResultBitmap;
                    final Bitmap bitmap2 = (bitmap.size() > 0 ? bitmap.remove(0) : null);

                    if (bitmap2 != null) {
                        ImageUploadDialog.onUsePicture(this, bitmap2, 2, new AvatarUploadListener(this, bitmap2));
                    }
                }
                break;
            default:
                break;
        }
    }

    public void onAddressClick(View view) {
        startActivityForResult(new Intent(this, AddressActivity.class), 1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_edit_layout);

        View navigationBarView = findViewById(R.id.help_titlebar);
        if (navigationBarView != null)
        {
            initNavigationBar(navigationBarView);
        }

        // Must run before loadProfile, whose fillProfileViews call writes into these rows by
        // index.
        getDataSource1();
        getDataSource2();
        mSignatureEdit = (EditText) findViewById(R.id.editSignature);

        loadProfile();
        mSubmitButton = (Button) findViewById(R.id.profile_commit);

        mInfoAdapter = new InfoListAdapter(this);
        mInfoList = (RoundCornerListView) findViewById(R.id.table1_list);
        mInfoList.setAdapter(mInfoAdapter);
        mInfoList.setOnItemClickListener(new EditItemClickListener2(this));

        // Maps the three keys to the view ids in order, so the signature text lands in the
        // R.id.table3_list3_mid view of the row item.
        mTable2Adapter = new SimpleAdapter(this, mDataSource2, R.layout.profile_edit_table2_item,
                new String[] {
                        "table2_title", "table2_content", "table2_arrow"
                }, new int[] {
                        R.id.table2_list_title,
                        R.id.table3_list3_mid, R.id.table2_list_arrow
                });


        mSignatureList = (RoundCornerListView) findViewById(R.id.table2_list);
        mSignatureList.setAdapter(mTable2Adapter);
        mSignatureList.setOnItemClickListener(new EditItemClickListener(this));

        mInfoList.setVerticalScrollBarEnabled(false);
        mSignatureList.setVerticalScrollBarEnabled(false);


        mSubmitButton.setOnClickListener(new EditClickListener(this));

        mLogoAdapter = new LogoEditorAdapter();
        mLogoList = (LandscapeListView) findViewById(R.id.logo_list);
        mLogoList.setAdapter(mLogoAdapter);
        mLogoList.setOnItemClickListener(mLogoAdapter);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (mLogoAdapter != null)
            mLogoAdapter.recyle();
        // Drops the GPS listener in case no location fix arrived before the activity was
        // destroyed.
        Common.GetSingletonsInstance().mGPSService.removeListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
        {
            // Back finishes at once when no tracked field has left its initial value or a submit
            // is under way; mOrganization is not part of this test. Otherwise a discard
            // confirmation is shown, and the key is consumed either way.
            if ((mSex == -1 && mName == "" && mJob == "" && mSignature == "" && mPoi == null
                    && mBirthday == -1) || mSubmitting) {
                finish();
                return true;
            }
            else
                new AlertDialog.Builder(EditActivity.this).setTitle("提示")
                        .setMessage("确定放弃所做修改？")
                        .setPositiveButton("确定", new DiscardConfirmListener(new EditNavListener(this)))
                        .setNegativeButton("取消", new DiscardCancelListener(new EditNavListener(this))).show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onList3BottomClick(View v)
    {
        // Opens the location picker; its result returns through onActivityResult.
        PoiSelectorActivity.launchForResult(this);
    }

    public void onList3MidClick(View v)
    {
        // Opens the industry picker with nothing preselected; JobChoiceListener also receives the
        // tapped view v.
        new AlertDialog.Builder(EditActivity.this).setTitle("行业")
                .setSingleChoiceItems(mIndustries, -1, new JobChoiceListener(this, v))
                .setNegativeButton("取消", new EditCancelDialogListener(this)).show();
    }

    InfoListAdapter mInfoAdapter;

}
