/*
 * Converts a string into a list of tokens in input order: each character pinyin4j can romanize
 * becomes one token holding its first reading, and each run of other characters becomes a single
 * token. The output format is configured once in the private constructor as uppercase, without
 * tone marks and with ü written as v. It is then reused by every get call on the one lazily
 * created instance.
 */
package com.jr.wangzai.moshou.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;

/**
 * 汉字转拼音：每个汉字一个拼音Token（大写、不带声调），其余连续字符原样成一个Token
 */
public class HanziToPinyin {

    public static class Token {
        public String target;

        Token(String target) {
            this.target = target;
        }
    }

    private static HanziToPinyin instance;
    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    private HanziToPinyin() {
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    /**
     * Synchronized so that two threads calling this for the first time at the same moment cannot
     * each build an instance.
     */
    public static synchronized HanziToPinyin getInstance() {
        if (instance == null) {
            instance = new HanziToPinyin();
        }
        return instance;
    }

    /**
     * For example, "ab张c" gives the tokens "ab", "ZHANG" and "c". Null or empty input gives an
     * empty list. Text without any Chinese characters comes back as one token.
     */
    public ArrayList<Token> get(String input) {
        ArrayList<Token> tokens = new ArrayList<>();
        if (input == null) {
            return tokens;
        }
        StringBuilder other = new StringBuilder();
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            String[] pinyins = null;
            try {
                // pinyin4j returns null for characters it has no reading for. It throws only for
                // an invalid format combination, and in that case pinyins stays null, so the
                // character is kept as plain text.
                pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
            if (pinyins == null || pinyins.length == 0) {
                other.append(c);
                continue;
            }
            // Flushing the pending plain-text run before adding the pinyin token keeps the tokens
            // in the same order as the input.
            if (other.length() > 0) {
                tokens.add(new Token(other.toString()));
                other.setLength(0);
            }
            // Characters with several readings contribute only the first one the library returns.
            tokens.add(new Token(pinyins[0]));
        }
        // A plain-text run at the end of the input has no following Chinese character to flush it,
        // so it is added here.
        if (other.length() > 0) {
            tokens.add(new Token(other.toString()));
        }
        return tokens;
    }
}
