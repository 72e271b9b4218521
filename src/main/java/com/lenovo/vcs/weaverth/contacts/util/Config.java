/*
 * Holds shared static layout defaults, two broadcast action names, a user status enum and two
 * mutable static collections; ContactUtil2.getIndex reads the first entry of defaultUsers to
 * recognise the service number.
 */
package com.lenovo.vcs.weaverth.contacts.util;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Config {

    public final static float defaultScreenWidth = 720;
    
    public final static int defaultScreenHeight = 1280;
    
    public final static int defaultFontSize = 12;
    
    public final static int defaultDensity = 2;
    
    public static float screenHeight = 0f;
    
    public static float density = 0f;
    
    public final static int defaultToolbarHeight = 96;
    
    /**
     * Derived as 96 + 12 + 4 = 112.
     */
    public final static int defaultTabHeight= defaultToolbarHeight + defaultFontSize + 4;
    
    public final static int defaultToolbarLeftWidth = 160;
    
    public final static int defaultToolbarCenterWidth = 400;
    
    /**
     * Declared final, so it stays UN_REGISTER for the life of the process.
     */
    public final static USER_STATUS userStatus = USER_STATUS.UN_REGISTER;
    
    public final static String USER_LOGIN_ACTION = "android.intent.action.LENOVOUSER_STATUS";
    
    public final static String USER_PRESENT_ACTION = "android.intent.action.USER_PRESENT";
    
    public static Set<String> contactsStatus = new HashSet<String>();
    /**
     * getIndex reads element 0 of this list, so it needs at least one entry before any contact
     * with a phone number is indexed, or get(0) throws IndexOutOfBoundsException.
     */
    public static List<String> defaultUsers = new ArrayList<String>();
    
    /**
     * Each constant carries a fixed numeric code from 1 to 3, returned by getStatusCode.
     */
    public enum USER_STATUS {
        UN_REGISTER(1),
        HTTP_LOGIN_FAILED(2),
        HTTP_LOGIN_SUCCESS(3);

        private int mStatusCode;

        private USER_STATUS(int code) {
            mStatusCode = code;
        }

        public int getStatusCode() {
            return mStatusCode;
        }
    }

}
