/*
 * Holds a show status record in public fields with no logic besides toString, which prints every
 * field in a fixed order as name-value pairs separated by commas.
 */
package com.lenovo.vctl.weaverth.model;

public class SelfshowStatus {
    
    public long updateAt;
    public long serverTime;
    public int id;
    public int userId;
    public int status;
    public int onWall;
    public long createAt;
    public int vip;
    
    @Override
    public String toString() {
        StringBuilder s = new StringBuilder();
        s.append("updateAt ").append(updateAt);
        s.append(", serverTime ").append(serverTime);
        s.append(", id ").append(id);
        s.append(", userId ").append(userId);
        s.append(", status ").append(status);
        s.append(", onWall ").append(onWall);
        s.append(", createAt ").append(createAt);
        s.append(", vip ").append(vip);
        return s.toString();
    }
}
