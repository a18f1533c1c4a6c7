/*
 * Toggles the chat's more-options popup. On first use it builds the popup layout, wires each entry
 * to its own listener, and stores the PopupWindow in the activity so those listeners can dismiss
 * it. Later clicks reuse the same popup, closing it when it is showing and otherwise showing it
 * above the input bar. Nothing happens unless MyApplication.ShowLoginAlert returns true.
 */
package solviza.msg.activity;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import solviza.MyApplication;
import solviza.R;

class SessionMoreClickListener implements View.OnClickListener {

	final SessionActivity activity;
	
	SessionMoreClickListener(SessionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (MyApplication.ShowLoginAlert(activity))
		{
			 // The popup is built only once per activity, so its entry listeners are attached only
			 // on the first click.
			 if (activity.morePopup == null)
			 {
				 View mPopupLayout = activity.getLayoutInflater().inflate(R.layout.popup_window_session_more, null);
				 mPopupLayout.findViewById(R.id.send_text).setOnClickListener(new MorePopupSendClickListener(this));
				 mPopupLayout.findViewById(R.id.send_photo).setOnClickListener(new MorePopupPhotoClickListener(this));
				 mPopupLayout.findViewById(R.id.send_doodle).setOnClickListener(new MorePopupDoodleClickListener(this));
				 mPopupLayout.findViewById(R.id.send_position).setOnClickListener(new MorePopupPositionClickListener(this));	
				 mPopupLayout.findViewById(R.id.send_address).setOnClickListener(new MorePopupAddressClickListener(this));
				 
				 activity.morePopup = new PopupWindow(activity);
				 activity.morePopup.setContentView(mPopupLayout);	
				 activity.morePopup.setWindowLayoutMode(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				 // A background drawable is set because PopupWindow needs one for outside touches
				 // and the back key to dismiss it, and focusable lets it take those events.
				 activity.morePopup.setBackgroundDrawable(new BitmapDrawable());
				 activity.morePopup.setFocusable(true);
			 }
			 
			 
			 if (activity.morePopup != null && activity.morePopup.isShowing())
			 {
				 activity.morePopup.dismiss();
				 
			 }
			 else
			 {
				 Drawable image = activity.getResources().getDrawable(R.drawable.bg_involic_address);
				 final View view_parent = (View)v.getParent();
				 
				 // The anchor is the button's parent, and the y offset lifts the popup by the
				 // parent's height plus 0.8 of the drawable's height; a 100 pixel parent and a 50
				 // pixel drawable give -140, so the popup ends 40 pixels above the parent's top.
				 activity.morePopup.showAsDropDown(view_parent, 0, (int)(-1*(view_parent.getHeight() + (image.getIntrinsicHeight() )*0.8)) );
				 
			 }
			
		}
	}
}
