/*
 * Rating dialog for a commodity: the user picks one of three star levels, types a comment and
 * submits both as a POST to the appraise API. onAppraiseResult takes the server JSON and error
 * code. On code 1 it patches the cached Commodity's appraise_list so the signed-in user's entry
 * carries the sent star and returned text, then refreshes the commodity and fires its callbacks.
 * star holds the current choice and pendingStar the value sent; loadingDialog exists only between
 * submit and result.
 */
package solviza.dialog;

import android.app.Dialog;
import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.EditText;

import solviza.MyApplication;
import solviza.R;
import solviza.data.Commodity;
import solviza.data.Common;
import solviza.data.DataTransit;
import solviza.view.LoadingDialog;

import util.misc.CustomToast;
import util.misc.JsonUtils;
import util.misc.utils;

public class AppriseCommodityDialog extends Dialog
{
	/**
	 * Star views indexed by star+1, so star values -1, 0 and 1 map to the three levels.
	 */
	static final int[] starViewIds = new int[]
	{
		R.id.comment_star_level_1, R.id.comment_star_level_2, R.id.comment_star_level_3, 
	};
	
	/**
	 * Unselected drawables, in the same order as starViewIds.
	 */
	static final int[] starBackgroundIds = new int[]
	{
		R.drawable.star3, R.drawable.star2,	R.drawable.star1
	};
	/**
	 * Selected drawables in the same order; a saved star of 0 gives index 1, lighting
	 * comment_star_level_2 with star2_selected.
	 */
	public static int[] star_selected = new int[]
	{
		R.drawable.star3_selected,
		R.drawable.star2_selected,
		R.drawable.star1_selected
	};
	
	/**
	 * True when initViews received an appraise object; it makes onAppraiseResult update the user's
	 * entry instead of appending a new one.
	 */
	boolean hasExistingAppraise;
	long commodityId;
	/**
	 * Star captured at submit, so the cache update uses the value actually sent even if star
	 * changes while the request runs.
	 */
	int pendingStar;
	/**
	 * -2 marks "nothing chosen"; submitAppraise refuses any value below -1.
	 */
	int star = -2;
	EditText commentInput;
	LoadingDialog loadingDialog;

	private AppriseCommodityDialog(Context context, int theme)
	{
		super(context, theme);
	}
	
	/**
	 * Builds, fills and shows the dialog; appraise may be null when the user has not rated yet.
	 */
	public static void createDialog(Context context, long commodityId, Object appraise)
	{
		AppriseCommodityDialog dialog = new AppriseCommodityDialog(context, R.style.Dialog);
		
		dialog.initViews(commodityId, appraise);
		dialog.show();
	}
	
	void submitAppraise()
	{
		// Stops with a toast prompt until a star level is chosen.
		if (star<-1)
		{
			CustomToast.showToast("请选择评分", false, false);
			return;
		}
		
		loadingDialog = LoadingDialog.createLoadingDialog(getContext());
		loadingDialog.setLoadingText("正在提交评分...");
		loadingDialog.show();

	
		// The comment is trimmed here and URL-encoded when it goes into the query.
		String say = commentInput.getText().toString().trim();
		pendingStar = star;
		// onAppraiseResult later reads can_modify_appraise from the result, with 0 when it is
		// absent.
		String command = "/commodity/appraise.json?&auth_token=&commodity_id="+commodityId+"&star="+pendingStar+"&word="+utils.URLEncode(say)+"&with_can_modify=1";
		
		Common.GetSingletonsInstance().mMultiTaskManager.InvokePostApi(command, null, new AppriseHttpListener(this), null, 0);
	}
	
