/*
 * Lets the user report either a commodity or a person. onCreate picks the target and its list of
 * reasons from the intent extras, sizes the list so every reason shows, and wires the item click
 * listener and the submit button. On submit, onClick combines the first selected reason and the
 * typed text into one GET request, sent through the shared task manager, with ComplainHttpListener
 * handling the reply.
 */
package solviza.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.net.URLEncoder;

import solviza.data.Common;
import solviza.view.NavigationBar;

import util.misc.CustomToast;

public class ComplainActivity extends BaseActivity implements View.OnClickListener
{
	NavigationBar navigationBar;
	long targetId;
	boolean[] selected;
	int type = -1; // 1: 宝贝， 2：用户
	
	private void setupNavigationBar()
	{
		navigationBar.setLeftButtonResource(R.drawable.back_btn_selector);
		navigationBar.setCenterString("举报");
		navigationBar.setNavigationBarClickListener(new ComplainNavListener(this));
	}
	
	@Override
	public void onClick(View v)
	{
		// index stays -1 when no reason is checked, and otherwise holds the first checked position
		// only.
		int index = -1;
		for (int i = 0; i < selected.length; i++)
			if (selected[i] == true)
			{
				index = i;
				break;
			}
		
		EditText ediText = (EditText)findViewById(R.id.etPartyName);
		String reason = ediText.getText().toString();
		
		// Either a checked reason or typed text is enough to submit; only when both are missing is
		// the request blocked.
		if (index < 0 && TextUtils.isEmpty(reason))
		{
			CustomToast.showToast("请选择举报类型或者输入举报理由", false, false);
		}
		else
		{
			// type decides both the id parameter name and the numbering range of report_type
			// below.
			String param = (type == 1) ? "&commodity_id=" : "&person_id=";
			param += String.valueOf(targetId);
			
			// Commodity reasons map to types 1–2 and person reasons to 3–5; for example, the
			// second person reason (index 1) gives 4. With text but no checked reason, index -1
			// gives 0 for a commodity or 2 for a person.
			int report_type = (type == 1) ? index + 1 : index + 3;
			// The reason is URL-encoded so spaces and Chinese characters survive in the query
			// string.
			String api = "/feedback/report.json?&auth_token=" + param 
				+ "&type=" + String.valueOf(report_type) + "&content=" + URLEncoder.encode(reason);
			Common.GetSingletonsInstance().mMultiTaskManager.InvokeGetApi(api, new ComplainHttpListener(this), null, 0);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_complain);
		navigationBar = new NavigationBar(this, findViewById(R.id.navigation));
		setupNavigationBar();
		
		TextView tvTitle = (TextView)findViewById(R.id.tvTitle);
		
		long dealId = getIntent().getLongExtra("commodity_id", -1);
		String[] reasons = null;
		// Only a positive commodity_id selects commodity mode; otherwise the screen reports a
		// person, and targetId becomes -1 if person_id is also absent.
		if (dealId > 0)
		{
			type = 1;
			targetId = dealId;
			reasons = new String[]{ "宝贝涉及不良内容", "宝贝描述、图片等不属实" };
			tvTitle.setText(getString(R.string.complain_title));
		}
		else
		{
			targetId = getIntent().getLongExtra("person_id", -1);
			type = 2;
			reasons = new String[]{ "存在虚假交易行为", "存在骚扰他人、干扰正常交易行为", "发布的宝贝涉及不良内容" };
			tvTitle.setText(getString(R.string.title_complain_user, getIntent().getStringExtra("name")));
		}
		// selected has one slot per reason, so its indexes line up with the adapter positions read
		// in onClick.
		selected = new boolean[reasons.length];
		
		ListView listView = (ListView)findViewById(R.id.listView);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)listView.getLayoutParams();
		// The list height is fixed to item height times reason count, so two or three rows show in
		// full without inner scrolling.
		params.height = getResources().getDimensionPixelSize(R.dimen.complain_height_item) * reasons.length;
		listView.setLayoutParams(params);
		ReasonAdapter adapter = new ReasonAdapter(this, reasons);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ComplainItemClickListener(this, adapter));
		
		findViewById(R.id.btnSubmit).setOnClickListener(this);
		
	}
}
