package com.lenovo.vctl.weaverth.phone.util;

import android.icu.text.Transliterator;

import java.util.ArrayList;

/**
 * Splits a string into tokens: runs of Latin text, and single Han characters with their pinyin
 * (lower case, without tones).
 */
public class HanziToPinyin {
    private static HanziToPinyin sInstance;

    /**
     * It is created on the first Han character. If creation throws, it stays null and is tried
     * again on the next one.
     */
    private Transliterator mToLatin;

    public static class Token {
        public static final int LATIN = 1;
        public static final int PINYIN = 2;
        public static final int UNKNOWN = 3;

        public int type;
        public String source;
        public String target;

        public Token() {
        }

        public Token(int type, String source, String target) {
            this.type = type;
            this.source = source;
            this.target = target;
        }
    }

    public static synchronized HanziToPinyin getInstance() {
        if (sInstance == null) {
            sInstance = new HanziToPinyin();
        }
        return sInstance;
    }

    private String toPinyin(char c) {
        try {
            if (mToLatin == null) {
                // Han-Latin gives pinyin with tone marks, Latin-ASCII strips them, and Lower folds
                // case. For example, 中 gives "zhong".
                mToLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
            }
            return mToLatin.transliterate(String.valueOf(c));
        } catch (RuntimeException e) {
            // An unavailable or failing transliterator gives null, which get() turns into an
            // UNKNOWN token.
            return null;
        }
    }

    public ArrayList<Token> get(String input) {
        ArrayList<Token> tokens = new ArrayList<Token>();
        // Null or empty input gives an empty list.
        if (input == null || input.length() == 0) {
            return tokens;
        }
        StringBuilder latin = new StringBuilder();
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            // This checks one char at a time. A Han character outside the BMP arrives as two
            // surrogates, which are not HAN, so it joins the Latin run.
            if (Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN) {
                if (latin.length() > 0) {
                    tokens.add(new Token(Token.LATIN, latin.toString(), latin.toString()));
                    latin.setLength(0);
                }
                String py = toPinyin(c);
                // Output equal to the input means there is no reading, so the character stays as
                // it is.
                if (py == null || py.length() == 0 || py.equals(String.valueOf(c))) {
                    tokens.add(new Token(Token.UNKNOWN, String.valueOf(c), String.valueOf(c)));
                } else {
                    tokens.add(new Token(Token.PINYIN, String.valueOf(c), py.trim()));
                }
            } else if (c == ' ') {
                if (latin.length() > 0) {
                    tokens.add(new Token(Token.LATIN, latin.toString(), latin.toString()));
                    latin.setLength(0);
                }
            } else {
                latin.append(c);
            }
        }
        // Flushes the Latin run at the end of the input.
        if (latin.length() > 0) {
            tokens.add(new Token(Token.LATIN, latin.toString(), latin.toString()));
        }
        return tokens;
    }
}
