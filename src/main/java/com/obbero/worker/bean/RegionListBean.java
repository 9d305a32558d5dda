/*
 * Holds state, message and a list of CityBean entries, each holding an id and a name.
 */
package com.obbero.worker.bean;

import java.util.List;

public class RegionListBean {
	public int state;
	public String message;
	public List<CityBean> list;
	
	public static class CityBean{
		public String id;
		public String name;
	}
}
