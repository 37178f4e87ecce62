/*
 * Turns a name into a pair of strings using pinyin4j. Element 0 has one char per input char: the
 * first letter of its reading, or the char itself. Element 1 joins the full toneless lowercase
 * readings with no spaces. Chars up to 128, and chars pinyin4j has no reading for, are copied
 * unchanged into both. Null input returns null.
 */
package com.pingan.licai.tools;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public final class PinyinPairConverter {
    public static String[] convertToPinyinPair(String cityName) throws BadHanyuPinyinOutputFormatCombination {
        if (cityName != null) {
            StringBuilder pinyin = new StringBuilder();
            StringBuilder name = new StringBuilder();
            char[] cs = cityName.toCharArray();
            HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
            format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
            format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);

            for (char ch : cs) {
                if (ch > 128) {
                    String[] pin = PinyinHelper.toHanyuPinyinStringArray(ch, format);
                    if (pin != null) {
                        // Only the first reading is used when a character has several.
                        pinyin.append(pin[0].charAt(0));
                        name.append(pin[0]);
                    } else {
                        pinyin.append(ch);
                        name.append(ch);
                    }
                } else {
                    pinyin.append(ch);
                    name.append(ch);
                }
            }
            return new String[] { pinyin.toString(), name.toString() };
        }
        return null;
    }
}
