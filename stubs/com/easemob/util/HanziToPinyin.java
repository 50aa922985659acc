// Stand-in for the Easemob IM SDK 2.x (not served): spells Chinese characters in Latin letters
// through ICU's Han-Latin transliteration; other characters pass through. Where ICU is missing
// (Android before 10) every character passes through unchanged.
package com.easemob.util;

import android.icu.text.Transliterator;

import java.util.ArrayList;

public class HanziToPinyin {
    public static class Token {
        public String source;
        public String target;

        Token(String source, String target) {
            this.source = source;
            this.target = target;
        }
    }

    private static HanziToPinyin instance;

    private Transliterator toLatin;

    private HanziToPinyin() {
        try {
            toLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        } catch (Throwable e) {
            toLatin = null;
        }
    }

    public static synchronized HanziToPinyin getInstance() {
        if (instance == null) {
            instance = new HanziToPinyin();
        }
        return instance;
    }

    /** One token a character, its target the Latin spelling. */
    public ArrayList<Token> get(String input) {
        ArrayList<Token> tokens = new ArrayList<Token>();
        for (int i = 0; i < input.length(); ) {
            int length = Character.charCount(input.codePointAt(i));
            String source = input.substring(i, i + length);
            tokens.add(new Token(source, toLatin == null ? source : toLatin.transliterate(source)));
            i += length;
        }
        return tokens;
    }
}
