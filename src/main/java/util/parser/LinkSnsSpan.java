/*
 * Clickable text span that opens LinkSnsActivity on click, with the stored URL as its "bind_url"
 * extra. ClickEnd creates one for click type 2 and sets the URL.
 */
package util.parser;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import solviza.activity.person.LinkSnsActivity;

final class LinkSnsSpan extends ClickableSpan{
	final HyperTextUtils owner;
	private String bindUrl;

	LinkSnsSpan(HyperTextUtils m) {
		owner = m;
	}
	
	public void setBindUrl(String bindUrl){
		this.bindUrl = bindUrl;
	}
	
	@Override
	public void onClick(View widget) {
		Intent intent = new Intent(widget.getContext(),LinkSnsActivity.class);
		intent.putExtra("bind_url", bindUrl);
		widget.getContext().startActivity(intent);
	}
	
	@Override
	public void updateDrawState(TextPaint ds) {
		// The paint is changed only to remove the underline.
		ds.setUnderlineText(false);
	}

}
