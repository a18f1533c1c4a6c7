/*
 * Makes a run of text clickable. A tap passes the "action" string from the span's JSON data to
 * ActionManager. The text is drawn in the owning cell's color, with no underline.
 */
package solviza.cell;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import util.misc.ActionManager;
import util.misc.JsonUtils;

/**
 * Span line.
 * <p>
 * 文本框可点击调转
 */
class NearbyActionSpan extends ClickableSpan 
{
	final NewNearbyCell	cell;
	final Object			data;
	
	NearbyActionSpan(NewNearbyCell cell, Object data)
	{
		this.cell = cell;
		this.data = data;
	}

	@Override
	public void onClick(View widget)
	{
		// When there is no "action" key, an empty string is still passed to doAction.
		ActionManager.doAction(widget.getContext(), JsonUtils.getString(data, "action", ""));
	}

	@Override
	public void updateDrawState(TextPaint ds)
	{
		ds.setColor(cell.color);
		ds.setUnderlineText(false);
	}
}
