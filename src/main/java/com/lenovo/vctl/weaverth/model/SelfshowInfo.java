/*
 * Extends ContactCloud with a vip level and a country code, forwarding its constructor arguments
 * to the superclass and appending vip to the superclass's toString output.
 */
package com.lenovo.vctl.weaverth.model;

public class SelfshowInfo extends ContactCloud {

    /**
     * Defaults to 0; the fifteen-argument constructor sets it from its vip argument.
     */
    protected int mVip = 0;
    /**
     * Set only through setCountryCode; no constructor fills it, and toString does not print it.
     */
    protected String mCountryCode;

    public SelfshowInfo(){
        // do nothing.
    }

    public SelfshowInfo(String userid, String locale, String pic, String time, String media) {
        super(userid,locale,pic,time,media);
    }

    public SelfshowInfo(String userid, String locale, String pic, String time,
            String media, String favorite, String praise,
            int praise_num, int flower_num, int reply_num,
            int share_num, int view_num) {

        super(userid, locale, pic, time, media, favorite, praise, praise_num,
                flower_num, reply_num, share_num, view_num);
    }

    /**
     * vip is handed to the superclass and also copied into mVip, the field that getVip and
     * toString read here.
     */
    public SelfshowInfo(String id, String userid, String locale,
            String skin, String media, String pic,
            String iskins, String title, String media_url_alt,
            String headimg, int weight, int vip,
            long add_time, long edit_time, String r_id) {

        super(id, userid, locale, skin, media, pic, iskins, title, media_url_alt,
                headimg, weight, vip, add_time, edit_time, r_id);
        mVip = vip;
    }

    public String getCountryCode() {
        return mCountryCode;
    }

    public int getVip() {
        return mVip;
    }

    public void setCountryCode(String countryCode) {
        mCountryCode = countryCode;
    }

    public void setVip(int vip) {
        mVip = vip;
    }

    /**
     * Adds ", vip=" and the value after whatever ContactCloud.toString produces.
     */
    @Override
    public String toString() {
        StringBuilder s = new StringBuilder();
        s.append(super.toString());
        s.append(", vip=").append(mVip);
        return s.toString();
    }

}
