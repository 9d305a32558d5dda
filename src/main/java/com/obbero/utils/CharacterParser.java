/*
 * A singleton that converts Chinese characters to pinyin with pinyin4j. The output format is set
 * once in the private constructor: lowercase, no tone marks, ü written as v.
 */
package com.obbero.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/** 汉字转拼音 */
public class CharacterParser {
	private static CharacterParser instance;
	private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

	private CharacterParser() {
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		// For example, 女 comes out as "nv".
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	public static synchronized CharacterParser getInstance() {
		if (instance == null) {
			instance = new CharacterParser();
		}
		return instance;
	}

	/** 汉字换成小写拼音（多音字取第一个读音），其他字符原样保留，如 "张三a" 为 "zhangsana" */
	public String getSelling(String chs) {
		StringBuilder sb = new StringBuilder();
		// Works one char at a time, so a character outside the BMP is passed as two separate
		// surrogates.
		for (char c : chs.toCharArray()) {
			String[] pinyins = null;
			try {
				pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				// A format error is logged, and the character is then appended unchanged.
				LogUtil.e(e.toString());
			}
			// pinyin4j returns null for characters it has no reading for, such as letters and
			// digits, so those are kept as they are.
			if (pinyins != null && pinyins.length > 0) {
				sb.append(pinyins[0]);
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
