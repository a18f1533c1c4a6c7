/*
 * Renders a list row for a chop-hand request notification and lets the user agree to it or reject
 * it from the row. LoadView inflates the layout once and sends clicks to this cell. On each
 * binding, SetData fills the row from a JSON object and stores the record id that onClick later
 * passes to AcionCommond. A request still in flight in AcionCommond takes priority over the status
 * field, so a row that is rebound mid-request keeps showing its progress bar instead of the
 * buttons.
 */
package solviza.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import solviza.data.action.AcionCommond;
import solviza.view.RoundIconView;

import util.misc.JsonUtils;
import util.misc.utils;
import util.parser.HyperTextUtils;

public class NotificationChopCell extends ListCell implements View.OnClickListener
{
	private RoundIconView avatarView;
	private TextView titleView;
	private TextView contentView;
	private TextView timeView;
	private TextView statusView;
	private Button agreeButton;
	private Button rejectButton;
	private ProgressBar agreeProgress;
	private ProgressBar rejectProgress;
	/**
	 * Id of the record from the most recent SetData. onClick reads it, so a tap on this recycled
	 * row acts on the record it currently shows.
	 */
	long chopRecordId;

	@Override
	public View LoadView(ViewGroup parent)
	{
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View rootView = inflater.inflate(R.layout.notification_chop, null);

		avatarView = (RoundIconView)rootView.findViewById(R.id.notifyAvatar);
		titleView = (TextView)rootView.findViewById(R.id.notifyTitle);
		contentView = (TextView)rootView.findViewById(R.id.notifyContent);
		timeView = (TextView)rootView.findViewById(R.id.notifyTime);
		statusView = (TextView)rootView.findViewById(R.id.status);

		agreeButton = (Button)rootView.findViewById(R.id.agree);
		// The agree, reject and avatar clicks all go to onClick, which tells them apart by
		// comparing view references.
		agreeButton.setOnClickListener(this);

		rejectButton = (Button)rootView.findViewById(R.id.reject);
		agreeProgress = (ProgressBar)rootView.findViewById(R.id.agreeProgress);
		rejectProgress = (ProgressBar)rootView.findViewById(R.id.rejectProgress);

		avatarView.setOnClickListener(this);
		rejectButton.setOnClickListener(this);

		return rootView;
	}

