package com.lenovo.vctl.weaverth.model;

/**
 * A user who praised a feed.
 */
public class FeedPraiseUser implements java.io.Serializable {
    /**
     * Boxed Long, so it stays null until set; unboxing an unset value into a long throws
     * NullPointerException.
     */
    private Long userid;
    private String realName;
    private String portraitUrl;
    private int objid;

    public Long getUserid() {
        return userid;
    }

    public void setUserid(Long userid) {
        this.userid = userid;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }

    public int getObjid() {
        return objid;
    }

    public void setObjid(int objid) {
        this.objid = objid;
    }

    /**
     * Reads the same portraitUrl field as getPortraitUrl, so the two getters always agree and
     * setPortraitUrl sets both.
     */
    public String getmPortraitUrl() {
        return portraitUrl;
    }
}
