/*
 * Holds one call record: ids, the phone numbers involved, duration, begin and creation times, a
 * type code and date fields, as plain getters and setters with no logic beyond toString.
 */
package com.lenovo.vctl.weaverth.model;

public class SingleRecordCloud {
    private String singleRecordId, contactId, callId, destPhoneNum, phoneNum, dateId, dateAddress;
    /**
     * Boxed so an unknown value stays null; callers that unbox a getter result must check for null
     * first.
     */
    private Long duration, beginAt, createAt, dateTime;
    /**
     * Type code stored as given; nothing here checks its range.
     */
    private Integer singlerecordType;

    /**
     * Leaves every field null for a caller that fills it through setters.
     */
    public SingleRecordCloud() {
    }

    /**
     * Fills six fields; callId, both phone numbers and the date fields stay null until their
     * setters run. The explicit super() just calls Object's constructor.
     */
    public SingleRecordCloud(String singlerecordId, String contactId,
            Long duration, Integer singlerecordType,
            Long beginAt, Long createAt) {
        super();
        this.singleRecordId = singlerecordId;
        this.contactId = contactId;
        this.duration = duration;
        this.singlerecordType = singlerecordType;
        this.beginAt = beginAt;
        this.createAt = createAt;
    }

    public Long getBeginAt() {
        return beginAt;
    }

    public String getCallId() {
        return callId;
    }

    public String getContactId() {
        return contactId;
    }

    public Long getCreateAt() {
        return createAt;
    }

    public String getDateAddress() {
        return dateAddress;
    }

    public String getDateId() {
        return dateId;
    }

    public Long getDateTime() {
        return dateTime;
    }

    public String getDestPhoneNum() {
        return destPhoneNum;
    }

    public Long getDuration() {
        return duration;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public String getSingleRecordId() {
        return singleRecordId;
    }

    public Integer getSinglerecordType() {
        return singlerecordType;
    }

    public void setBeginAt(Long beginAt) {
        this.beginAt = beginAt;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public void setCreateAt(Long createAt) {
        this.createAt = createAt;
    }

    public void setDateAddress(String dateAddress) {
        this.dateAddress = dateAddress;
    }

    public void setDateId(String dateId) {
        this.dateId = dateId;
    }

    public void setDateTime(Long dateTime) {
        this.dateTime = dateTime;
    }

    public void setDestPhoneNum(String destPhoneNum) {
        this.destPhoneNum = destPhoneNum;
    }

    public void setDuration(Long duration) {
        this.duration = duration;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setSingleRecordId(String singlerecordId) {
        this.singleRecordId = singlerecordId;
    }

    public void setSinglerecordType(Integer singlerecordType) {
        this.singlerecordType = singlerecordType;
    }

    /**
     * Lists the record's ids, duration, type, times, callId, phone numbers and dateId; dateAddress
     * and dateTime are left out of the text.
     */
    @Override
    public String toString() {
        return "SingleRecordCloud [singleRecordId=" + singleRecordId
                + ", contactId=" + contactId + ", duration=" + duration
                + ", singlerecordType=" + singlerecordType + ", beginAt="
                + beginAt + ", createAt=" + createAt + ", callId=" + callId
                + ", destPhoneNum=" + destPhoneNum + ", phoneNum=" + phoneNum
                + ", dateId=" + dateId + "]";
    }
}