	@Override
	public void SetData(int position, Object data, int which)
	{
		System.out.println("@@@Chop "+data);
			
		Object personObj = JsonUtils.getObject(data,"person");
		avatarView.setImageUrl(JsonUtils.getString(personObj,"logo",null),2);//设置头像

		Object titleObj = JsonUtils.getObject(data,"title");
		// A title whose length is 0 hides the view with GONE, so it takes no layout space. VISIBLE
		// is set again in the other branch because a recycled row may have hidden it.
		if (JsonUtils.length(titleObj) == 0)
		{
			titleView.setVisibility(View.GONE);
		}
		else
		{
			titleView.setVisibility(View.VISIBLE);
			HyperTextUtils.SetTextViewJson(titleView,titleObj);
		}
		
		Object contentObj = JsonUtils.getObject(data,"content");
		if (JsonUtils.length(contentObj) == 0)
		{
			contentView.setVisibility(View.GONE);
		}
		else
		{
			contentView.setVisibility(View.VISIBLE);
			// Content is shown as plain text from its body field, unlike the title, which goes
			// through hypertext rendering.
			contentView.setText(JsonUtils.getString(contentObj,"body",""));
		}
		
		// The record id and the status are read from the content object, not the top-level data.
		// With no id, 0 is stored.
		chopRecordId = JsonUtils.getInteger(contentObj,"chopHandRecordId",0);
		
		long ts = JsonUtils.getLong(data,"ts",0);//获取时间戳
		// A timestamp of 0 or less, including a missing ts, clears the time text so the previous
		// row's time is not left showing.
		if (ts > 0)
			timeView.setText(utils.convertTimestamp2String(ts));//时间标签
		else
			timeView.setText(null);
		
		int status = JsonUtils.getInteger(contentObj,"status",0);
		
		// The in-flight checks come before the status switch, so a row scrolled away and back
		// during a request keeps its spinner. The status label uses INVISIBLE here so it keeps its
		// space.
		if (AcionCommond.isChopAgreeDoing(chopRecordId))
		{
			agreeProgress.setVisibility(View.VISIBLE);//同意进度条
			rejectProgress.setVisibility(View.GONE);
			agreeButton.setVisibility(View.GONE);//同意按钮
			rejectButton.setVisibility(View.GONE);//拒绝按钮
			statusView.setVisibility(View.INVISIBLE);//标签
		}
		else if (AcionCommond.isChopRejectDoing(chopRecordId))
		{
			rejectProgress.setVisibility(View.VISIBLE);
			agreeProgress.setVisibility(View.GONE);
			agreeButton.setVisibility(View.GONE);
			rejectButton.setVisibility(View.GONE);
			statusView.setVisibility(View.INVISIBLE);
		}
		else
		{
			// Statuses 1, 2 and 4 show only a fixed label (agreed, rejected, expired), and 3 shows
			// both buttons. Any other value matches no case and leaves every view as the previous
			// binding set it.
			switch (status)
			{
			case 1:
				agreeProgress.setVisibility(View.GONE);
				rejectProgress.setVisibility(View.GONE);
				agreeButton.setVisibility(View.GONE);
				rejectButton.setVisibility(View.GONE);
				statusView.setVisibility(View.VISIBLE);
				statusView.setText("已同意");
				break;
				
			case 2:
				agreeProgress.setVisibility(View.GONE);
				rejectProgress.setVisibility(View.GONE);
				agreeButton.setVisibility(View.GONE);
				rejectButton.setVisibility(View.GONE);
				statusView.setVisibility(View.VISIBLE);
				statusView.setText("已拒绝");
				break;
				
			// The buttons, status label and progress bars are all reset here, so nothing left by an
			// earlier binding of this recycled view stays visible or disabled.
			case 3:
				agreeProgress.setVisibility(View.GONE);
				rejectProgress.setVisibility(View.GONE);
				statusView.setVisibility(View.INVISIBLE);
				agreeButton.setEnabled(true);
				rejectButton.setEnabled(true);
				agreeButton.setVisibility(View.VISIBLE);
				rejectButton.setVisibility(View.VISIBLE);
				break;
				
			case 4:
				agreeProgress.setVisibility(View.GONE);
				rejectProgress.setVisibility(View.GONE);
				agreeButton.setVisibility(View.GONE);
				rejectButton.setVisibility(View.GONE);
				statusView.setVisibility(View.VISIBLE);
				statusView.setText("已过期");
				break;
				
			}
		}
	}

	@Override
	public boolean onCellClick(View v, Object data)
	{
		// Row taps are not consumed here; only the two buttons act.
		return false;
	}

	@Override
	public boolean onCellLongClick(View v, Object data)
	{
		return false;
	}
	
	@Override
	public void onClick(View v)
	{
		if (v == agreeButton)
		{
			// The request is sent first, then the agree button is swapped for its spinner and
			// reject is disabled, so the other action cannot be tapped meanwhile. SetData brings
			// the buttons back only for status 3 when no request is pending.
			AcionCommond.chopAgree(chopRecordId);
			agreeProgress.setVisibility(View.VISIBLE);
			agreeButton.setVisibility(View.INVISIBLE);
			rejectButton.setEnabled(false);
		}
		else if (v == rejectButton)
		{
			// Mirrors the agree path: reject's spinner replaces its button and agree is disabled.
			AcionCommond.chopReject(chopRecordId);
			rejectProgress.setVisibility(View.VISIBLE);
			rejectButton.setVisibility(View.INVISIBLE);
			agreeButton.setEnabled(false);
		}
	}
}