	void initViews(final long commodityId, Object appraise)
	{
		AppriseCancelListener cl = null;
		AppriseStarClickListener starListener = null;
		this.commodityId = commodityId;
		
		setContentView(R.layout.comment_dialog);

		cl = new AppriseCancelListener(this);
		
		AppriseSaveListener saveListener = new AppriseSaveListener(this, commodityId);
		findViewById(R.id.cancel).setOnClickListener(saveListener);
		starListener = new AppriseStarClickListener(this);
		
		commentInput = (EditText)findViewById(2131100246) ;
		// Draft text is kept per account and commodity; account 12 and commodity 345 give the key
		// "apprise-12-345".
		String key = "apprise-"+String.valueOf(Common.GetSingletonsInstance().getAccount().getPersonID())+"-"+String.valueOf(commodityId);
		String value = PreferenceManager.getDefaultSharedPreferences(MyApplication.mInstance).getString(key, "");
		if(!TextUtils.isEmpty(value))
		{
			commentInput.setText(value);
			commentInput.setSelection(value.length());
		}
		
		// A null appraise or missing star gives -2, leaving every star unselected; otherwise
		// star+1 picks the view and drawable to highlight.
		star = JsonUtils.getInteger(appraise, "star", -2);
		if (star>-2)
			findViewById(starViewIds[star+1]).setBackgroundResource(star_selected[star+1]);
		
		for (int i=0; i<starViewIds.length; ++i)
			findViewById(starViewIds[i]).setOnClickListener(starListener);
		
		commentInput.setText(JsonUtils.getString(appraise, "word", null));
		hasExistingAppraise = (appraise!=null);
		
		findViewById(R.id.cancel).setOnClickListener(cl);
		
		findViewById(2131100247).setOnClickListener(new AppriseSubmitListener(this));
	}
	
	void onAppraiseResult(Object json, int error)
	{
		int code = JsonUtils.getInteger(json, "code", -100);
		if (code==1)
		{
			DataTransit trans = new DataTransit();
			trans.m_lArg0 = commodityId;
			// The commodity is looked up in the data factory by the id in m_lArg0; with no cached
			// copy, the JSON patching is skipped.
			Commodity commodity = (Commodity)Common.GetSingletonsInstance().mDataFactory.FindData(Commodity.class, trans);
			if (commodity!=null)
			{
				Object commodityJson = commodity.getData();
				Object result = JsonUtils.getObject(json, "result");
				Object appriseList;
				
				if (hasExistingAppraise)
				{
					appriseList = JsonUtils.getObject(commodityJson, "appraise_list");
					// Finds the entry whose person_id equals the signed-in account and overwrites
					// its say and star; only the first match changes.
					for (int i=0; i<JsonUtils.length(appriseList); ++i)
					{
						Object item = JsonUtils.getObject(appriseList, i);
						long personId = JsonUtils.getLong(item, "person_id", 0L);
						if (personId==Common.GetSingletonsInstance().getAccount().getPersonID())
						{
							JsonUtils.setString(item, "say", JsonUtils.getString(result, "say", null));
							JsonUtils.setInteger(item, "star", pendingStar);
							break;
						}
					}
				}
				else
				{
					// A new entry gets the sent star, the account id and the server's returned say
					// text; it is appended to appraise_list, which is created when absent.
					Object appraise = JsonUtils.New(false);
					JsonUtils.setInteger(appraise, "star", pendingStar);
					JsonUtils.setLong(appraise, "person_id", Common.GetSingletonsInstance().getAccount().getPersonID());
					JsonUtils.setString(appraise, "say", JsonUtils.getString(result, "say", null));
					
					appriseList = JsonUtils.getObject(commodityJson, "appraise_list");
					if (appriseList==null)
						appriseList = JsonUtils.New(true);
					
					JsonUtils.add(appraise, appriseList);
				}
				JsonUtils.setInteger(commodityJson, "can_modify_appraise", JsonUtils.getInteger(result, "can_modify_appraise", 0));
				// Writing the list back covers the case where a new list was created above.
				JsonUtils.setObject(commodityJson, "appraise_list", appriseList);
				
				commodity.refresh(hashCode());
				commodity.InvokeCallback(1, 0, null, null);
			}
			
			// The loading dialog and this dialog close whether or not the commodity is in the
			// cache.
			loadingDialog.cancel();
			
			CustomToast.showToast(JsonUtils.getString(json, "error", "评分成功!"), true, false);
			cancel();
		}
		else
		{
			loadingDialog.cancel();
			CustomToast.showToast(JsonUtils.GetError(json, error), false, false);
		}
		
		// Cleared on both paths, so the next submit creates a fresh loading dialog.
		loadingDialog=null;
	}
	
	@Override
	public void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		
		getWindow().setSoftInputMode(5);
	}
}
