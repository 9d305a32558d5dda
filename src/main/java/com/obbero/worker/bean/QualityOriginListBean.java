/*
 * Holds top-level strings plus zhiliang_list, a list of QualityOriginBean entries. The nested type
 * is static and not Serializable.
 */
package com.obbero.worker.bean;

import java.util.List;

public class QualityOriginListBean {
	public int state;
	public String message;
	public String content;
	public String leibie;
	public String pro_code;
	public String pro_company;
	public List<QualityOriginBean> zhiliang_list;
	
	public static class QualityOriginBean{
		public String id;
		public String quality_code;
		public String grade;
		public String biaozhun;
		public String content;
	}
}
