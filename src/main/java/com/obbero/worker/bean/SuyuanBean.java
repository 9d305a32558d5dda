/*
 * Holds state, message, tishi and a list of Serializable Suyuan entries whose fields, including
 * num and selldate, are all Strings.
 */
package com.obbero.worker.bean;

import java.io.Serializable;
import java.util.List;

public class SuyuanBean {
	public int state;
	public String message;
	public String tishi;
	public List<Suyuan> list;
	
	public static class Suyuan implements Serializable{
		public String companyname;
		public String unit;
		public String company;
		public String selldate;
		public String pre_company;
		public String num;
		public String pre_companyname;
	}
}
