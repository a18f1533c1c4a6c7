/*
 * Applies a pick from the JIAO_FU dialog, showing the chosen label on jiaofuButton.
 */
package solviza.activity.post;

import android.content.DialogInterface;

class JiaoFuChoiceListener implements android.content.DialogInterface.OnClickListener {

	final PostSettingActivity activity;

	JiaoFuChoiceListener(PostSettingActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.jiaofuButton
		.setText(PostSettingActivity.JIAO_FU[which]);
		// The stored index is offset by 2, so which = 0 gives supportMailIndex 2.
		activity.supportMailIndex = which + 2;
	}
}
