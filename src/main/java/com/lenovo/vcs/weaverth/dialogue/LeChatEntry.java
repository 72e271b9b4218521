/*
 * Carries a contact's profile strings, two genders and a level, and moves them between Android
 * components as a Parcelable. Setters return this, so calls can chain from create() or the
 * no-argument constructor. writeToParcel and readFromParcel must keep the same field order because
 * Parcel reads are positional: three strings, the gender byte, three strings, the target-gender
 * byte, then level. Both genders travel as one byte each, and any unknown value is read back as
 * NEUTER.
 */
package com.lenovo.vcs.weaverth.dialogue;

import android.os.Parcel;
import android.os.Parcelable;

import com.lenovo.vctl.weaverth.model.Gender;

public class LeChatEntry implements Parcelable {

    /**
     * Android's Parcelable mechanism looks up this static Creator to rebuild instances. Its
     * overrides only delegate to createEntry and newEntryArray.
     */
    public static final Parcelable.Creator<LeChatEntry> CREATOR = new Parcelable.Creator<LeChatEntry>() {

        public LeChatEntry createEntry(Parcel in) {
            return new LeChatEntry(in);
        }

        public LeChatEntry[] newEntryArray(int size) {
            return new LeChatEntry[size];
        }

        @Override
        public LeChatEntry createFromParcel(Parcel source) {
            return createEntry(source);
        }

        @Override
        public LeChatEntry[] newArray(int size) {
            return newEntryArray(size);
        }
    };
    private String userId = null;
    private String userName = null;
    private String userIcon = null;
    /**
     * Both genders default to NEUTER and level defaults to 1, so an entry built without setters
     * parcels as bytes 0 and 0 and the int 1.
     */
    private Gender.GENDER gender = Gender.GENDER.NEUTER;
    private String phone = null;
    private String email = null;
    private String remark = null;
    private Gender.GENDER targetGender = Gender.GENDER.NEUTER;
    private int level = 1;

    public LeChatEntry() {
    }

    public LeChatEntry(Parcel in) {
        readFromParcel(in);
    }

    public static LeChatEntry create() {
        return new LeChatEntry();
    }

    /**
     * Decodes each gender byte: 1 becomes MALE, -1 becomes FEMALE, and anything else, including 0,
     * becomes NEUTER.
     */
    private void readFromParcel(Parcel in) {
        userId = in.readString();
        userName = in.readString();
        userIcon = in.readString();
        byte nGender = in.readByte();
        if (nGender == 1) {
            gender = Gender.GENDER.MALE;
        } else if (nGender == -1) {
            gender = Gender.GENDER.FEMALE;
        } else {
            gender = Gender.GENDER.NEUTER;
        }
        phone = in.readString();
        email = in.readString();
        remark = in.readString();
        byte nTargetGender = in.readByte();
        if (nTargetGender == 1) {
            targetGender = Gender.GENDER.MALE;
        } else if (nTargetGender == -1) {
            targetGender = Gender.GENDER.FEMALE;
        } else {
            targetGender = Gender.GENDER.NEUTER;
        }
        level = in.readInt();
    }

    public LeChatEntry setLevel(int level) {
        this.level = level;
        return this;
    }

    /**
     * Unlike setTargetGender, this stores null as given. writeToParcel writes 0 for null, so a
     * parcel round trip turns null into NEUTER.
     */
    public LeChatEntry setGender(Gender.GENDER gndr) {
        this.gender = gndr;
        return this;
    }

    public LeChatEntry setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public int getLevel() {

        return level;
    }

    public LeChatEntry setTargetGender(Gender.GENDER gender) {
        this.targetGender = gender == null ? Gender.GENDER.NEUTER : gender;
        return this;
    }
    
    public LeChatEntry setUserName(String userName) {
        this.userName = userName;
        return this;
    }

    public LeChatEntry setUserIcon(String userIcon) {
        this.userIcon = userIcon;
        return this;
    }

    public String getUserId() {
        
        return userId;
    }

    public LeChatEntry setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public LeChatEntry setEmail(String email) {
        this.email = email;
        return this;
    }

    public String getUserIcon() {
        
        return userIcon;
    }

    public LeChatEntry setRemark(String remark) {
        this.remark = remark;
        return this;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getRemark() {
        return remark;
    }

    public Gender.GENDER getGender() {
        return gender;
    }

    public Gender.GENDER getTargetGender() {
        return targetGender;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(userName);
        dest.writeString(userIcon);
        // In the nested ternary, MALE writes 1, FEMALE writes -1, and anything else, null
        // included, writes 0, which matches the decoding in readFromParcel.
        dest.writeByte(Gender.GENDER.MALE == gender ? (byte) 1 : Gender.GENDER.FEMALE == gender ? (byte) -1 : 0);
        dest.writeString(phone);
        dest.writeString(email);
        dest.writeString(remark);
        dest.writeByte(Gender.GENDER.MALE == targetGender ? (byte) 1 : Gender.GENDER.FEMALE == targetGender ? (byte) -1 : 0);
        dest.writeInt(level);
    }
    

}
