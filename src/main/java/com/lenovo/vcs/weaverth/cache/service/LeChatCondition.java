/*
 * Holds a set of query settings (endpoints, count, type, direction, ids, read and play flags,
 * ordering, HTTP origin and a time window) as public mutable fields. Each setter assigns one field
 * and returns the same instance, so settings chain after build or a constructor. Because the
 * fields are public, writing them directly has the same effect as calling the setters.
 */
package com.lenovo.vcs.weaverth.cache.service;

public class LeChatCondition {
    /**
     * Codes 1, 2 and 3 are named for direction. sendOrRecv starts at -1, which matches none of
     * them.
     */
    public static int isSendOrRecv = 1;
    public static int isSend = 2;
    public static int isRecv = 3;
    
    /**
     * Origin codes 1 and 0. isFromHttp starts at -1, which matches neither.
     */
    public static int IS_FROM_HTTP = 1; 
    public static int IS_NOT_FROM_HTTP = 0; 

    /**
     * Defaults: strings are null; count, sendOrRecv, isRead, isPlay and isFromHttp are -1; the
     * time bounds are 0; orderByNewest is true.
     */
    public String from = null;
    public String to = null;
    public int count = -1;
    public String msgType = null;
    public int sendOrRecv = -1;
    public String serverId = null;
    public String localId = null;
    public boolean orientionNew = false;
    public int isRead = -1;
    public int isPlay = -1;
    public boolean orderByNewest = true;
    public int isFromHttp = -1;
    /**
     * Neither constructor takes startTime or endTime, so only their setters or direct writes
     * change them from 0.
     */
    public long startTime = 0;
    public long endTime = 0;

    /**
     * Has the same effect as the two-argument constructor, and every other field keeps its
     * default.
     */
    public static LeChatCondition build(String from, String to) {
        return new LeChatCondition(from, to);
    }

    public LeChatCondition(String from, String to) {
        this.from = from;
        this.to = to;
    }
    
    /**
     * Full constructor. orientionNew, localId and the time range keep their defaults.
     */
    public LeChatCondition(String from, 
                           String to,
                           int count, 
                           String msgType, 
                           int sendOrRecv, 
                           String serverId, 
                           int isFromHttp,
                           int isRead, 
                           int isPlay, 
                           boolean orderByNewest) {

        this.from = from;
        this.to = to;
        this.count = count;
        this.msgType = msgType;
        this.sendOrRecv = sendOrRecv;
        this.serverId = serverId;
        this.isFromHttp = isFromHttp;
        this.isRead = isRead;
        this.isPlay = isPlay;
        this.orderByNewest = orderByNewest;
    }

    public String getFrom() {
        return from;
    }

    /**
     * Every setter returns this. For example, build(a, b).setCount(20).setIsRead(0) yields one
     * object with from=a, to=b, count=20 and isRead=0, with everything else at its default.
     */
    public LeChatCondition setFrom(String from) {
        this.from = from;
        return this;
    }

    public int getCount() {
        return count;
    }

    public LeChatCondition setCount(int count) {
        this.count = count;
        return this;
    }

    public String getMsgType() {
        return msgType;
    }

    public LeChatCondition setMsgType(String msgType) {
        this.msgType = msgType;
        return this;
    }

    public int getSendOrRecv() {
        return sendOrRecv;
    }

    public LeChatCondition setSendOrRecv(int sendOrRecv) {
        this.sendOrRecv = sendOrRecv;
        return this;
    }

    public boolean isOrientionNew() {
        return orientionNew;
    }

    public LeChatCondition setOrientionNew(boolean orientionNew) {
        this.orientionNew = orientionNew;
        return this;
    }

    public int getIsRead() {
        return isRead;
    }

    public LeChatCondition setIsRead(int isRead) {
        this.isRead = isRead;
        return this;
    }

    public int getIsPlay() {
        return isPlay;
    }

    public LeChatCondition setIsPlay(int isPlay) {
        this.isPlay = isPlay;
        return this;
    }

    public boolean isOrderByNewest() {
        return orderByNewest;
    }

    public LeChatCondition setOrderByNewest(boolean orderByNewest) {
        this.orderByNewest = orderByNewest;
        return this;
    }

    public String getLocalId() {
        return localId;
    }
    
    public LeChatCondition setLocalId(String localId) {
        this.localId = localId;
        return this;
    }

    public int getIsFromHttp() {
        return isFromHttp;
    }

    public LeChatCondition setIsFromHttp(int isFromHttp) {
        this.isFromHttp = isFromHttp;
        return this;
    }

    public long getStartTime() {
        return startTime;
    }

    public LeChatCondition setStartTime(long startTime) {
        this.startTime = startTime;
        return this;
    }

    public long getEndTime() {
        return endTime;
    }

    public LeChatCondition setEndTime(long endTime) {
        this.endTime = endTime;
        return this;
    }
}
