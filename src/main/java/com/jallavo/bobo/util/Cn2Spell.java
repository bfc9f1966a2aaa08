/*
 * Converts each Chinese character of a string to toneless lower-case pinyin and joins the
 * syllables with no separator, so "张三" becomes "zhangsan".
 */
package com.jallavo.bobo.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Chinese to pinyin (pinyin4j), lower case without tones; other characters are kept as they are.
 */
public class Cn2Spell {

    public static String getPinYin(String name) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // With WITH_V, ü is written as v, so 绿 gives "lv" and the result stays within plain ASCII
        // letters.
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        try {
            // The empty string is the separator between syllables, and true keeps non-Chinese
            // characters in place.
            return PinyinHelper.toHanYuPinyinString(name, format, "", true);
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            // If pinyin4j rejects the format, the input string is returned unchanged.
            return name;
        }
    }
}
