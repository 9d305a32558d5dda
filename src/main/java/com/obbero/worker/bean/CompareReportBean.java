/*
 * Plain data holder for one report record: public fields only, with no methods or initializers.
 */
package com.obbero.worker.bean;

import java.util.ArrayList;

public class CompareReportBean {
	public String report_date;
	public int type;
	public String project;
	public String standard;
	public String result;
	public String effectives;
	public String type_name;

	public String comparative_id;
	public String product_name;
	public String product_trademark;
	public String article_code;
	public String reporting_unit;
	public String entrusting_unit;
	public String sample_lot;
	public String sample_date;
	public int state;
	public String message;
	/**
	 * pdf is the only collection field here and stays null until something assigns a list to it.
	 */
	public ArrayList<String> pdf;
	public String number;
}
