/*
 * Defines the integer codes that identify each kind of push notification, matching the values the
 * server sends. They are plain constants with no behaviour, and code that receives a notification
 * compares its type against them.
 */
package solviza.data;

public class Notification_Type {

	/** 通知类型，与服务器定义一致 */
	public static final int TYPE_MY_COMMODITY = 1;// 我的管理的宝贝有动态啦
	public static final int TYPE_BID_INFO = 2;// 我的竞拍宝贝有动态啦
	public static final int TYPE_COMMENT_INFO = 3;// 我的评论消息
	public static final int TYPE_ATTENTION = 4;// 我被人关注了
	public static final int TYPE_FOLLOW_ME = 5;// 我的朋友圈成员 被人关注了
	public static final int TYPE_SNS_FRIENT_JOIN = 6;// 第三方社交网友合圈了
	public static final int TYPE_APPRAISE_ME = 7;// 有人评论我了
	public static final int TYPE_APPEAL_APPLY = 8;// 有人申诉评价啦
	public static final int TYPE_AGREE_APPEAL = 9;// 有人同意你的申诉啦
	public static final int TYPE_REWARD_BADGE = 10;// 终于得到奖项
	public static final int TYPE_SYS_INFO = 11;// 系统通知
	public static final int TYPE_CANCEL_APPEAL = 12;// 对方撤销申诉，申诉取消啦
	public static final int TYPE_RECEIVE_COMMODITY = 13;// 别人把商品重新标记为已收货啦，麻烦在麦圈上终评一次吧
	public static final int TYPE_MESSAGE = 14;// 有人给你短信啦
	public static final int TYPE_SECOND_KILL = 15;// 有新的秒杀活动啦
	/**
	 * The numbering jumps from 15 to 17 here and again from 21 to 23 below, so code that switches
	 * on these values should not assume a contiguous range.
	 */
	public static final int TYPE_NEW_VERSION = 17;// 版本更新
	public static final int TYPE_SNS_AUTH_OUTTIME = 18;// 第三方社交帐号过期了，请重新绑定！
	public static final int TYPE_MY_COMMO_SECONDKILL =19;// 我的秒杀宝贝有新的出价啦，说不定马上就抢到了
	public static final int TYPE_My_COMMO_24=20;//我的宝贝快要过期啦，等你改价
	public static final int TYPE_BIND_PHONE = 21;// 绑定手机
	public static final int TYPE_OPEN_URL = 23;// 打开web页面
	public static final int TYPE_CHOP_HAND_INTERACTIVE = 24;// 砍手活动互动
	public static final int TYPE_POP_WINDOW = 25;// 弹框通知方式
	public static final int TYPE_ALL = 26;// 提示用户的所有消息
	public static final int TYPE_SUPER_NOTI = 27;// 最新系统消息，邀请码啦，免费红包啦等

}
