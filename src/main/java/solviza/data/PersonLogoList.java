/*
 * Fetches the logo list with a GET to /logo/list.json, with no extra parameters and no paging
 * size.
 */
package solviza.data;

import java.util.Dictionary;

public class PersonLogoList extends SingleApiList {

	@Override
	protected StringBuffer getAPI(int opcode){
		return new StringBuffer().append("/logo/list.json?&auth_token=");
	}
	
	@Override
	protected boolean usePostRequest(){
		return false;
	}
	
	@Override
	protected void updatePostBody(Dictionary<String, Object> post,
            int opcode){
	}
}
