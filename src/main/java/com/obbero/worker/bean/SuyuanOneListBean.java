/*
 * Holds state, message, tishi and a list of SuyuanOneBean name and id pairs.
 */
package com.obbero.worker.bean;

import java.io.Serializable;
import java.util.List;

public class SuyuanOneListBean {
	public int state;
	public String message;
	public String tishi;
	public List<SuyuanOneBean> list;
	/**
	 * An inner, non-static class, so creating one needs an enclosing SuyuanOneListBean instance.
	 */
	public class SuyuanOneBean implements Serializable{
		public String name;
		public String id;
	}
}
