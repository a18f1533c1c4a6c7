/*
 * FrameLayout that inflates a child layout, adds it, and fills a name label and an avatar from the
 * account's cached "me" JSON. This happens only at construction, so later account changes do not
 * reach the view.
 */
package solviza.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import solviza.data.Common;
import solviza.view.ImageDownloadView;

import util.misc.JsonUtils;

public class SignTreatyView extends FrameLayout {
	private TextView nameView;
	private ImageDownloadView avatarView;
	private View contentView;
	public SignTreatyView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}
	/**
	 * Delegates to the three-argument constructor, so initView runs exactly once on each
	 * construction path.
	 */
	public SignTreatyView(Context context, AttributeSet attrs){
		this(context, attrs, 0);
	}
	public SignTreatyView(Context context){
		super(context);
		initView();
	}
	private void initView(){
		contentView = LayoutInflater.from(getContext()).inflate(2130903231,null);
		nameView = (TextView)contentView.findViewById(2131100387);
		avatarView = (ImageDownloadView)contentView.findViewById(2131099733);
		this.addView(contentView);
		Object me = Common.GetSingletonsInstance().getAccount().getMe().getData();
		nameView.setText(JsonUtils.getString(me,"name",""));
		// A missing logo passes null as the image URL.
		avatarView.setImageUrl(JsonUtils.getString(me, "logo", null), 2);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
		// Measures the inflated child with the same specs before the frame measures itself.
		contentView.measure(widthMeasureSpec, heightMeasureSpec);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
