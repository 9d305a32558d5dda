/*
 * Starts the view at a fifth of its size and fully transparent, then animates both back to full
 * over 600 ms.
 */
package com.raltaria;

import android.view.View;

/** 扫码引导图的弹出动画 */
public class SpringAnimator {

	/** 从中心放大到原大小，末尾略微回弹 */
	public static void showExpandCameraGuide(View view) {
		view.setScaleX(0.2f);
		view.setScaleY(0.2f);
		view.setAlpha(0f);
		view.animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(600)
				.setInterpolator(new DecelerateOvershootInterpolator(1.5f, 2.5f)).start();
	}
}
