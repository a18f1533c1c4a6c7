/*
 * Sets the page view's previous and next button visibility from the message code: 0 shows both, 1
 * hides previous and 2 hides next.
 */
package solviza.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class PageVisibilityHandler extends Handler {
	
	private final HorizontalPageView pageView;
	
	PageVisibilityHandler(HorizontalPageView pageView)
	{
		super();
		this.pageView = pageView;
	}
	
	@Override
	public void handleMessage(Message msg) {
		
		switch( msg.what )
		{
		case 0:
			pageView.prevButton.setVisibility(View.VISIBLE);
			pageView.nextButton.setVisibility(View.VISIBLE);
			break;
		case 1:
			pageView.prevButton.setVisibility(View.GONE);
			break;
		case 2:
			pageView.nextButton.setVisibility(View.GONE);
			break;
		}
		// The layout is requested for every message, including unknown codes that change nothing.
		pageView.requestLayout();
	}

}
