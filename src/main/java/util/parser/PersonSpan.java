/*
 * Clickable span for a person id: a click opens PersonActivity only when the id is positive. The
 * text is drawn in a fixed resource colour with no underline.
 */
package util.parser;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import solviza.MyApplication;
import solviza.activity.person.PersonActivity;

final class PersonSpan extends ClickableSpan {
	final HyperTextUtils owner;
	long personId;

	PersonSpan(HyperTextUtils m) {
		owner = m;
	}

	@Override
	public void onClick(View widget) {
		if (personId > 0) {
			PersonActivity.launch(widget.getContext(), personId);
		}
	}
	
	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setColor(MyApplication.mInstance.getResources().getColor(2131165212));
		ds.setUnderlineText(false);
	}
}
