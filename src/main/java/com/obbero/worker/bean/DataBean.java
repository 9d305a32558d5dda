/*
 * Flat holder of public fields with no methods. Every field is a String except isOK, state and
 * list.
 */
package com.obbero.worker.bean;

import java.util.List;

public class DataBean {
	public String title;
	public String url;
	/**
	 * isOK is a primitive boolean, so it reads false until set. The String flags such as isall and
	 * isfriend start null.
	 */
	public boolean isOK;
	public String message;
	public String hx_id;
	public String id;
	public String name;
	public String isall;
	public String user_id;
	public String token;
	public String isfriend;
	public List<String> list;
	public String content;
	public String major;//专业
	public String position;
	public String work;
	public String logo;

	public String company_name;
	public String gender;
	public String region;
	public String age;
	public String school_name;//学校
	public String industry;//行业
	public String photo;
	public String quality_code;
	public String pic_url;
	public String pic;
	public String phone;
	public int state;
	public String leibie;
	public String biaozhun;
	public String pro_code;
	public String pro_company;
	public String year;

	public String standard_code;
	public String wenzi;
	/**
	 * pdf here is a single String, unlike the list of strings in CompareReportBean.
	 */
	public String pdf;
}
