/*
 * Tree-shaped data: each HangYeBean can nest child HangYeBean entries in info, so a list may go to
 * any depth.
 */
package com.obbero.worker.bean;

import java.io.Serializable;
import java.util.List;

public class IndustryListBean {
	public int state;
	public String message;
	public List<HangYeBean> list;
	
	public static class HangYeBean implements Serializable{
		public String id;
		public String fid;
		public String name;
		public String fname;
		public List<HangYeBean> info;
	}
}
