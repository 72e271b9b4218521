/*
 * Public-field holder for a group id with a user's id, picture and name.
 */
package com.lenovo.vctl.weaverth.model;

public class AnonGroupChangeMaskInfo {
    public String groupId;
    public String userId;
    public String userPic;
    public String userName;
}
