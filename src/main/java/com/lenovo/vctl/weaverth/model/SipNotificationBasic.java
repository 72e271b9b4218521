package com.lenovo.vctl.weaverth.model;

/**
 * A notice pushed to the client: its type, sender, receiver, time and raw content.
 */
public class SipNotificationBasic {
    public SipNotificationBasic() {
    }

    /**
     * Sets only content; every other field stays null until its setter runs.
     */
    public SipNotificationBasic(String content) {
        this.content = content;
    }

    /**
     * A String, so compare notice types with equals.
     */
    private String type;
    private String srcPhoneNumber;
    /**
     * User ids and phone numbers are kept as text and never parsed here.
     */
    private String srcUserId;
    private String srcUserName;
    private String destPhoneNumber;
    private String destUserId;
    /**
     * Kept as an unparsed String; callers convert it before doing any time arithmetic.
     */
    private String createTime;
    private String content;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSrcPhoneNumber() {
        return srcPhoneNumber;
    }

    public void setSrcPhoneNumber(String srcPhoneNumber) {
        this.srcPhoneNumber = srcPhoneNumber;
    }

    public String getSrcUserId() {
        return srcUserId;
    }

    public void setSrcUserId(String srcUserId) {
        this.srcUserId = srcUserId;
    }

    public String getSrcUserName() {
        return srcUserName;
    }

    public void setSrcUserName(String srcUserName) {
        this.srcUserName = srcUserName;
    }

    public String getDestPhoneNumber() {
        return destPhoneNumber;
    }

    public void setDestPhoneNumber(String destPhoneNumber) {
        this.destPhoneNumber = destPhoneNumber;
    }

    public String getDestUserId() {
        return destUserId;
    }

    public void setDestUserId(String destUserId) {
        this.destUserId = destUserId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
