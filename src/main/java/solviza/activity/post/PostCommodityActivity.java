/*
 * Lets the current account compose a commodity listing, keeps an unfinished form as a JSON draft
 * in default shared preferences, and sends a finished form to the commodity add endpoint. The
 * static launch methods read that draft back and pass it as the content extra, along with the
 * stored poi string and an optional tag object. On back, finishPage either saves or clears the
 * draft before closing the page. The tag picker is built lazily in onResume and toggled against
 * the navigation bar label. tagData, read from the ztag extra, feeds both that label and the
 * tag_id request parameter.
 */
package solviza.activity.post;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;

import solviza.MyApplication;
import solviza.R;
import solviza.data.Common;
import solviza.view.LoadingDialog;
import solviza.view.NavigationBar;
import solviza.view.ZTagSelectView;

import util.misc.CustomToast;
import util.misc.JsonUtils;
import util.misc.utils;

public class PostCommodityActivity extends BaseRepostCommodityActivity {
	/**
	 * Draft slot for the account that is current at the time of the call, so each person ID has
	 * its own draft slot.
	 */
	static String draftKey() {
		return "distribute_draft_"+Common.GetSingletonsInstance().getAccount().getPersonID();
	}
	ZTagSelectView tagSelectView;
	/**
	 * Selected tag object. It is null when no ztag extra was passed; the label then shows a
	 * placeholder and publish sends no tag_id.
	 */
	Object tagData;
	
	private void finishPage() {
		boolean hasContent = false;
		// readFormInput runs before the checks, so the decision below uses whatever that call
		// leaves in commodityData.
		readFormInput();
		String name = (String)commodityData.get("name");
		String desc = (String)commodityData.get("specification");
		Object setting = commodityData.get("setting");
		Object catogeries = commodityData.get("category");
		Object poi = commodityData.get("poi");
		Object imagesArray = commodityData.get("images");
		// Any one non-empty field is enough to keep the draft. A form with an empty name and
		// description but one image still saves. A name of only spaces also counts as content,
		// because its length is not trimmed here.
		hasContent|=(poi!=null);				// 地附加信息
		hasContent|=(name!=null && name.length()>0);
		hasContent|=(desc!=null && desc.length()>0);
		hasContent|=(setting!=null);
		hasContent|=(catogeries!=null);
		hasContent|=(JsonUtils.length(imagesArray)>0);
		// Saving overwrites this account's previous draft, and an empty form removes it, so the
		// next launch opens blank. commit writes synchronously before finish closes the page.
		if (hasContent) {
			//将文本型内容保存到偏好设置中去。
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(MyApplication.mInstance);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString(draftKey(), JsonUtils.Encode(commodityData));
			editor.commit();
			this.finish();
		} else {
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(MyApplication.mInstance);
			SharedPreferences.Editor editor = preferences.edit();
			editor.remove(draftKey());
			editor.commit();
			this.finish();
		}
	}
	
	final void initTagSelectView() {
		tagSelectView = new ZTagSelectView((RelativeLayout)findViewById(R.id.distribute_main_layout));
		tagSelectView.setOnSelectListener(new PostTagSelectedListener(this));
	}
	
	/**
	 * The label icon is ztag_inverse while the picker is closed and ztag while it is open. The
	 * label text is rewritten only when a tag has already been chosen.
	 */
	final void toggleTagSelectView() {
		if (tagSelectView!=null) {
			if (tagSelectView.isShowing()) {
				tagSelectView.dismiss();
				if (tagData!=null)
					mNavigationBar.setZTagString(JsonUtils.getString(tagData, "tag",""), R.drawable.ztag_inverse);
			} else {
				tagSelectView.show();
				if (tagData!=null)
					mNavigationBar.setZTagString(JsonUtils.getString(tagData,"tag",""), R.drawable.ztag);
			}
		}
	}
	
    public static void launch(Context context) {
    	SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(MyApplication.mInstance);
    	// With no draft, getString returns null. The parsed result is attached only when non-null,
    	// so a blank form starts without the content extra. The poi extra defaults to an empty
    	// string, so it is always present.
    	Object data = JsonUtils.Parse(sp.getString(draftKey(),null));
    	
    	Intent intent = new Intent(context, PostCommodityActivity.class);
    	if (data!=null)
    		intent.putExtra("content", (Serializable)data);
    	intent.putExtra("poi", sp.getString("poi", ""));
    	context.startActivity(intent);
    }

    /**
     * Same as launch(Context), but it also passes ztag. A null ztag is still put as an extra, and
     * initNavigationBar reads it back as no tag.
     */
    public static void launch(Context context, Object ztag) {
    	SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(MyApplication.mInstance);
    	Object data = JsonUtils.Parse(sp.getString(draftKey(),null));
    	
    	Intent intent = new Intent(context, PostCommodityActivity.class);
    	if (data!=null)
    		intent.putExtra("content", (Serializable)data);
    	intent.putExtra("poi", sp.getString("poi", ""));
    	intent.putExtra("ztag", (Serializable)ztag);
    	context.startActivity(intent);
    }
    
