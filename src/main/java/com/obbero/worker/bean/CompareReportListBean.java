/*
 * Pairs an int state and a message with a list of CompareReportBean records.
 */
package com.obbero.worker.bean;

import java.util.ArrayList;

public class CompareReportListBean {
	public int state;
	public String message;
	public ArrayList<CompareReportBean> list;
}
