/*
 * Holds one notice record in public String fields plus a receive flag, and can stamp the current
 * local time as a digit string. The no-argument constructor starts every string at empty, while
 * the other constructor and setLPSModel store arguments as given.
 */
package com.lenovo.vctl.weaverth.phone.service;

import android.text.format.Time;

public class LPSModel {
    /**
     * Not touched by either constructor or setLPSModel, so it stays false unless set directly.
     */
    public boolean isLPSReceive = false;
    public String noticeType = null;
    public String senderMobile = null;
    public String receiverMobile = null;
    public String extraInfo = null;
    public String callid = null;
    public String createTime = null;
    public LPSModel(){
    	noticeType = "";
    	senderMobile = "";
    	receiverMobile = "";
    	extraInfo = "";
    	callid = "";
    	createTime = "";
    }

    public LPSModel(String type, String sender, String receiver, String info, String id, String timestr) {
        noticeType = type;
        senderMobile = sender;
        receiverMobile = receiver;
        extraInfo = info;
        callid = id;
        createTime = timestr;
    }

    /**
     * Overwrites all six string fields at once, null included, and leaves isLPSReceive unchanged.
     */
    public void setLPSModel(String type, String sender, String receiver, String info, String id, String timestr){
        noticeType = type;
        senderMobile = sender;
        receiverMobile = receiver;
        extraInfo = info;
        callid = id;
        createTime = timestr;
    }
    /**
    * @Description:get time now
    * @return: the current local time as a String in the form yyyyMMddHHmmss
    */
    public String gettimenow(){
        StringBuilder timenow = new StringBuilder();
        Time t = new Time();
        t.setToNow();
        int year = t.year;
        // Time.month counts from 0, so adding 1 gives the calendar month; for example 2 becomes 3.
        int month = t.month + 1;
        int date = t.monthDay;
        int hour = t.hour;
        int minute = t.minute;
        int second = t.second;
        timenow.append(year);
        // Each part below 10 gets a leading zero, so month 3 gives 03 and hour 7 gives 07; with a
        // four-digit year the result is 14 digits.
        if (month < 10) {
            timenow.append("0").append(month);
        } else {
            timenow.append(month);
        }
        if (date < 10) {
            timenow.append("0").append(date);
        } else {
            timenow.append(date);
        }
        if (hour < 10) {
            timenow.append("0").append(hour);
        } else {
            timenow.append(hour);
        }
        if (minute < 10) {
            timenow.append("0").append(minute);
        } else {
            timenow.append(minute);
        }
        if (second < 10) {
            timenow.append("0").append(second);
        } else {
            timenow.append(second);
        }
        return timenow.toString();
    }
}