	@Override
	void publish() {
		// Unlike finishPage, this trims the name and description, so surrounding spaces never
		// reach the request.
		String names = ((String)commodityData.get("name")).trim();
		String desc = ((String)commodityData.get("specification")).trim();
		Object setting = commodityData.get("setting");
		Object catogeries = commodityData.get("category");
		Object poi = commodityData.get("poi");
		Object imagesArray = commodityData.get("images");

		StringBuffer buffer = new StringBuffer();
		// auth_token is left empty in the path. Each later parameter is added only when its source
		// is non-null, and text values are URL-encoded.
		buffer.append("/commodity/add.json?&auth_token=");
		if (names!=null) {
			buffer.append("&name=");
			buffer.append(utils.URLEncode(names));
		}
		if (catogeries!=null) {
			buffer.append("&category_id=");
			buffer.append(JsonUtils.getLong(catogeries,"category_id",0l));
		}
		if (poi!=null) {
			buffer.append("&poi=");
			// The poi object is encoded back to JSON and then URL-encoded as a single parameter.
			buffer.append(utils.URLEncode(JsonUtils.Encode(poi)));
		}
		if (desc!=null) {
			buffer.append("&specification=");
			buffer.append(utils.URLEncode(desc));
		}
		if (tagData!=null) {
			buffer.append("&tag_id=");
			buffer.append(JsonUtils.getLong(tagData, "id", 0l));
		}
		int startPrice = JsonUtils.getInteger(setting, "starting_price",0);
		// Each setting field falls back to 0 when the setting object lacks it.
		if (setting!=null) {
			buffer.append("&starting_price=");
			buffer.append(JsonUtils.getInteger(setting, "starting_price", 0));
			buffer.append("&bid_days=");
			buffer.append(JsonUtils.getInteger(setting, "bid_days", 0));
			buffer.append("&auto_republish=");
			buffer.append(JsonUtils.getInteger(setting, "auto_republish", 0));
			buffer.append("&support_mail=");
			buffer.append(JsonUtils.getInteger(setting, "support_mail", 0));
			buffer.append("&limit=");				// 最远送货距离
			buffer.append(JsonUtils.getInteger(setting, "limit", 0));
			buffer.append("&support_return=");		// 是否支持退货
			buffer.append(JsonUtils.getInteger(setting, "support_return", 0));
		}
		// Images gate the request. With a null or empty images list nothing is sent and a toast
		// asks for a photo. sns_share and the loading dialog are set up only once images exist.
		if (imagesArray!=null) {
			int n = JsonUtils.length(imagesArray);
			if (n>0) {
				buffer.append("&images=");
				for (int i=0; i<n; i++) {
					// %2c is an encoded comma, so image ids a and b become images=a%2cb.
					if (i>0) buffer.append("%2c");
					Object image = JsonUtils.getObject(imagesArray, i);
					buffer.append(utils.URLEncode(JsonUtils.getString(image,"image_id","")));
				}
				String sns = snsView.selectSnsString();
				if (sns!=null) {
					buffer.append("&sns_share=");
					buffer.append(sns);
				}

				LoadingDialog progress = LoadingDialog.createLoadingDialog(this);
				progress.setLoadingText("正在发布");
				progress.show();
				// The progress dialog goes to PostCommodityResultListener together with this
				// activity. It is not dismissed in this method.
				Common.GetSingletonsInstance().mMultiTaskManager.InvokePostApi(buffer.toString(), null, new PostCommodityResultListener(this, progress), null, 0);
			} else
				CustomToast.showToast("还没有添加宝贝照片", false, false);
		} else
			CustomToast.showToast("还没有添加宝贝照片", false, false);
	}

	@Override
	protected void initNavigationBar(View view) {
		// 初始化NavigationBar
		mNavigationBar = new NavigationBar(this, view);
		mNavigationBar.setLeftButtonResource(R.drawable.btn_nav_back);
		tagData = this.getIntent().getSerializableExtra("ztag");
		if (tagData==null)
			mNavigationBar.setZTagString("最XX的闲置", R.drawable.ztag_inverse);
		else
			mNavigationBar.setZTagString(JsonUtils.getString(tagData,"tag",""), R.drawable.ztag_inverse);
		mNavigationBar.setNavigationBarClickListener(new PostCommodityNavigationListener(this));
	}
	
    @Override
    protected void onDestroy() {
    	super.onDestroy();
		if (tagSelectView!=null)
			tagSelectView.destroy();
    }
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// Back first closes an open tag picker; only a second back goes through finishPage and
		// leaves. Returning true consumes the key, so the default back handling does not run.
		if (keyCode==KeyEvent.KEYCODE_BACK) {
			if (tagSelectView!=null && tagSelectView.isShowing()) {
				toggleTagSelectView();
			} else
				finishPage();
		} else
			result = super.onKeyDown(keyCode, event);
		return result;
	}

    @Override 
    protected void onResume() { 
		// Records a page view event on every resume.
		MobclickAgent.onEvent(this, "dis_pv");
	    super.onResume();
		// The picker is built on the first resume only. Later resumes keep the same instance.
		if (tagSelectView==null)
			initTagSelectView();
    } 

    @Override 
	protected void onStart() {
    	super.onStart();
    }
    
	@Override
	protected void onViewTouch() {
		// A touch outside closes the picker without the label update that toggleTagSelectView
		// performs.
		if (tagSelectView!=null && tagSelectView.isShowing())
			tagSelectView.dismiss();
	}

}
