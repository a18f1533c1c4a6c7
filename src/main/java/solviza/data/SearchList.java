/*
 * Base class for keyword searches. setKeywords only stores the requested keyword; it is copied
 * into activeKeywords when the task tagged 0 starts. Every page of that search therefore uses the
 * same keyword, even if the user types a new one meanwhile.
 */
package solviza.data;

import util.task.TaskItem;

public abstract class SearchList extends SingleApiList {

	String keywords;//传入的关键字
	String activeKeywords;//当前请求使用的关键字
	
	@Override
	public void TaskWillStart(TaskItem task){//开始服务器返回商品列表前执行  
		if(task.getTaskTag()==0)
			activeKeywords=keywords;
		super.TaskWillStart(task);
	}
	
	public void setKeywords(String key){//获取传入的字符、点击搜索按钮时调用  
		keywords=key;  
	}
}
