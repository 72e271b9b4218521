/*
 * Plain holder whose int fields start at -1 and whose account id starts at null.
 */
package com.lenovo.vctl.weaverth.model;

public class ContactsPref {
    public int uploadstatus = -1;
    public String accoundId = null;
    public int introduction = -1;
    public int gotoUserSetting = -1;
}
