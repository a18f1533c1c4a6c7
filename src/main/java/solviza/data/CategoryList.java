/*
 * Fetches the commodity category list in one GET request of up to 1000 entries, cached under
 * category_list; the page index and post body are unused.
 */
package solviza.data;

import java.util.Dictionary;

public class CategoryList extends SingleApiList {

    @Override
    protected String getCacheKey() {
        return "category_list";
    }

    @Override
    protected StringBuffer getAPI(int index) {
        StringBuffer api = new StringBuffer();
        api.append("/commodity/category.json?&auth_token=");
        api.append("&num=1000");
                
        return api;
    }

    @Override
    protected boolean usePostRequest() {
        return false;
    }
    
    @Override
    protected void updatePostBody(Dictionary<String, Object> dic_body, int nextStart) {
    }
}
