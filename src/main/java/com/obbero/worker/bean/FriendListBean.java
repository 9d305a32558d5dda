/*
 * Carries two separate lists of FriendBean, list and friend_list, beside state and message.
 */
package com.obbero.worker.bean;

import java.io.Serializable;
import java.util.List;

public class FriendListBean {
	public int state;
	public String message;
	public List<FriendBean> list;
	public List<FriendBean> friend_list;
	
	/**
	 * Serializable, so instances can go through Java object streams. ModelBean.setUserHead fills
	 * its header field from name or id.
	 */
	public static class FriendBean implements Serializable{
		public String groupname;
		public String name;
		public String pic;
		public String id;
		public String header;
		public String logo;
		public String mess_id;
		public String type;
		public String consent;
		/**
		 * isfriend (int) and isFriend (boolean) are distinct fields that Java keeps apart only by
		 * letter case.
		 */
		public int isfriend;
		public boolean isFriend;
	}
}
