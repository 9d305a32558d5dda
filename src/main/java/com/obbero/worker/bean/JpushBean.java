/*
 * Three String fields, type, id and txt, with no methods or defaults.
 */
package com.obbero.worker.bean;

public class JpushBean {
	public String type;
	public String id;
	public String txt;
}
