/*
 * One product record: many String fields, int state and classification, plus two nested single
 * objects, list of type Com and company_list of type Company_List.
 */
package com.obbero.worker.bean;

import java.io.Serializable;

public class TraceproBean {
	public int state;
	public String message;
	public String pro_code;
	public String product_code;
	public String article_code;
	public String classify_code;
	public String comparative_id;
	public String name;
	public String logo;
	public String date;
	public String kaifeng;
	public String my_lot_number;
	public String pro_companyid;
	public String content;
	public String company;
	public String industry;
	public String force;
	public String force_data;
	public String code_unit;
	public String invalid;
	public int classification;
	/**
	 * Despite its name, list holds a single Com object with leibie, pro_company and pro_code, not
	 * a collection.
	 */
	public Com list;
	public Company_List company_list;
	public static class Com implements Serializable{
		public String leibie;
		public String pro_company;
		public String pro_code;
	}
	/**
	 * Company_List is likewise a single object holding url, companyname and brand.
	 */
	public static class Company_List implements Serializable{
		public String url;
		public String companyname;
		public String brand;
	}
}
