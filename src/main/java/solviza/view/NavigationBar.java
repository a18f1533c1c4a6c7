/*
 * Wraps an already inflated bar layout: it looks up the left, right, title and tag child views by
 * id and registers itself as their click listener. It then forwards each tap to one
 * NavigationBarClickListener, grouped by side. Each side has a text form and an image form, and
 * the setters for one form hide the other. init runs from the constructor and leaves the right
 * side and the title hidden, so callers reveal them with a setter or a show method. Most setters
 * test only that side's text view for null, so the layout is expected to hold the sibling views
 * whenever that text view exists.
 */
package solviza.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 页面通用导航栏
 * */
public class NavigationBar implements View.OnClickListener
	{

	/**
	 * 界面导航栏点击事件处理接口定义
	 * */
	public interface NavigationBarClickListener
		{
		/**
		 * Fired when either the left text view or the left icon is tapped.
		 */
		public void onLeftButtonClick();
		
		/**
		 * Fired when either the right text view or the right icon is tapped.
		 */
		public void onRightButtonClick();
		
		/**
		 * Fired when either the title text or the tag icon beside it is tapped.
		 */
		public void onCenterClick();
		}

	protected View mParent;
	protected Context mContext;
	protected TextView mTitleTextView;
	private View leftBackground;
	private TextView leftButton;
	private View rightButton;
	private ImageView leftIcon;
	private ImageView rightIcon;
	private TextView rightButtonText;
	private View rightDivider;
	private View leftDivider;
	private ImageView tagIcon;
	/**
	 * May be null, in which case onClick drops every tap; setNavigationBarClickListener can
	 * replace it later.
	 */
	private NavigationBarClickListener clickListener;

	public NavigationBar(Context ctx, View parent) {
		this(ctx, parent, null);
	}

	/**
	 * The listener is stored before init, so clicks are forwarded as soon as the views are wired.
	 * A null parent leaves every view field null.
	 */
	public NavigationBar(Context ctx, View parent, NavigationBarClickListener listener)
		{
		mContext = ctx;
		mParent = parent;
		clickListener = listener;
		init(ctx, parent);
		}

	/**
	 * Only the enabled state of the right text and icon views changes; the rightButton container
	 * is left as it is.
	 */
	public void enableRight(boolean enable) {
		if (rightButtonText != null) {
			rightButtonText.setEnabled(enable);
		}
		if (rightIcon != null) {
			rightIcon.setEnabled(enable);
		}
	}

	/**
	 * Prefers the visible text button, then the visible icon, else null. For example, after
	 * setLeftButtonResource the text is GONE, so the icon is returned.
	 */
	public View getLeftClickedView() {
		return this.leftButton.getVisibility() == View.VISIBLE ? this.leftButton : (this.leftIcon.getVisibility() == View.VISIBLE ? this.leftIcon : null);
	}

	public NavigationBarClickListener getNavigationBarClickListener() {
		return this.clickListener;
	}

	/**
	 * Checks in the same order as the left side, but the fallback is the rightButton container
	 * rather than rightIcon.
	 */
	public View getRightClickedView() {
		return this.rightButtonText.getVisibility() == View.VISIBLE ? this.rightButtonText
				: (this.rightButton.getVisibility() == View.VISIBLE ? this.rightButton : null);
	}

	public View getView() {
		return mParent;
	}

	public void hideCenter() {
		if (mTitleTextView != null) {
			mTitleTextView.setVisibility(View.GONE);
		}
	}

	/**
	 * INVISIBLE keeps the left slot's width, so the title does not shift; the left icon's
	 * visibility is not changed.
	 */
	public void hideLeft() {
		if (leftButton != null) {
			leftButton.setVisibility(View.INVISIBLE);
			leftDivider.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Unlike hideLeft, this uses GONE, so the right slot collapses and takes no space.
	 */
	public void hideRight() {
		if (rightButtonText != null) {
			rightButtonText.setVisibility(View.GONE);
			rightDivider.setVisibility(View.GONE);
		}
		if (rightButton != null) {
			rightButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Calling init again with another parent rebinds every field to that layout's views and hides
	 * its right side and title.
	 */
	public void init(Context ctx, View parent) {
		if (parent != null) {
			leftButton = (TextView) parent.findViewById(R.id.BarLeftButtonText);
			rightButtonText = (TextView) parent.findViewById(R.id.BarRightButtonText);
			leftIcon = (ImageView) parent.findViewById(R.id.BarLeftButtonIcon);
			rightIcon = (ImageView) parent.findViewById(R.id.BarRightButtonIcon);
			mTitleTextView = (TextView) parent.findViewById(R.id.BarTileText);
			leftBackground = parent.findViewById(R.id.BarLeftBackgroud);
			rightButton = parent.findViewById(R.id.BarRightButton);
			rightDivider = parent.findViewById(R.id.RightSpilte);
			tagIcon = (ImageView) parent.findViewById(R.id.bar_title_tag_icon);
			leftDivider = parent.findViewById(R.id.LeftSpilte);
			// Listeners are attached only to views the layout actually contains.
			if (leftButton != null) {
				leftButton.setOnClickListener(this);
			}
			if (rightButtonText != null) {
				rightButtonText.setOnClickListener(this);
			}
			if (leftIcon != null) {
				leftIcon.setOnClickListener(this);
			}
			if (rightIcon != null) {
				rightIcon.setOnClickListener(this);
			}
			if (mTitleTextView != null) {
				mTitleTextView.setOnClickListener(this);
			}
			if (tagIcon != null) {
				tagIcon.setOnClickListener(this);
			}
			// A new bar starts with the right side and title hidden, while the left side keeps the
			// state the layout gives it.
			hideRight();
			hideCenter();
		}// end of if
	}

	@Override
	public void onClick(View view) {
		if (clickListener == null)
			return;
		int viewId = view.getId();
		// Text and image forms of the same side share one callback, so callers cannot tell which
		// of the two was tapped.
		switch (viewId) {
		// left button
		case R.id.BarLeftButtonText:
		case R.id.BarLeftButtonIcon:
			clickListener.onLeftButtonClick();
			break;
		// right button
		case R.id.BarRightButtonText:
		case R.id.BarRightButtonIcon:
			clickListener.onRightButtonClick();
			break;
		// center text
		case R.id.BarTileText:
		case R.id.bar_title_tag_icon:
			clickListener.onCenterClick();
			break;
		}
	}

	/**
	 * Shows an image as the title by clearing the text and using the resource as the title view's
	 * background.
	 */
	public void setCenterResource(int resId) {
		if (mTitleTextView != null) {
			mTitleTextView.setText("");
			mTitleTextView.setBackgroundResource(resId);
			mTitleTextView.setVisibility(View.VISIBLE);
			tagIcon.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the string resource as centred title text and hides the tag icon; setZTagString
	 * depends on this order.
	 */
	public void setCenterString(int resId){
		if (mTitleTextView != null) {
			mTitleTextView.setVisibility(View.VISIBLE);
			mTitleTextView.setGravity(Gravity.CENTER);
			mTitleTextView.setText(resId);
			tagIcon.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Same as the int overload, but the argument is the literal title text.
	 */
	public void setCenterString(String resId){
		if (mTitleTextView != null) {
			mTitleTextView.setVisibility(View.VISIBLE);
			mTitleTextView.setGravity(Gravity.CENTER);
			mTitleTextView.setText(resId);
			tagIcon.setVisibility(View.GONE);
		}
	}

	/**
	 * Switches the left side to its image form: text and divider GONE, icon shown with its
	 * background cleared so only resId's image draws, and leftBackground shown.
	 */
	public void setLeftButtonResource(int resId){
		if (leftButton != null) {
			leftButton.setVisibility(View.GONE);
			leftDivider.setVisibility(View.GONE);
			leftIcon.setVisibility(View.VISIBLE);
			leftIcon.setBackgroundDrawable(null);
			leftIcon.setImageResource(resId);
			leftBackground.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Switches the left side to its text form, hiding the icon and leftBackground and giving the
	 * icon R.drawable.icon_fanhui as its background.
	 */
	public void setLeftButtonString(int resId){
		if (leftButton != null) {
			leftButton.setText(resId);
			leftButton.setGravity(Gravity.CENTER);
			leftButton.setVisibility(View.VISIBLE);
			leftDivider.setVisibility(View.VISIBLE);
			leftIcon.setVisibility(View.GONE);
			leftIcon.setBackgroundResource(R.drawable.icon_fanhui);
			leftBackground.setVisibility(View.GONE);
		}
	}

	public void setNavigationBarClickListener(NavigationBarClickListener listener) {
		this.clickListener = listener;
	}

	/**
	 * Switches the right side to its image form: text and divider GONE, rightButton shown with its
	 * background cleared, and the image set on rightIcon.
	 */
	public void setRightButtonResource(int resId){
		if (rightButtonText != null) {
			rightButtonText.setVisibility(View.GONE);
			rightDivider.setVisibility(View.GONE);
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setBackgroundDrawable(null);
			rightIcon.setImageResource(resId);
		}
	}

	/**
	 * Switches the right side to its text form with divider and hides the rightButton container.
	 */
	public void setRigntButtonString(int resId){
		if (rightButtonText != null) {
			rightButtonText.setText(resId);
			rightButtonText.setGravity(Gravity.CENTER);
			rightButtonText.setVisibility(View.VISIBLE);
			rightDivider.setVisibility(View.VISIBLE);
			rightButton.setVisibility(View.GONE);
			rightButton.setBackgroundResource(R.drawable.icon_fanhui);
		}
	}

	/**
	 * setCenterString hides the tag icon, so the icon is shown again only after that call.
	 */
	public void setZTagString(String tittle,int tag) {
		setCenterString(tittle);
		tagIcon.setVisibility(View.VISIBLE);
		tagIcon.setImageResource(tag);
	}

	/**
	 * Only the left text view is shown; the left divider keeps whatever state hideLeft gave it.
	 */
	public void showLeft(){
		if (leftButton != null) {
			leftButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Shows both right forms at once; calling a setter afterwards leaves only one of them visible.
	 */
	public void showRight(){
		if (rightButtonText != null) {
			rightButtonText.setVisibility(View.VISIBLE);
			rightDivider.setVisibility(View.VISIBLE);
		}
		if (rightButton != null) {
			rightButton.setVisibility(View.VISIBLE);
		}
	}

	}
