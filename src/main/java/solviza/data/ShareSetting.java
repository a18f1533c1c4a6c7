/*
 * Holds the user's share-platform settings from /share/get_settings, cached under "share_setting".
 * The constants are the keys for the publish, bid and favor share actions.
 */
package solviza.data;

import util.network.SingleApiTaskChain;

//分享平台设置  
public class ShareSetting extends SimpleData {

	public static final String PUBLISH="publish";//分享新宝贝    
	public static final String BID="bid";//标心动  
	public static final String FAVOR="favor";//发起问价  
	
	@Override
	protected String getCacheFileKey(){//缓存文件的key  
		return "share_setting";
	}
	
	@Override  
	protected SingleApiTaskChain refresh_operation(){//刷新设置列表  
		String api="/share/get_settings?&auth_token=";
		return new SingleApiTaskChain(api);
	}
}
