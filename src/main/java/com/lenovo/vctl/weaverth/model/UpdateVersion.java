/*
 * Holds version strings for the contact list, the common and frequent contact lists, and the
 * history. Each has a list-level and an object-level version, and the class also holds a master
 * phone, a total count and a public changed flag. The eight version strings travel through a
 * Parcel in a fixed order shared by writeToParcel and the Parcel constructor. The phone, total and
 * flag are not parcelled, so an instance rebuilt from a Parcel has null, 0 and false for them.
 * Setters accept any value, including null.
 */
package com.lenovo.vctl.weaverth.model;

import android.os.Parcel;
import android.os.Parcelable;

public class UpdateVersion implements Parcelable {

    /**
     * Android uses this to rebuild instances; each call reads eight strings through the Parcel
     * constructor.
     */
    public static final Creator<UpdateVersion> CREATOR = new Creator<UpdateVersion>() {
        @Override
        public UpdateVersion createFromParcel(Parcel source) {
            return new UpdateVersion(source);
        }

        @Override
        public UpdateVersion[] newArray(int size) {
            return new UpdateVersion[size];
        }
    };
    //用户列表更新时间
    private String contactListVersion;
    //常用聯系人列表更新时间
    private String contactCommonListVersion;
    //频繁聯系人列表更新时间
    private String contactFrequentListVersion;
    //历史记录列表更新时间
    private String historyListVersion;
    //用户详情更新时间
    private String contactObjectVersion;
    //历史记录详情更新时间
    private String historyObjectVersion;
    /**
     * Object-level versions for the common and frequent lists. Both are parcelled, but toString
     * leaves them out.
     */
    private String contactCommonObjectVersion;
    private String contactFrequentObjectVersion;
    /**
     * Public with no accessors, so callers read and write it directly. It is not parcelled, so it
     * is false on an instance rebuilt from a Parcel.
     */
    public boolean isChanged;
    private String mMasterPhone;
    /**
     * Starts at 0. Neither this field nor mMasterPhone goes into the Parcel, so both must be set
     * again after unparcelling if they are needed.
     */
    private int mTotal = 0;

    /**
     * Leaves every version and the phone null, the total 0 and the flag false.
     */
    public UpdateVersion() {
    }

    /**
     * Reads the strings in pairs, list version then object version, for contacts, common contacts,
     * frequent contacts and history. This is not the order the fields are declared in. Any change
     * here must be matched in writeToParcel, or values shift into the wrong fields.
     */
    public UpdateVersion(Parcel in) {
        this.contactListVersion = in.readString();
        this.contactObjectVersion = in.readString();
        this.contactCommonListVersion = in.readString();
        this.contactCommonObjectVersion = in.readString();
        this.contactFrequentListVersion = in.readString();
        this.contactFrequentObjectVersion = in.readString();
        this.historyListVersion = in.readString();
        this.historyObjectVersion = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * @return the contactCommonListVersion
     */
    public String getContactCommonListVersion() {
        return contactCommonListVersion;
    }

    /**
     * @return the contactCommonObjectVersion
     */
    public String getContactCommonObjectVersion() {
        return contactCommonObjectVersion;
    }

    /**
     * @return the contactFrequentListVersion
     */
    public String getContactFrequentListVersion() {
        return contactFrequentListVersion;
    }

    /**
     * @return the contactFrequentObjectVersion
     */
    public String getContactFrequentObjectVersion() {
        return contactFrequentObjectVersion;
    }

    /**
     * @return the contactListVersion
     */
    public String getContactListVersion() {
        return contactListVersion;
    }

    /**
     * @return the contactObjectVersion
     */
    public String getContactObjectVersion() {
        return contactObjectVersion;
    }

    /**
     * @return the historyListVersion
     */
    public String getHistoryListVersion() {
        return historyListVersion;
    }

    /**
     * @return the historyObjectVersion
     */
    public String getHistoryObjectVersion() {
        return historyObjectVersion;
    }

    /**
     * @return the mMasterPhone
     */
    public String getMasterPhone() {
        return mMasterPhone;
    }

    /**
     * @return the mTotal
     */
    public int getTotal() {
        return mTotal;
    }

    /**
     * @param contactCommonListVersion
     *            the contactCommonListVersion to set
     */
    public void setContactCommonListVersion(String contactCommonListVersion) {
        this.contactCommonListVersion = contactCommonListVersion;
    }

    /**
     * @param contactCommonObjectVersion
     *            the contactCommonObjectVersion to set
     */
    public void setContactCommonObjectVersion(String contactCommonObjectVersion) {
        this.contactCommonObjectVersion = contactCommonObjectVersion;
    }

    /**
     * @param contactFrequentListVersion
     *            the contactFrequentListVersion to set
     */
    public void setContactFrequentListVersion(String contactFrequentListVersion) {
        this.contactFrequentListVersion = contactFrequentListVersion;
    }

    /**
     * @param contactFrequentObjectVersion
     *            the contactFrequentObjectVersion to set
     */
    public void setContactFrequentObjectVersion(String contactFrequentObjectVersion) {
        this.contactFrequentObjectVersion = contactFrequentObjectVersion;
    }

    /**
     * @param contactListVersion
     *            the contactListVersion to set
     */
    public void setContactListVersion(String contactListVersion) {
        this.contactListVersion = contactListVersion;
    }

    /**
     * @param contactObjectVersion
     *            the contactObjectVersion to set
     */
    public void setContactObjectVersion(String contactObjectVersion) {
        this.contactObjectVersion = contactObjectVersion;
    }

    /**
     * @param historyListVersion
     *            the historyListVersion to set
     */
    public void setHistoryListVersion(String historyListVersion) {
        this.historyListVersion = historyListVersion;
    }

    /**
     * @param historyObjectVersion
     *            the historyObjectVersion to set
     */
    public void setHistoryObjectVersion(String historyObjectVersion) {
        this.historyObjectVersion = historyObjectVersion;
    }

    /**
     * @param masterPhone
     *            the mMasterPhone to set
     */
    public void setMasterPhone(String masterPhone) {
        this.mMasterPhone = masterPhone;
    }

    /**
     * @param total
     *            the mTotal to set
     */
    public void setTotal(int total) {
        this.mTotal = total;
    }

    /**
     * Prints the total, the phone and six of the eight versions. The common and frequent object
     * versions are not included, so this text cannot show whether those two differ.
     */
    @Override
    public String toString() {
        return "UpdateVersion [mTotal=" + mTotal + ", mMasterPhone=" + mMasterPhone
                + ", contactListVersion=" + contactListVersion + ", " + "contactCommonListVersion="
                + contactCommonListVersion + ", contactFrequentListVersion="
                + contactFrequentListVersion + ", historyListVersion=" + historyListVersion
                + ", contactObjectVersion=" + contactObjectVersion + ", historyObjectVersion="
                + historyObjectVersion + "]";
    }

    /**
     * Writes the eight strings in the same paired order the Parcel constructor reads. For example,
     * the second string is contactObjectVersion, not contactCommonListVersion, even though
     * contactCommonListVersion is declared earlier.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.contactListVersion);
        dest.writeString(this.contactObjectVersion);
        dest.writeString(this.contactCommonListVersion);
        dest.writeString(this.contactCommonObjectVersion);
        dest.writeString(this.contactFrequentListVersion);
        dest.writeString(this.contactFrequentObjectVersion);
        dest.writeString(this.historyListVersion);
        dest.writeString(this.historyObjectVersion);
    }
}
