/*
 * Extends a contact record with one member's role, status and join time in a group, and parcels
 * those three after the inherited data. The Parcel constructor reads the parent's part first
 * through super(in), then the three values in the order writeToParcel wrote them. update copies
 * both inherited and own fields from another member in place, so existing references to this
 * object see the new values.
 */
package com.lenovo.vcs.weaverth.group.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.lenovo.vctl.weaverth.model.ContactCloud;

public class GroupMember extends ContactCloud {
    /**
     * Same role codes as GroupInfo.ROLETYPE_CREATOR and ROLETYPE_MEMBER.
     */
    public static final int ROLETYPE_CREATOR = 1;
    public static final int ROLETYPE_MEMBER = 3;

    /**
     * Codes for groupStatus; this set adds REFUSE (2) and has no code 9, unlike GroupInfo's user
     * status codes.
     */
    public static final int USERSTATUS_APPLYING = 0;
    public static final int USERSTATUS_REFUSE = 2;
    public static final int USERSTATUS_INGROUP = 1;
    public static final int USERSTATUS_BEKICK = 3;
    public static final int USERSTATUS_QUIT = 4;

    private int roleType;
    private long joinGroupTime;
    private int groupStatus;

    public GroupMember() {

    }

    public int getGroupStatus() {
        return groupStatus;
    }

    public long getJoinGroupTime() {
        return joinGroupTime;
    }

    public int getRoleType() {
        return roleType;
    }

    public void setGroupStatus(int groupStatus) {
        this.groupStatus = groupStatus;
    }

    public void setJoinGroupTime(long joinGroupTime) {
        this.joinGroupTime = joinGroupTime;
    }

    public void setRoleType(int roleType) {
        this.roleType = roleType;
    }

    /**
     * Copies each inherited contact field by direct access, then the three group fields; info must
     * not be null, and an inherited field not listed here keeps its old value.
     */
    public void update(GroupMember info) {
        this.accountId = info.accountId;
        this.phoneNum = info.phoneNum;
        this.userName = info.userName;
        this.userNamePinyin = info.userNamePinyin;
        this.namePinyinAbbr = info.namePinyinAbbr;
        this.alias = info.alias;
        this.aliasPinyin = info.aliasPinyin;
        this.aliasPinyinAbbr = info.aliasPinyinAbbr;
        this.mPictrueUrl = info.mPictrueUrl;
        this.mGender = info.mGender;
        this.isCommonRelation = info.isCommonRelation;
        this.createTime = info.createTime;
        this.updateAt = info.updateAt;
        this.sign = info.sign;
        this.relationDescribe = info.relationDescribe;
        this.relationDir = info.relationDir;
        this.relationStatus = info.relationStatus;
        this.relationType = info.relationType;
        this.registered = info.registered;
        this.roleType = info.roleType;
        this.groupStatus = info.groupStatus;
        this.joinGroupTime = info.joinGroupTime;
    }

    /**
     * Android reads CREATOR from the concrete class stored in the Parcel, so this field is what
     * makes GroupInfo's readParcelable build a GroupMember with its group fields.
     */
    public static final Parcelable.Creator<GroupMember> CREATOR = new GroupMemberCreator();

    /**
     * super(in) must consume exactly what the parent's writeToParcel wrote before these three
     * reads, or they land on the wrong bytes.
     */
    GroupMember(Parcel in) {
        super(in);
        roleType = in.readInt();
        groupStatus = in.readInt();
        joinGroupTime = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent data goes first to mirror super(in) in the Parcel constructor, then the three
        // group fields in the order it reads them.
        super.writeToParcel(dest, flags);
        dest.writeInt(roleType);
        dest.writeInt(groupStatus);
        dest.writeLong(joinGroupTime);
    }
}
