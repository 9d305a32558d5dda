/*
 * Holds state, message and a list of Serializable NewsBean entries, each with id, name, pic and
 * iscoller strings.
 */
package com.obbero.worker.bean;

import java.io.Serializable;
import java.util.List;

public class NewsListBean {
	public int state;
	public String message;
	public List<NewsBean> list;
	
	public static class NewsBean implements Serializable{
		public String id;
		public String name;
		public String pic;
		public String iscoller;
	}
}
