/*
 * Click handler for one logo row that keeps the row's item, its position and its adapter. A click
 * shows a confirmation dialog whose buttons are ConfirmDeleteListener and CancelDeleteListener,
 * and both point back here.
 */
package solviza.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

class DeleteClickListener implements View.OnClickListener {
	final Object item;
	final int position;
	final LogoEditorAdapter adapter;
	DeleteClickListener(LogoEditorAdapter A,Object o,int p) {
		adapter = A;
		item = o;
		position = p;
	}

	@Override
	public void onClick(View v) {
		Context con = v.getContext();
		String message = "确定要删除该头像";
		AlertDialog adlg = new AlertDialog.Builder(con)
				.setMessage(message)
				.setPositiveButton("确定", 
						new ConfirmDeleteListener(this,con))
				.setNegativeButton("取消", new CancelDeleteListener(this))
				.create();
		adlg.show();
	}
}
