/*
 * Click handler that posts a comment on a commodity. Empty or whitespace-only input does nothing.
 * Otherwise it shows a loading dialog, builds the comment API call and hands the loading dialog to
 * CommentPublishListener, which handles the reply.
 */
package solviza.dialog;

import android.view.View;
import android.widget.EditText;

import solviza.R;
import solviza.data.Common;
import solviza.view.LoadingDialog;

import util.misc.utils;

class DiscussionCommentListener implements View.OnClickListener {
	final DiscussionCommodityDialog dialog;
	final long replyToId;
	final String replyName;
	final long commodityId;
	
	DiscussionCommentListener(DiscussionCommodityDialog dialog, long replyToId, String replyName, long commodityId)
	{
		this.dialog = dialog;
		this.replyToId = replyToId;
		this.replyName = replyName;
		this.commodityId = commodityId;
	}
	@Override
	public void onClick(View v) {
		
		EditText edit = (EditText) dialog.findViewById(R.id.comment_input);
		String text = edit.getText().toString().trim();
		if ( text.length() > 0 )
		{
			LoadingDialog loadingDialog = LoadingDialog.createLoadingDialog(dialog.getContext());
			loadingDialog.setLoadingText("正在提交");
			loadingDialog.show();
			
			String newText = text;
			// A positive replyToId marks a reply: replyName and a full-width colon are put in
			// front of the text, e.g. "X" and "hi" become "X：hi", and reply_to is appended to the
			// query.
			if ( replyToId > 0 )
			{
				newText = replyName + "：" + text;
			}
			String api = "/commodity/comment.json?commodity_id=" + commodityId + "&auth_token=&say=" + utils.URLEncode(newText);
			if (replyToId > 0)
			{
				api += "&reply_to=" + replyToId;
			}
			Common.GetSingletonsInstance().mMultiTaskManager.InvokePostApi(api, null, new CommentPublishListener(this, loadingDialog), null, 0);
		}
	}
}
