/*
 * Converts numeric gender codes, given as an int or a string, into the GENDER enum.
 */
package com.lenovo.vctl.weaverth.model;

public class Gender {
    public enum GENDER {
        MALE, FEMALE, NEUTER;
    }

    /**
     * 0 maps to FEMALE and 1 to MALE; every other value, including the -1 that stringToInt
     * returns, maps to NEUTER.
     */
    public static GENDER getGender(int genderTypeInt) {
        switch (genderTypeInt) {
        case 0:
            return GENDER.FEMALE;
        case 1:
            return GENDER.MALE;
        default:
            return GENDER.NEUTER;
        }
    }
    /**
     * Returns -1 for null, blank or non-numeric input. The trim is used only for the blank test,
     * so " 1" fails parsing and also gives -1, while "1" gives 1.
     */
    public static int stringToInt(String genderTypeStr){
    	int value = -1;    	
    	if(null == genderTypeStr || "".equals(genderTypeStr.trim()))
    		return value;
    	
    	try{
    		value = Integer.valueOf(genderTypeStr);
    	} catch(NumberFormatException e){
    		// not a number: keep -1
    	}    	
    	
    	return value;
    }
}
