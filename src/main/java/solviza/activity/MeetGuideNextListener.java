/*
 * Next button of the first-use guide: delegates to showNextStep to advance the guide.
 */
package solviza.activity;

import android.view.View;

class MeetGuideNextListener implements View.OnClickListener {
	final MeetStyleFirstUseGuide guide;
	MeetGuideNextListener(MeetStyleFirstUseGuide g){
		guide=g;
	}
	@Override
	public void onClick(View arg0) {
		guide.showNextStep();
	}

}
