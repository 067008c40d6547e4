/*
 * Plain holder for a category: tag and title, an optional description that defaults to empty, and
 * a progress value that starts at 0 until a caller sets it.
 */
package com.telrovia.kanjipro;

public class Category {
	public String tag;
	public String title;
	public String desc="";
	public int progress=0;
	
	public Category(String tag, String title){
		this.tag=tag;
		this.title=title;		
	}
	public Category(String tag, String title, String desc){
		this.tag=tag;
		this.title=title;
		this.desc=desc;
	}

}
