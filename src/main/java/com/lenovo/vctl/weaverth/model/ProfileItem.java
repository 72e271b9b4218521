/*
 * Serializable record of a user's public profile fields; sex defaults to 1, and the counters and
 * flags default to 0.
 */
package com.lenovo.vctl.weaverth.model;

import java.util.List;

public class ProfileItem implements java.io.Serializable {

    public String accountid;
    public String phoneNumber;
    public String username;
    public int sex = 1;
    public int age = 0;
    public String userPicurl;
    public int zan = 0;
    public int canZan = 0;
    public int showButton = 0;
    public int focusType = 0;
    public String sign;
    public List<String> picwalllist;
}
