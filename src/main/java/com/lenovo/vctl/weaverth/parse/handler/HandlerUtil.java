package com.lenovo.vctl.weaverth.parse.handler;

import com.lenovo.vctl.weaverth.util.log.Logger2;

/**
 * Parsing helpers for the JSON handlers.
 */
public class HandlerUtil {
    private static final String TAG = "HandlerUtil";
    
    /**
     * Parse user gender from string. An empty string gives 2, an unparsable one 0.
     * @param value  gender text
     * @param tag  tag for exception print
     */
    public static int parseGender(String value, String tag){
        // Maps the gender text to an int: "" gives 2, non-numeric text gives 0, and numeric text
        // is returned as parsed, so "1" gives 1. A null value throws NullPointerException.
        int gender;
        if (value.equals("")) { 
            gender = 2;
        }else {
            // Set before parsing so that a NumberFormatException leaves 0.
            gender = 0;
            try {
                gender = Integer.parseInt(value);
            } catch (NumberFormatException e) {
                Logger2.e(TAG+"|"+tag,"NumberFormatException when parsing gender.");
            }
        }
        return gender;
    }
}
