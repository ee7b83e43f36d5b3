package com.ralnevo.privateme.business.display;

import android.content.Context;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Turns Chinese characters into pinyin (through pinyin4j) so app labels sort and group by
 * letter. Other characters are kept as they are.
 */
public final class PinyinUtils {

    /**
     * Shared by all calls and set up once in the static block below; changing it would change
     * every result.
     */
    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // WITH_V writes ü as "v", so readings stay within a-z.
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    private PinyinUtils() {
    }

    /**
     * The text with each Chinese character replaced by its first pinyin reading, without tone.
     */
    public static String toPinyin(Context context, String text) {
        // Null gives "" so callers can sort without a null check.
        if (text == null) {
            return "";
        }
        // The capacity is only a starting size; Chinese text turns into a longer string.
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            String[] readings;
            try {
                // null for a character that is not Chinese
                readings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // Thrown only for an invalid format combination. Treating it like a non-Chinese
                // character keeps the character as it is.
                readings = null;
            }
            if (readings != null && readings.length > 0) {
                // A character with several readings always takes the first, whatever the word it
                // is in.
                sb.append(readings[0]);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
