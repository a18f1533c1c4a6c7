package solviza.data;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Dictionary;

public class SearchCommodityList extends SingleApiList {
	long categoryId;
	String searchWord;
	int searchType;
	int supportMail;
	
	public SearchCommodityList(long categoryId, String searchWord, int type){
		this.categoryId=categoryId;
		this.searchWord=searchWord;
		this.searchType=type;
	}
	
	@Override
	protected StringBuffer getAPI(int opcode){
		StringBuffer url=new StringBuffer();
		url.append("/search/commodity.json?&auth_token=").append("&num=35");
		// Zero or negative values for category, type and mail, and an empty word, leave those
		// filters out.
		if(categoryId>0) url.append("&category_id=").append(categoryId);
		// The word is percent-encoded before being appended to the URL.
		if(!TextUtils.isEmpty(searchWord)) url.append("&search_word=").append(Uri.encode(searchWord));
		if(searchType>0) url.append("&type=").append(searchType);
		if(supportMail>0) url.append("&support_mail=").append(supportMail);
		return url;
	}
	
	@Override
	protected boolean usePostRequest(){
		return false;
	}
	
	@Override
	protected void updatePostBody(Dictionary<String, Object> post,
            int opcode){
	}
	
	/**
	 * Only changes the query fields; the caller must refresh to get new results.
	 */
	public void setData(long categoryId, String searchWord, int type, int supportMail){
		this.categoryId=categoryId;
		this.searchWord=searchWord;
		this.searchType=type;
		this.supportMail=supportMail;
	}
}
