/*
 * Serializable holder for one album: a name fixed at construction, a count set separately and a
 * photo list that callers fill through getBitList.
 */
package com.obbero.worker.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一个相册：名称、图片数、图片列表
 */
public class PhotoAibum implements Serializable {
	private String name;
	/**
	 * Set apart from bitList, so it need not equal bitList.size().
	 */
	private int count;
	private List<PhotoItem> bitList = new ArrayList<PhotoItem>();

	public PhotoAibum(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	/**
	 * Returns the live list rather than a copy, so adding to it changes the album.
	 */
	public List<PhotoItem> getBitList() {
		return bitList;
	}
}
