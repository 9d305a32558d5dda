/*
 * Stores a uid, a nickname and an index header, and offers two static helpers that set that header
 * on a ModelBean or a FriendBean from the first character of a name. A name starting with # or *
 * keeps that symbol as its header. Otherwise the header is the first character of the string
 * CharacterParser.getSelling returns for the name, and 其他 replaces any result that is not a letter
 * a to z in either case.
 */
package com.obbero.worker.bean;

import android.text.TextUtils;

import com.obbero.utils.CharacterParser;
import com.obbero.worker.bean.FriendListBean.FriendBean;

public class ModelBean{
	private String uid;
	private String nickName;
	private String header;
	
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public String getHeader() {
		return header;
	}
	public void setHeader(String header) {
		this.header = header;
	}
	
	/**
	 * Mutates the given object and returns the same reference, so callers may chain or ignore the
	 * result.
	 */
	public static ModelBean setUserHead(ModelBean user){
		String headerName = "";
		// TextUtils.isEmpty treats null and zero length alike. In that case uid is used, and it
		// must hold at least one character because substring(0, 1) follows.
		if (!TextUtils.isEmpty(user.nickName)) {
			headerName = user.nickName;
		} else {
			headerName = user.uid;
		}

		// Example: nickname "#abc" gives header "#", and "*x" gives "*".
		if (headerName.substring(0, 1).equals("#")) {
			user.setHeader("#");
        }else if (headerName.substring(0, 1).equals("*")) {
            user.setHeader("*");
        }else if (headerName.substring(0, 1).equals("热")) {
			// Only this ModelBean version maps a leading 热 to the multi-character header 热门城市. The
			// FriendBean version has no such branch.
			user.setHeader("热门城市");
		} else {
            // The getSelling result must be non-empty for substring(0, 1). The case is kept here,
            // while the FriendBean version upper-cases it.
            user.setHeader(CharacterParser.getInstance().getSelling(headerName)
                    .substring(0, 1));
			// Lower-casing before the range check lets A to Z pass too. A first character such as
			// '3' falls outside a to z, so the header becomes 其他.
			char header = user.getHeader().toLowerCase().charAt(0);
            if (header < 'a' || header > 'z') {
				user.setHeader("其他");
			}
		}
		return user;
	}
	/**
	 * Same rule as above, but it reads name or else id and writes the header field directly
	 * instead of through a setter.
	 */
	public static FriendBean setUserHead(FriendBean user){
		String headerName = "";
		if (!TextUtils.isEmpty(user.name)) {
			headerName = user.name;
		} else {
			headerName = user.id;
		}

		if (headerName.substring(0, 1).equals("#")) {
			user.header = "#";
        }else if (headerName.substring(0, 1).equals("*")) {
            user.header = "*";
        }else {
			// Upper-cased, so a getSelling result starting with 'z' gives header "Z". The range
			// check below lower-cases it again.
			user.header = CharacterParser.getInstance().getSelling(headerName).substring(0, 1).toUpperCase();
			char header = user.header.toLowerCase().charAt(0);
            if (header < 'a' || header > 'z') {
				user.header = "其他";
			}
		}
		return user;
	}
}
