// Stand-in for the PictureSelector library (not served): the kinds of media the picker lists.
package com.luck.picture.lib.config;

public final class PictureMimeType {

	private PictureMimeType() {
	}

	/** 只列图片 */
	public static int ofImage() {
		return 1;
	}
}
