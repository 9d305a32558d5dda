/*
 * Holds one feedback entry as public fields, with pic_url_arr carrying its picture strings as a
 * list.
 */
package com.obbero.worker.bean;

import java.util.List;

public class FeedbackInfoBean {
	public int state;
	public String message;
	public String article_code;
	public String name;
	public String add_time;
	public String content;
	public List<String> pic_url_arr;
}
