/*
 * Measures the pixel width of a string at a given text size, and shortens a string with a trailing
 * ellipsis so its drawn width fits within four times the text size. The shortening method calls
 * the measuring method once for each candidate prefix.
 */
package com.lenovo.vcs.weaverth.relation.ui.chain.base.utils;

import android.text.TextPaint;
import android.text.TextUtils;

import com.lenovo.vctl.weaverth.base.util.Log;

public class LeTextUtils {
    
    private static final String TAG  = LeTextUtils.class.getSimpleName();
    
    /**
     * Returns 0 for null or empty input. Otherwise a new TextPaint with only the text size set
     * measures the string, so typeface and all other paint settings stay at their defaults.
     */
    public static float getStrPixLength(String str, float textSize) {
        float mStrLength = 0;
        if (str != null && !str.equals("")) {
            TextPaint mStrPaint = new TextPaint();
            mStrPaint.setTextSize(textSize);
            mStrLength = mStrPaint.measureText(str);
        }
        return mStrLength;
    }
    
    public static String getSpecifiedLengthStr(String str, float textSize) {
        String retString = "";
        Log.d(TAG, "---getSpecifiedLengthStr---textSize: " + textSize);
        if (TextUtils.isEmpty(str)) {
            return retString;
        } else {
            
            // The width budget scales with text size: at textSize 40 the limit is 160 px. Both
            // widths are truncated to int before they are compared.
            int maxStrShowLength = (int) (textSize * 4);
            int mStrShowLength = (int) getStrPixLength(str, textSize);
            
            if (mStrShowLength > maxStrShowLength) {
                String endStr = "…";
                int endStrShowLength = (int) getStrPixLength(endStr, textSize);
                int substringLen = str.length();
                // Drops one character from the end on each pass until the prefix plus the ellipsis
                // fits. If no non-empty prefix fits, the count reaches 0 and the full string is
                // returned unshortened.
                while (true) {
                    if (substringLen > 0) {
                        String substring = str.substring(0, substringLen);
                        int substringShowLength = (int) getStrPixLength(substring, textSize);
                        
                        if (substringShowLength + endStrShowLength <= maxStrShowLength) {
                            retString = substring + endStr;
                            return retString;
                        }
                        substringLen--;
                        continue;
                    } else {
                        retString = str;
                        break;
                    }
                }
            } else {
                retString = str;
            }
        }
        return retString;
    }

}
