/*
 * Converts text to pinyin one char at a time with pinyin4j. A single static format (lowercase, no
 * tones) is set up once in the static block and shared by every call. For a char with several
 * readings only the first is used. A char that has no reading is appended unchanged, so mixed text
 * such as digits keeps its other characters.
 */
package com.soltebex.wxgeriatric_doctor.common.util.pinyin;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * The pinyin of a text, lower case without tones ("张三" gives "zhangsan"); other characters stay.
 */
public class PinyinUtil {
    /**
     * This format is only read after the static block, so concurrent calls share it without
     * copying.
     */
    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    public static String getPinyin(String text) {
        // Null input gives an empty string rather than an exception.
        if (text == null) return "";
        StringBuilder pinyin = new StringBuilder();
        for (char c : text.toCharArray()) {
            String[] readings = null;
            try {
                readings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // the format is fixed above and valid
            }
            // Both a null array and an empty array mean there is no reading, and the original char
            // is kept.
            pinyin.append(readings == null || readings.length == 0 ? String.valueOf(c) : readings[0]);
        }
        return pinyin.toString();
    }

    public static String toPinyin(String text) {
        return getPinyin(text);
    }
}
