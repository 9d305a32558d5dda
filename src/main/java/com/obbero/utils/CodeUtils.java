/*
 * Creates image captchas. createCode picks 4 random characters from CHARS. createBitmap draws any
 * code on a 200x80 light grey bitmap, giving each character a random colour, skew and offset, then
 * adds 4 random lines.
 */
package com.obbero.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/** 图片验证码 */
public class CodeUtils {
	private static final char[] CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ".toCharArray();
	private static final int CODE_LENGTH = 4, WIDTH = 200, HEIGHT = 80, LINE_COUNT = 4, FONT_SIZE = 50;
	private static CodeUtils instance;
	private final Random random = new Random();

	public static synchronized CodeUtils getInstance() {
		if (instance == null) {
			instance = new CodeUtils();
		}
		return instance;
	}

	/** 随机生成4位字母数字验证码 */
	public String createCode() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < CODE_LENGTH; i++) {
			sb.append(CHARS[random.nextInt(CHARS.length)]);
		}
		return sb.toString();
	}

	/** 把验证码画到图片上：每个字颜色、位置、倾斜随机，再加干扰线 */
	public Bitmap createBitmap(String code) {
		Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.rgb(238, 238, 238));
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(FONT_SIZE);
		paint.setFakeBoldText(true);
		// Splits the width into length+1 slots. With 4 characters, 200/5 gives 40.
		int step = WIDTH / (code.length() + 1);
		for (int i = 0; i < code.length(); i++) {
			paint.setColor(randomColor());
			// Skew is in [-0.5, 0.5), tilting each character either way.
			paint.setTextSkewX(random.nextFloat() - 0.5f);
			// Character i starts somewhere in [40i+20, 40i+40). For example, the first one starts
			// at x 20 to 39.
			float x = step * i + step / 2 + random.nextInt(step / 2);
			// The baseline is 40+16+[0,16)-8, so it falls between 48 and 63.
			float y = HEIGHT / 2 + FONT_SIZE / 3 + random.nextInt(HEIGHT / 5) - HEIGHT / 10;
			canvas.drawText(String.valueOf(code.charAt(i)), x, y, paint);
		}
		paint.setStrokeWidth(2);
		for (int i = 0; i < LINE_COUNT; i++) {
			paint.setColor(randomColor());
			canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT), random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
		}
		return bitmap;
	}

	private int randomColor() {
		// Each channel stays below 180, so text and lines stay darker than the 238 background.
		return Color.rgb(random.nextInt(180), random.nextInt(180), random.nextInt(180));
	}
}
