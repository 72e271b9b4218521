/*
 * Measures text width with a fresh TextPaint and shortens text with a trailing "…" to fit a width
 * budget of four times the text size.
 */
package com.lenovo.vcs.weaverth.relation.ui.chain.base.utils;

import android.text.TextPaint;
import android.text.TextUtils;

import com.lenovo.vctl.weaverth.common.log.Logger;

public class TextHelper {

    private static final String TAG = TextHelper.class.getSimpleName();

    /**
     * Returns 0 for null or empty input without creating a paint.
     */
    public static float measureWidth(String input, float textSize) {
        float res = 0;
        if (input != null && !input.equals("")) {
            TextPaint textPaint = new TextPaint();
            textPaint.setTextSize(textSize);
            res = textPaint.measureText(input);
        }

        return res;
    }

    /**
     * 获取规定长度的字符串，如果其长度超出限制则以…代替
     * 
     * @param inputWords
     *            原字符串
     * @param textSize
     *            字号
     */
    public static String ellipsize(String inputWords, float textSize) {
        Logger.debug(TAG, "---getSpecifiedLengthStr---textSize: " + textSize);

        if (TextUtils.isEmpty(inputWords)) {
            return "";
        }

        String res = inputWords;
        // The budget is in the same units as the measured width; with textSize 20 it is 80.
        int total   = (int) (textSize * 4);
        int layoutWidth = (int) measureWidth(inputWords, textSize);
        if (layoutWidth > total) {
            String subString = "";
            String tail = "…";

            // Room for the ellipsis is reserved, so every prefix is tested as prefix width plus
            // ellipsis width against the budget.
            int remain  = (int) measureWidth(tail, textSize);

            // Shortens one character at a time from the end and keeps the longest prefix that
            // fits; if none fits, the input is returned unchanged.
            for (int i = inputWords.length(); i > 0; i--) {
                subString = inputWords.substring(0, i);
                int subWidth = (int) measureWidth(subString, textSize);
                if (subWidth + remain <= total) {
                    res = subString + tail;
                    break;
                }
            }
        } else {
            res = inputWords;
        }

        return res;
    }

    /**
     * 获取规定长度的字符串，如果其长度超出限制则以…代替
     * 
     * @param inputWords
     *            原字符串
     * @param textSize
     *            字号
     */
    public static String ellipsizeThreshold(String inputWords, float textSize) {
        Logger.debug(TAG, "---getSpecifiedLengthStr---textSize: " + textSize);

        if (TextUtils.isEmpty(inputWords)) {
            return "";
        }

        String res = inputWords;
        int total   = (int) (textSize * 4);
        // Truncation starts above three times the size but fits into four. Example: textSize 20,
        // text 70 wide and ellipsis 20 wide: 70 > 60, and at full length 90 > 80, so characters
        // are cut; a 55-wide text is returned unchanged.
        int threshold = (int) (textSize * 3);
        int layoutWidth = (int) measureWidth(inputWords, textSize);
        if (layoutWidth > threshold) {
            String subString = "";
            String tail = "…";

            int remain  = (int) measureWidth(tail, textSize);

            for (int i = inputWords.length(); i > 0; i--) {
                subString = inputWords.substring(0, i);
                int subWidth = (int) measureWidth(subString, textSize);
                // A text above the threshold that still fits together with the ellipsis keeps all
                // its characters and only gains the "…".
                if (subWidth + remain <= total) {
                    res = subString + tail;
                    break;
                }
            }
        } else {
            res = inputWords;
        }

        return res;
    }
}
