/*
 * Share-request dialog: the caller sets a target id, JSON parameters and a site through chainable
 * setters. submitShare then builds a GET to /sns/giveMe.json and sends it with
 * DemandActionHttpListener. The two toggle views and two cancel views are wired to listeners that
 * each receive this dialog. siteEnabled decides whether site_id is sent.
 */
package solviza.dialog;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import solviza.R;
import solviza.data.Common;

import util.misc.JsonUtils;

public class DemandDialog extends Dialog
{
	Object jsonParams;
	/**
	 * Either a Long person id or a String open id; any other type adds neither parameter.
	 */
	Object shareTargetId;
	boolean showSiteOption=true;
	boolean siteEnabled = true;
	int shareSite = 0;

	public DemandDialog(Context context)
	{
		super(context, R.style.Dialog);
		
		initViews();
	}
	
	private void initViews()
	{
		setContentView(R.layout.demand_dialog);		
		
		findViewById(R.id.first_toggle).setOnClickListener(new DemandFirstToggleListener(this));

		findViewById(R.id.second_toggle).setOnClickListener(new DemandSecondToggleListener(this));

		View.OnClickListener cl = new DemandCancelListener(this);
		findViewById(2131100259).setOnClickListener(cl);
		findViewById(R.id.demand_dialog_second_layout).setOnClickListener(cl);
	}
	
	final void submitShare()
	{
		// Name and url are URL encoded before being appended to the query.
		StringBuffer command = new StringBuffer("/sns/giveMe.json?&auth_token=");
		command.append("&choice_name="+Uri.encode(JsonUtils.getString(jsonParams, "name", "")));
		command.append("&choice_url="+Uri.encode(JsonUtils.getString(jsonParams, "url", "")));
		if (shareTargetId instanceof Long)
			command.append("&person_id="+(Long)shareTargetId);
		else if (shareTargetId instanceof String)
			command.append("&open_id="+(String)shareTargetId);
		// For example, with siteEnabled true and shareSite 3, "&site_id=3" is appended.
		if (siteEnabled)
			command.append("&site_id="+shareSite);
		Common.GetSingletonsInstance().mMultiTaskManager.InvokeGetApi(command.toString(), new DemandActionHttpListener(this), null, 0);
	}
	
	public DemandDialog setID(Object id)
	{
		shareTargetId = id;
		
		return this;
	}
	
	public DemandDialog setJsonParams(Object jo)
	{
		jsonParams = jo;
		
		return this;
	}
	
	/**
	 * Only sites 2, 3 and 4 get a label; any other value shows no label but is still stored and
	 * sent.
	 */
	public DemandDialog setShareSite(int site)
	{
		shareSite = site;
		String siteName = "";
		
		if (site==2)
			siteName = "分享到QQ";
		else if (site==4)
			siteName = "分享到人人";
		else if (site==3)
			siteName = "分享到微博";
		
		((TextView)findViewById(R.id.site_name)).setText(siteName);
		
		return this;
	}
}
