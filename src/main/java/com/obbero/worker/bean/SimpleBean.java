/*
 * Only an int state and a String message, with no other fields or methods.
 */
package com.obbero.worker.bean;

public class SimpleBean {
	public int state;
	public String message;
}
