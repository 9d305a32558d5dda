/*
 * Serializable record of one picture; the id and path are fixed when it is created and only the
 * selection flag changes.
 */
package com.obbero.worker.bean;

import java.io.Serializable;

/**
 * 相册中的一张图片：MediaStore中的id、文件路径、是否已选
 */
public class PhotoItem implements Serializable {
	private int photoID;
	private String path;
	/**
	 * Defaults to false; PhotoAdappter shows tv_select only while it is true.
	 */
	private boolean select;

	public PhotoItem(int photoID, String path) {
		this.photoID = photoID;
		this.path = path;
	}

	public int getPhotoID() {
		return photoID;
	}

	public String getPath() {
		return path;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
