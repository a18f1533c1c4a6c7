/*
 * Close button of the first-use guide: finishes the guide activity.
 */
package solviza.activity;

import android.view.View;

class MeetGuideCloseListener implements View.OnClickListener {
	final MeetStyleFirstUseGuide guide;
	MeetGuideCloseListener(MeetStyleFirstUseGuide g){
		guide=g;
	}
	@Override
	public void onClick(View arg0) {
		guide.finish();
	}

}
