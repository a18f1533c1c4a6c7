/*
 * Shows a message as a toast whose view is a vertical layout, with a success or failure icon above
 * white, horizontally centred text. The padding, minimum height and the minimum and maximum widths
 * come from dimension resources. It uses the application context and centres the toast vertically
 * for a long or short duration.
 */
package util.misc;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import solviza.MyApplication;
import solviza.R;

public class CustomToast {
	public static void showToast(String msg, boolean success, boolean longtime) {
		Context context = MyApplication.getInstance();
		ImageView imageView = new ImageView(context);

		TextView text = new TextView(context);
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setBackgroundResource(R.drawable.bg_login_toast);
		linearLayout.setMinimumHeight(MyApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.tt_toast_height));
		linearLayout.setMinimumWidth(MyApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.tt_toast_min_width));
		text.setPadding(MyApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.tt_toast_padding), 0,
				MyApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.tt_toast_padding), 0);
		text.setText(msg);
		text.setMaxWidth(MyApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.tt_toast_max_width));
		text.setTextColor(Color.WHITE);
		text.setGravity(Gravity.CENTER_HORIZONTAL);
		Toast toast = null;
		// makeText only sets the duration and a default view here; setView replaces that view
		// before show, so the message reaches the screen through the TextView.
		if (longtime)
			toast = Toast.makeText(context, text.getText(), Toast.LENGTH_LONG);
		else
			toast = Toast.makeText(context, text.getText(), Toast.LENGTH_SHORT);
		if (success)
			imageView.setImageResource(R.drawable.toast_ok);
		else
			imageView.setImageResource(R.drawable.toast_failed);

		linearLayout.addView(imageView);
		linearLayout.addView(text);
		toast.setView(linearLayout);
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.show();
	}
}
