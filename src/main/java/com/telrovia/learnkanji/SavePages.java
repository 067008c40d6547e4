/*
 * Keeps comma-separated "most recent first" lists: the given tag moves to the front, duplicates of
 * it and empty entries are dropped, and the list is cut to a limit. History and starred lists both
 * use Constants.STARRED_LIMIT.
 */
package com.telrovia.learnkanji;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SavePages {
	
	private int historyLimit=Constants.STARRED_LIMIT;
	private int starredLimit=Constants.STARRED_LIMIT;
	private String historyString;
	private String starredString;
	
	public String saveToHistory(String saved_items, String tag){
		
		historyString=parseSaved(saved_items, historyLimit, tag);
		return historyString;
		
	}
	public String saveToStarred(String saved_items, String tag){
		
		starredString=parseSaved(saved_items, starredLimit, tag);
		return starredString;	
	}
	
	public List<String> getTopicsList(String saved_items){
		// Splits on commas, trimming the whitespace around them; Arrays.asList returns a
		// fixed-size list.
		return Arrays.asList(saved_items.split("\\s*,\\s*"));
	}
		
	/**
	 * e.g. saved "a, b, c", tag "b", limit 2: the split gives [a, b, c], the filter gives [a, c],
	 * the insert gives [b, a, c], and the trimmed result is "b,a". A limit of 0 or less means no
	 * trimming.
	 */
	private String parseSaved(String saved_items, int limit, String topicTag){
			
		String t;		
		List<String> items = Arrays.asList(saved_items.split("\\s*,\\s*"));
		ArrayList<String> helperList = new ArrayList<String>();
			for (int i = 0; i < items.size(); i++) { 
				t=items.get(i);
				if(!t.equals(topicTag)&&!t.equals(""))
					helperList.add(t);							
			}
					
			helperList.add(0,topicTag);
			
			String history=TextUtils.join(",", helperList);
			
			if(limit>0 && helperList.size()>limit){
				List<String> finalList=helperList.subList(0, limit);
				history=TextUtils.join(",", finalList);	
			}		
		return history;		
		
	}

}
