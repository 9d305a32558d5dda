/*
 * Groups four lists of the same Recommend type under separate fields, beside state and message.
 */
package com.obbero.worker.bean;

import java.io.Serializable;
import java.util.List;

public class RecommendedBean {

	public int state;
	public String message;
	public List<Recommend> hangyehaoyou;
	public List<Recommend> nianlinghaoyou;
	public List<Recommend> grouplist;
	public List<Recommend> diquhaoyou;
	public static class Recommend implements Serializable{
		public String id;
		public String groupid;
		public String groupname;
		public String name;
		public String logo;
		public String type;
		/**
		 * isClick starts true for every new Recommend. It is the only field in this file with an
		 * initializer.
		 */
		public boolean isClick = true;
	}
}
