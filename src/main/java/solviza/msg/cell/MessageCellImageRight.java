/*
 * Right-side image message cell that only inflates its own layout; MessageCellRight finds the
 * shared views and binds the data.
 */
package solviza.msg.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import solviza.R;

public class MessageCellImageRight extends MessageCellRight {

	@Override
	protected View loadContentView(ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View iv = inflater.inflate(R.layout.cell_message_image_right, null);
		return iv;
	}

}
