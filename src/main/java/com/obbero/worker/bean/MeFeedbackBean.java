/*
 * Holds state, message and a list of MeFeedback entries.
 */
package com.obbero.worker.bean;

import java.io.Serializable;
import java.util.List;

public class MeFeedbackBean {
	public int state;
	public String message;
	public List<MeFeedback> list;
	
	/**
	 * Serializable, and carries a pic_url_arr picture list field like the one in FeedbackInfoBean.
	 */
	public static class MeFeedback implements Serializable{
		public String id;
		public String name;
		public String add_time;
		public String content;
		public String article_code;
		public String product_code;
		public String know;
		public String productname;
		public List<String> pic_url_arr;
	}
}
