package com.lenovo.vctl.weaverth.model;

/**
 * A message of the message center (friend requests, notices), as the message list handler reads it.
 */
public class MessageInfo {
    private Integer id;
    private String masterId;
    private String friendId;
    private String friendMobile;
    private String friendName;
    private String friendPic;
    private int gender;
    /**
     * Integer fields such as type, msgRead and isAccept may be null until set. Unboxing them, as
     * in comparing getMsgRead() with an int, throws NullPointerException.
     */
    private Integer type;
    private Integer msgRead;
    private String maskName;
    private String maskPic;
    private int unreadNum;
    private String nameCode;
    private Integer isAccept;
    private String content;
    private int oriention;
    private String spec1;
    private String spec2;
    private int spec3;
    private String spec4;
    private long create_time;
    private boolean msgNeed;
    private String senderId;
    private String originContent;
    private String spec5;
    /**
     * Independent of msgNeed; nothing in this class sets show from type.
     */
    private boolean show;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getMasterId() {
        return masterId;
    }

    public void setMasterId(String masterId) {
        this.masterId = masterId;
    }

    public String getFriendId() {
        return friendId;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    public String getFriendMobile() {
        return friendMobile;
    }

    public void setFriendMobile(String friendMobile) {
        this.friendMobile = friendMobile;
    }

    public String getFriendName() {
        return friendName;
    }

    public void setFriendName(String friendName) {
        this.friendName = friendName;
    }

    public String getFriendPic() {
        return friendPic;
    }

    public void setFriendPic(String friendPic) {
        this.friendPic = friendPic;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public Integer getType() {
        return type;
    }

    /** The message centre keeps the kinds it shows (600-609, 620, 625, 630, 655) and rejects others. */
    public void setType(Integer type) {
        // Sets msgNeed as a side effect. A later setMsgNeed overrides it, and a later setType
        // replaces that override, so the order of the two calls decides the result.
        this.type = type;
        // Null gives false. Example: 605 and 620 give true; 610, 615 and 599 give false.
        this.msgNeed = type != null && (type >= 600 && type <= 609 || type == 620 || type == 625
                || type == 630 || type == 655);
    }

    public Integer getMsgRead() {
        return msgRead;
    }

    public void setMsgRead(Integer msgRead) {
        this.msgRead = msgRead;
    }

    public String getMaskName() {
        return maskName;
    }

    public void setMaskName(String maskName) {
        this.maskName = maskName;
    }

    public String getMaskPic() {
        return maskPic;
    }

    public void setMaskPic(String maskPic) {
        this.maskPic = maskPic;
    }

    public int getUnreadNum() {
        return unreadNum;
    }

    public void setUnreadNum(int unreadNum) {
        this.unreadNum = unreadNum;
    }

    public String getNameCode() {
        return nameCode;
    }

    public void setNameCode(String nameCode) {
        this.nameCode = nameCode;
    }

    public Integer getIsAccept() {
        return isAccept;
    }

    public void setIsAccept(Integer isAccept) {
        this.isAccept = isAccept;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getOriention() {
        return oriention;
    }

    public void setOriention(int oriention) {
        this.oriention = oriention;
    }

    public String getSpec1() {
        return spec1;
    }

    public void setSpec1(String spec1) {
        this.spec1 = spec1;
    }

    public String getSpec2() {
        return spec2;
    }

    public void setSpec2(String spec2) {
        this.spec2 = spec2;
    }

    public int getSpec3() {
        return spec3;
    }

    public void setSpec3(int spec3) {
        this.spec3 = spec3;
    }

    public String getSpec4() {
        return spec4;
    }

    public void setSpec4(String spec4) {
        this.spec4 = spec4;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public boolean isMsgNeed() {
        return msgNeed;
    }

    /**
     * Overrides the value setType derived; it holds only until setType is called again.
     */
    public void setMsgNeed(boolean msgNeed) {
        this.msgNeed = msgNeed;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public String getOriginContent() {
        return originContent;
    }

    public void setOriginContent(String originContent) {
        this.originContent = originContent;
    }

    public String getSpec5() {
        return spec5;
    }

    public void setSpec5(String spec5) {
        this.spec5 = spec5;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
