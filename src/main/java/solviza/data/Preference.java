/*
 * Holds the user's push-notification settings from /setting/get.json, cached under "push_setting".
 * The string constants are the setting keys, one per notification category shown in the client.
 */
package solviza.data;

import util.network.SingleApiTaskChain;

//用户推送通知设置列表
public class Preference extends SimpleData {
	public static final String COMMENT="comment";//客户端显示：评论  
	public static final String BID="bid";//客户端显示：出价   
	public static final String NOTIFYCATION="notification";//客户端显示：围观或关注或同圈 
	public static final String MESSAGE="message";//客户端显示：私信   
	public static final String COMMODITY="commodity";//客户端显示：我的预设宝贝  
	public static final String ACTIVITY="activity";//客户端显示：活动消息  
	public static final String INVITE="invite";//客户端显示：邀请    
	public static final String SECOND_KILL="second_kill";//客户端显示：秒杀活动  
                
	@Override  
	protected SingleApiTaskChain refresh_operation(){//获取推送通知  
		String api="/setting/get.json?&auth_token=";
		return new SingleApiTaskChain(api);
	}
	
	@Override
	protected String getCacheFileKey(){
		return "push_setting";
	}
}
