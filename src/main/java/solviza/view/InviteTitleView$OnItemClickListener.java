package solviza.view;

/**
 * The site is null for the contacts and WeChat tabs.
 */
public interface InviteTitleView$OnItemClickListener {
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
