/*
 * List cell for a notification item built from JSON. It shows rich-text title and content, a
 * clickable round icon, up to three action buttons each paired with a progress bar, a result line,
 * a time and an optional image button. LoadView finds the views once, and SetData fills them and
 * keeps the item's JSON in data. onClick runs the tapped view's action string. For a button it
 * also marks that button as loading on screen and in the stored JSON, so binding the same object
 * again shows the spinner.
 */
package solviza.cell;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import solviza.view.ImageDownloadView;
import solviza.view.RoundIconView;

import util.misc.ActionManager;
import util.misc.JsonUtils;
import util.misc.utils;
import util.parser.HyperTextUtils;

public class UnitedNotiCell extends ListCell implements View.OnClickListener
{
	RoundIconView iconView;
	TextView titleView;
	TextView contentView;
	TextView timeView;
	TextView resultView;
	/**
	 * Three fixed slots, where buttons[i] pairs with progressBars[i].
	 */
	Button buttons[]; 
	ProgressBar progressBars[]; 
	ImageDownloadView imageButtonView;
	
	/**
	 * JSON of the item bound last; onClick writes is_loading into it.
	 */
	Object data;
	
	@Override
	public View LoadView(ViewGroup parent)
	{
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View view = inflater.inflate(2130903183, null);
		iconView = (RoundIconView)view.findViewById(R.id.icon);
		titleView = (TextView)view.findViewById(R.id.title);
		contentView = (TextView)view.findViewById(R.id.content);
		timeView = (TextView)view.findViewById(R.id.time);
		
		buttons = new Button[3];
		progressBars = new ProgressBar[3];

		buttons[0] = (Button)view.findViewById(R.id.btn1);
		buttons[1] = (Button)view.findViewById(R.id.btn2);
		buttons[2] = (Button)view.findViewById(R.id.btn3);
		progressBars[0] = (ProgressBar)view.findViewById(R.id.progress1);
		progressBars[1] = (ProgressBar)view.findViewById(R.id.progress2);
		progressBars[2] = (ProgressBar)view.findViewById(R.id.progress3);
	
		imageButtonView = (ImageDownloadView)view.findViewById(R.id.imagebtn);
		
		resultView = (TextView)view.findViewById(R.id.result);

		return view;
	}
	
	@Override
	public void SetData(int position, Object cellInfo, int taskflag)
	{
		data = cellInfo;
		if(JsonUtils.getObject(cellInfo, "title")!=null
				){
			titleView.setVisibility(View.VISIBLE);
			HyperTextUtils.SetTextViewJson(titleView, JsonUtils.getObject(cellInfo, "title"));
		}
		else{
			// Hidden here, and made visible again when a later item has one.
			titleView.setVisibility(View.GONE);
		}
		// Content is set unconditionally, unlike the title.
		HyperTextUtils.SetTextViewJson(contentView, JsonUtils.getObject(cellInfo, "content"));
		Object image = JsonUtils.getObject(cellInfo, "image");
		iconView.setImageUrl(JsonUtils.getString(image, "url",""), 0);
		// The icon's action string is kept in its tag, where onClick reads it.
		iconView.setTag(JsonUtils.getString(image, "action", ""));
		iconView.setOnClickListener(this);
		
		
		Object btns = JsonUtils.getObject(cellInfo, "btns");
		// A non-empty "result" wins over "btns": the buttons are then left hidden.
		for(int i = 0; i < 3; i++){
			// All slots are reset first, so buttons from a previously bound item do not stay
			// visible when the new one has fewer or none.
			buttons[i].setVisibility(View.GONE);
			progressBars[i].setVisibility(View.GONE);
		}
		if(!TextUtils.isEmpty(JsonUtils.getString(cellInfo, "result", ""))){
			resultView.setVisibility(View.VISIBLE);
			resultView.setText(JsonUtils.getString(cellInfo, "result", ""));
		}
		else if(btns != null){
			resultView.setVisibility(View.GONE);
			// btns must hold at most three entries, since only three slots exist.
			int size = JsonUtils.length(btns);
			for(int i = 0; i<size; i++){
				Object button = JsonUtils.getObject(btns, i);
				// Any is_loading other than 0 keeps the button's space (INVISIBLE) and shows the
				// spinner in its place.
				int isloading = JsonUtils.getInteger(button, "is_loading", 0);
				if(isloading == 0){
					buttons[i].setVisibility(View.VISIBLE);
					progressBars[i].setVisibility(View.GONE);
				}
				else{
					buttons[i].setVisibility(View.INVISIBLE);
					progressBars[i].setVisibility(View.VISIBLE);
				}
				buttons[i].setText(JsonUtils.getString(button, "name", ""));
				// The tag joins the action and rpcid with a bar. For example, action "x" and rpcid
				// 7 give "x|7", which onClick passes whole to ActionManager.
				buttons[i].setTag(JsonUtils.getString(button, "action", "")+"|"+JsonUtils.getInteger(cellInfo, "rpcid", 0));
				buttons[i].setOnClickListener(this);		
			}
		}
		else{
			resultView.setVisibility(View.GONE);
		}
		
		// A missing "ts" reads as 0 and is formatted like any other timestamp.
		timeView.setText(utils.convertTimestamp2String(JsonUtils.getLong(cellInfo, "ts", 0L)));
		

		Object imagebtn = JsonUtils.getObject(cellInfo, "imgbtn");
		// Without an "imgbtn" the view is hidden.
		if(imagebtn!=null){
			imageButtonView.setVisibility(View.VISIBLE);
			imageButtonView.setImageUrl(JsonUtils.getString(imagebtn, "url",""), 0);
			imageButtonView.setTag(JsonUtils.getString(imagebtn, "action", ""));
			imageButtonView.setOnClickListener(this);		
		}
		else{
			imageButtonView.setVisibility(View.GONE);
		}
		
	}

	@Override
	public void onClick(View v) {
		// The icon and image button carry a plain action tag, and the buttons carry
		// "action|rpcid". Nothing changes unless doAction returns true.
		if(ActionManager.doAction(v.getContext(), (String)v.getTag() ))
		{
			for(int i = 0; i < 3; i++){
				// Matching by identity finds the tapped slot. A tap on the icon or image button
				// matches none, so the buttons are left as they are.
				if(v == buttons[i]){
					buttons[i].setVisibility(View.INVISIBLE);
					progressBars[i].setVisibility(View.VISIBLE);
					// Storing is_loading in the bound JSON makes a later SetData on the same data
					// show the spinner instead of the button.
					JsonUtils.setInteger(JsonUtils.getObject(JsonUtils.getObject(data, "btns"), i), "is_loading", 1);
					return;
				}
			}
			
		}
	}

	@Override
	public boolean onCellClick(View v, Object d)
	{
		// Taps on the row itself are not handled; only the inner views react.
		return false;
	}

	@Override
	public boolean onCellLongClick(View v, Object commodity) {
		return false;
	}
}
