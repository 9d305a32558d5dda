/*
 * Five public fields: int state, plus the Strings message, url, path and pid.
 */
package com.obbero.worker.bean;

public class PicBean {

	public int state;
	public String message;
	public String url;
	public String path;
	public String pid;
}
