/*
 * Holds state, message and a list of HZBean entries, each a flat set of String fields with no
 * methods.
 */
package com.obbero.worker.bean;

import java.util.List;

public class HistoryZZBean {
	public int state;
	public String message;
	public List<HZBean> list;
	
	/**
	 * A static nested class, so it can be created without an outer HistoryZZBean instance. Unlike
	 * several nested types here, it is not Serializable.
	 */
	public static class HZBean{
		public String reporting_unit;
		public String entrusting_unit;
		public String product_name;
		public String report_date;
		public String code_id;
		public String comparative_id;
		public String classify_code;
		public String logo;
		public String my_lot_number;
		public String date;
		public String number;
		public String kaifeng;
		public String force;
		public String product_trademark;
	}
}
