/*
 * A single flat record of public fields. state and goodnum are ints, the rest are Strings, and
 * there are no nested types.
 */
package com.obbero.worker.bean;

public class JSONOneBean {
	public int state;
	public String message;
	public String name;
	public String addtime;
	public int goodnum;
	public String code;
	public String fend;
	public String lm_code;
	public String lm_inner_code;
	public String android;
	public String ios;
	public String value;
	
}
