/*
 * Builds four equally weighted tabs inside a container and reports the chosen tab, with matching
 * site data from OtherSnsList, to an OnItemClickListener. Each tab's index is its view tag.
 * onClick reads the index back, records it in mCurrentPosition, calls the listener and gives only
 * that tab the highlight background. When site 2 is bound but site 3 is not, tab 0 takes its
 * alternate icon and label and bindWeibo becomes false; clicks on tab 0 then send SITE_QQ data
 * instead of SITE_WEIBO data.
 */
package solviza.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import solviza.data.Common;
import solviza.data.OtherSnsList;

import me.solviza.R;

public class InviteTitleView implements View.OnClickListener {
	/**
	 * Site codes passed to OtherSnsList.getData and isBindSite.
	 */
	public static final int SITE_QQ = 2;
	public static final int SITE_WEIBO = 3;
	public static final int SITE_RENREN = 4;
	public static final int SITE_DOUBAN = 5;

	/**
	 * True while tab 0 stands for SITE_WEIBO; buildItems sets it false when SITE_QQ is bound
	 * without SITE_WEIBO.
	 */
	private boolean bindWeibo;

	private OtherSnsList snsList;

	private ViewGroup container;

	private OnItemClickListener itemClickListener;

	/**
	 * Index of the selected tab; it starts at 0, is set by onClick and is read by initFirst.
	 */
	public int mCurrentPosition = 0;

	public InviteTitleView(ViewGroup container, OnItemClickListener itemClickListener) {
		super();
		this.bindWeibo = true;
		this.container = container;
		this.itemClickListener = itemClickListener;
		buildItems();
	}

	/**
	 * 构建Item
	 */
	private void buildItems() {
		snsList = (OtherSnsList) Common.GetSingletonsInstance().mDataFactory.CreateData(
				OtherSnsList.class, null);
		for (int i = 0; i < 4; i++) {
			View item = LayoutInflater.from(container.getContext()).inflate(
					R.layout.component_invite_title_item, null);
			// The tag carries the tab index that onClick switches on.
			item.setTag(i);
			item.setOnClickListener(this);
			ImageView imgView = (ImageView) item.findViewById(R.id.invite_title_icon);
			TextView tvTxt = (TextView) item.findViewById(R.id.invite_title_txt);
			switch (i) {
			case 0:
				imgView.setImageResource(R.drawable.weibo_sina);
				tvTxt.setText("新浪微博");
				if (snsList.isBindSite(2) && !snsList.isBindSite(3)) {
					imgView.setImageResource(R.drawable.weibo_txt);
					tvTxt.setText("腾讯微博");
					bindWeibo = false;
				}
				break;
			case 1:
				imgView.setImageResource(R.drawable.contacts);
				tvTxt.setText("通讯录");
				break;
			case 2:
				imgView.setImageResource(R.drawable.weiqq);
				tvTxt.setText("手机QQ");
				break;
			case 3:
				imgView.setImageResource(R.drawable.weixin);
				tvTxt.setText("微信");
				// Tab 3 hides its recommend marker; the other tabs keep theirs.
				View view = item.findViewById(R.id.invite_title_recommend);
				view.setVisibility(View.GONE);
				break;
			}
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			// With weight 1 on every tab, a LinearLayout container splits its space equally among
			// the four.
			layoutParams.weight = 1;
			item.setLayoutParams(layoutParams);
			container.addView(item);
		}
	}

	public void initFirst() {
		// Acts only when tab 0 or 1 is selected and a listener is set. Tab 0 reports SITE_QQ data
		// when site 2 is bound without site 3; every other case reports SITE_WEIBO data. The
		// selected tab is then highlighted.
		if (mCurrentPosition == 0 || mCurrentPosition == 1) {
			int toPosition = 3;
			if (itemClickListener != null) {
				if (mCurrentPosition == 0) {
					if (snsList.isBindSite(2) && !snsList.isBindSite(3)) {
						toPosition = 2;
					}
				} else if (mCurrentPosition == 2) {
					toPosition = 2;
				} else {
					toPosition = 3;
				}
				itemClickListener.onItemClick(mCurrentPosition, snsList.getData(toPosition));

				for (int i = 0; i < container.getChildCount(); i++) {
					if (mCurrentPosition == i) {
						container.getChildAt(i).setBackgroundResource(R.drawable.wxwb_on);
					} else {
						container.getChildAt(i).setBackgroundResource(android.R.color.transparent);
					}
				}
			}
		}
	}

	/**
	 * 是否绑定微博
	 * 
	 * @return bindWeibo
	 */

	public boolean isBindWeibo() {
		return bindWeibo;
	}

	@Override
	public void onClick(View v) {
		// The tag is the Integer set in buildItems.
		int postion = (Integer) v.getTag();
		mCurrentPosition = postion;
		if (itemClickListener != null) {
			switch (postion) {
			case 0:
				// 选中微博
				if (bindWeibo) {
					itemClickListener.onItemClick(postion, snsList.getData(SITE_WEIBO));
				} else {
					itemClickListener.onItemClick(postion, snsList.getData(SITE_QQ));
				}
				break;
			case 1:
				// 选中通讯录
				itemClickListener.onItemClick(postion, null);
				break;
			case 2:
				// 选中手机QQ
				itemClickListener.onItemClick(postion, snsList.getData(SITE_QQ));
				break;
			case 3:
				itemClickListener.onItemClick(postion, null);
				break;
			default:
				break;
			}
		}

		// Highlighting runs even when no listener is set.
		for (int i = 0; i < container.getChildCount(); i++) {
			if (postion == i) {
				container.getChildAt(i).setBackgroundResource(R.drawable.wxwb_on);
			} else {
				container.getChildAt(i).setBackgroundResource(android.R.color.transparent);
			}
		}
	}

	public interface OnItemClickListener {
		/**
		 * item被选中
		 * 
		 * @param position
		 *            选中的item的位置
		 * @param site
		 *            站点简单信息
		 * */
		void onItemClick(int position, Object site);
	}
}
