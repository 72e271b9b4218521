/*
 * Holds app-wide constants and a few writable static fields shared by the contact-list code. The
 * final defaults fix fallback font, density, screen and toolbar sizes, while screenWidth,
 * screenHeight and density are plain writable fields that start at zero. The nested enums pair
 * each constant with an explicit integer. defaultUsers is read at index 0 by ContactUtil2.getIndex
 * to put that user in the "$" group.
 */
package com.lenovo.vcs.weaverth.contactlist.util;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Config {

	/**
	 * default fontsize
	 */
	public static final int defaultFontSize = 12;
	/**
	 * default density
	 */
	public static final int defaultDensity = 2;
	/**
	 * default screenWidth
	 */
	public static final float defaultScreenWidth = 720;
	/**
	 * default screenHeight
	 */
	public static final int defaultScreenHeight = 1280;

	/**
	 * These are the writable counterparts of the defaults above and stay at 0 until some code
	 * assigns them.
	 */
	public static int screenWidth = 0;

	public static float screenHeight = 0;

	public static float density = 0;

	public final static int defaultToolbarHeight = 96;
	public final static int defaultToolbarLeftWidth = 160;
	public final static int defaultToolbarCenterWidth = 400;
	public final static int defaultTabHeight = 112;
	
	public static final String USER_PRESENT_ACTION  = "android.intent.action.USER_PRESENT";
	
	public static final String USER_LOGIN_ACTION = "android.intent.action.LENOVOUSER_STATUS";
	/**
	 * Declared final, so it always stays UN_REGISTER.
	 */
	public static final USER_STATUS userStatus = USER_STATUS.UN_REGISTER;

	public static Set<String> contactsStatus = new HashSet<String>();
	
	//user data status;
	
	public static enum USER_STATUS{
	    /**
	     * Codes run 1 to 3 and so differ from the ordinals 0 to 2; getStatusCode returns the code,
	     * not the ordinal.
	     */
	    UN_REGISTER(1),HTTP_LOGIN_FAILED(2),HTTP_LOGIN_SUCCESS(3);
        public int getStatusCode() {
            return mStatusCode;
        }
        private int mStatusCode;
        
        USER_STATUS(int code){
            this.mStatusCode = code;
        }
	} 
	public static enum TAB_INDEX{
	    FAVORITES(0), CONTACTS(1), HISTORIES(2);
	    
	    private int index;
	    private TAB_INDEX(int index){
	        this.index = index;
	    }
	    
	    public int getIndex(){
	        return this.index;
        }
	}
    // default users; the first one is grouped under "$"
    public static List<String> defaultUsers = new ArrayList<String>();
}
