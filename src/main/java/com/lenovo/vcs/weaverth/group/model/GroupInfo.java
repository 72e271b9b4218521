/*
 * Holds one chat group's profile, join limits, the current user's role and status in it, a
 * last-message summary and ranking values, as a mutable bean that Android can pass between
 * components inside a Parcel. The integer constants are the codes the int fields are compared
 * against, as isAnonGroup and isEnterNeedCheck do. writeToParcel and the Parcel constructor must
 * keep the same field order, and GroupInfoCreator is how Android reaches that constructor. update
 * copies another instance's fields into this one, so anything already holding this object sees the
 * new values.
 */
package com.lenovo.vcs.weaverth.group.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class GroupInfo implements Parcelable {

    /**
     * Key names for the visibility, entry-check and anonymous settings; this class only declares
     * them and never reads them itself.
     */
    public static final String GROUP_VISIBLITY = "group_visiblity";
    public static final String GROUP_ENTER_PRAIVACY = "group_enter_privacy";
    public static final String GROUP_ANON_STAUS = "group_anon_status";
    /**
     * Codes held in isGroupInvisible: 1 means hidden and 0 means shown, so the default 0 is a
     * visible group.
     */
    public static final int GROUP_INVISIBLE = 1;
    public static final int GROUP_VISIBLE = 0;

    /**
     * Compared with mAnonPravicy by isAnonGroup.
     */
    public static final int GROUP_ANON_STATUS_YES = 1;
    public static final int GROUP_ANON_STATUS_NO = 0;

    /**
     * Compared with mEnterPravicy by isEnterNeedCheck; any value other than 1 counts as no check.
     */
    public static final int GROUP_LIMIT_ENTER_CHECK_YES = 1;
    public static final int GROUP_LIMIT_ENTER_CHECK_NO = 0;

    /**
     * Codes for mSexLimited: -1 lets either gender join, and -100 marks that no choice has been
     * made.
     */
    public static final int GROUP_LIMIT_GENDER_MAN = 1;
    public static final int GROUP_LIMIT_GENDER_WOMAN = 0;
    public static final int GROUP_LIMIT_GENDER_NOLMT = -1;
    public static final int GROUP_LIMIT_NO_SELECT = -100;

    /**
     * Codes for roleType, the same values GroupMember uses for its own role field.
     */
    public static final int ROLETYPE_CREATOR = 1;
    public static final int ROLETYPE_MEMBER = 3;

    /**
     * Codes for userstatus; GroupMember shares 0, 1, 3 and 4 but also has 2 and lacks 9.
     */
    public static final int USERSTATUS_APPLYING = 0;
    public static final int USERSTATUS_INGROUP = 1;
    public static final int USERSTATUS_BEKICK = 3;
    public static final int USERSTATUS_QUIT = 4;
    public static final int USERSTATUS_REPLACE = 9;

    /**
     * Codes for mMyGroupState.
     */
    public static final int MYGROUP_STATE_VERIFY_OK = 0;
    public static final int MYGROUP_STATE_VERIFYING = 1;

    /**
     * These reuse 0 and 1 from the codes above, so a caller must know which set a stored int
     * belongs to before comparing.
     */
    public static final int NOTMYGROUP_STATE_INGROUP = 0;
    public static final int NOTMYGROUP_STATE_OUTOFGROUP = 1;

    /**
     * Codes for mIsFull.
     */
    public static final int GROUP_MEMBER_NOT_FULL = 0;
    public static final int GROUP_MEMBER_FULL = 1;

    private String mGroupId;
    private String mGroupName;
    private int mGroupMemberAcount;
    private String mGroupPortraitUrl;
    private String mGroupDecription;
    /**
     * Owner record, parceled as a nested GroupMember; it may be null, and toString leaves it out.
     */
    private GroupMember mGroupOwner;
    private int mSexLimited;
    private String mAreaLimited;
    private int mAnonPravicy;
    private int mEnterPravicy;
    private int isGroupInvisible;
    /**
     * Cap of 50 members until setMemberMax, update or unparceling replaces it.
     */
    private int mMemberMax = 50;
    private int mMyGroupState;

    private long mCreateTime;
    /**
     * The -1 defaults mark role, status and recommendation as unset, since every defined role and
     * status code is 0 or above.
     */
    private int roleType = -1;
    private int userstatus = -1;
    private int mRecommend = -1;
    /**
     * Starts as an empty list, so a new instance never returns null here; setmGroupMembers and
     * update swap in another list by reference, and writeToParcel does not carry it.
     */
    private List<GroupMember> mGroupMembers = new ArrayList<GroupMember>();

    private String lastMsgFromUserName;
    private String lastMsgContent;
    private int unreadMsgCount;
    private int mIsFull;
    
    private int mScore;
    private int mRank;
    private int mCurrentUserScore;
    /**
     * Only the value 1 makes isNoDisturbGroup true; the default 0 leaves the group unmuted.
     */
    private int mNoDisturb = 0;

    public GroupInfo() {

    }

    /**
     * Returns the raw code, GROUP_INVISIBLE (1) or GROUP_VISIBLE (0), not a boolean.
     */
    public int IsGroupInvisible() {
        return isGroupInvisible;
    }

    public int getAnonPravicy() {
        return mAnonPravicy;
    }

    public long getCreateTime() {
        return mCreateTime;
    }

    public int getEnterPravicy() {
        return mEnterPravicy;
    }

    public String getLastMsgContent() {
        return lastMsgContent;
    }

    public String getLastMsgFromUserName() {
        return lastMsgFromUserName;
    }

    public int getMemberMax() {
        return mMemberMax;
    }

    public int getNoDisturb() {
        return mNoDisturb;
    }
    
    public int getRecommend() {
        return mRecommend;
    }

    public int getRoleType() {
        return roleType;
    }

    public int getUnreadMsgCount() {
        return unreadMsgCount;
    }

    public int getUserstatus() {
        return userstatus;
    }

    public String getmAreaLimited() {
        return mAreaLimited;
    }

    public int getmCurrentUserScore() {
        return mCurrentUserScore;
    }

    public String getmGroupDecription() {
        return mGroupDecription;
    }

    public String getmGroupId() {
        return mGroupId;
    }

    public int getmGroupMemberAcount() {
        return mGroupMemberAcount;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller adding or removing members changes
     * this object.
     */
    public List<GroupMember> getmGroupMembers() {
        return mGroupMembers;
    }

    public String getmGroupName() {
        return mGroupName;
    }

    public GroupMember getmGroupOwner() {
        return mGroupOwner;
    }

    public String getmGroupPortraitUrl() {
        return mGroupPortraitUrl;
    }

    public int getmIsFull() {
        return mIsFull;
    }

    public int getmMyGroupState() {
        return mMyGroupState;
    }

    public int getmRank() {
        return mRank;
    }

    public int getmScore() {
        return mScore;
    }

    public int getmSexLimited() {
        return mSexLimited;
    }

    /**
     * Only exactly 1 counts as anonymous; the default 0 and any other value give false.
     */
    public boolean isAnonGroup() {
        return mAnonPravicy == GROUP_ANON_STATUS_YES;
    }

    /**
     * A value of 1 means a join request must be approved; 0 or anything else means no check.
     */
    public boolean isEnterNeedCheck() {
        return mEnterPravicy == GROUP_LIMIT_ENTER_CHECK_YES;
    }

    public boolean isNoDisturbGroup() {
        return mNoDisturb == 1;
    }

    public void setAnonPravicy(int anonPravicy) {
        mAnonPravicy = anonPravicy;
    }

    public void setCreateTime(long createTime) {
        mCreateTime = createTime;
    }

    public void setEnterPravicy(int enterPravicy) {
        mEnterPravicy = enterPravicy;
    }

    public void setGroupInvisible(int isGroupInvisible) {
        this.isGroupInvisible = isGroupInvisible;
    }

    public void setLastMsgContent(String lastMsgContent) {
        this.lastMsgContent = lastMsgContent;
    }

    public void setLastMsgFromUserName(String lastMsgFromUserName) {
        this.lastMsgFromUserName = lastMsgFromUserName;
    }

    public void setMemberMax(int memberMax) {
        this.mMemberMax = memberMax;
    }

    public void setNoDisturb(int noDisturb) {
        this.mNoDisturb = noDisturb;
    }
    
    public void setRecommend(int recommend) {
        this.mRecommend = recommend;
    }

    public void setRoleType(int roleType) {
        this.roleType = roleType;
    }

    public void setUnreadMsgCount(int unreadMsgCount) {
        this.unreadMsgCount = unreadMsgCount;
    }

    public void setUserstatus(int userstatus) {
        this.userstatus = userstatus;
    }

    public void setmAreaLimited(String mAreaLimited) {
        this.mAreaLimited = mAreaLimited;
    }

    public void setmCurrentUserScore(int mCurrentUserScore) {
        this.mCurrentUserScore = mCurrentUserScore;
    }

    public void setmGroupDecription(String mGroupDecription) {
        this.mGroupDecription = mGroupDecription;
    }

    public void setmGroupId(String mGroupId) {
        this.mGroupId = mGroupId;
    }

    public void setmGroupMemberAcount(int mGroupMemberAcount) {
        this.mGroupMemberAcount = mGroupMemberAcount;
    }

    public void setmGroupMembers(List<GroupMember> mGroupMembers) {
        this.mGroupMembers = mGroupMembers;
    }

    public void setmGroupName(String mGroupName) {
        this.mGroupName = mGroupName;
    }

    public void setmGroupOwner(GroupMember mGroupOwner) {
        this.mGroupOwner = mGroupOwner;
    }

    public void setmGroupPortraitUrl(String mGroupPortraitUrl) {
        this.mGroupPortraitUrl = mGroupPortraitUrl;
    }

    public void setmIsFull(int mIsFull) {
        this.mIsFull = mIsFull;
    }

    public void setmMyGroupState(int mMyGroupState) {
        this.mMyGroupState = mMyGroupState;
    }

    public void setmRank(int mRank) {
        this.mRank = mRank;
    }

    public void setmScore(int mScore) {
        this.mScore = mScore;
    }

    public void setmSexLimited(int mSexLimited) {
        this.mSexLimited = mSexLimited;
    }

    /**
     * Prints every field except mGroupOwner; mGroupMembers prints through List.toString, which
     * calls each member's toString.
     */
    @Override
    public String toString() {
        return "GroupInfo [mGroupId=" + mGroupId + ", mGroupName=" + mGroupName + ", mGroupMemberAcount="
                + mGroupMemberAcount + ", mGroupPortraitUrl=" + mGroupPortraitUrl + ", mGroupDecription="
                + mGroupDecription + ", mSexLimited=" + mSexLimited + ", mAreaLimited=" + mAreaLimited
                + ", mAnonPravicy=" + mAnonPravicy + ", mEnterPravicy=" + mEnterPravicy + ", isGroupInvisible="
                + isGroupInvisible + ", mMemberMax=" + mMemberMax + ", mMyGroupState=" + mMyGroupState
                + ", mCreateTime=" + mCreateTime + ", roleType=" + roleType + ", userstatus=" + userstatus
                + ", mRecommend=" + mRecommend + ", mGroupMembers=" + mGroupMembers + ", lastMsgFromUserName="
                + lastMsgFromUserName + ", lastMsgContent=" + lastMsgContent + ", unreadMsgCount=" + unreadMsgCount
                + ", mIsFull=" + mIsFull + ", mScore=" + mScore + ", mRank=" + mRank + ", mCurrentUserScore="
                + mCurrentUserScore + ", mNoDisturb=" + mNoDisturb + "]";
    }

    /**
     * Copies every field of info except mRecommend onto this object, which keeps its own
     * recommendation value. mGroupOwner and mGroupMembers are shared by reference afterwards, so
     * later changes through info show up here. info must not be null.
     */
    public void update(GroupInfo info) {
        this.mGroupId = info.mGroupId;
        this.mGroupName = info.mGroupName;
        this.mGroupMemberAcount = info.mGroupMemberAcount;
        this.mGroupPortraitUrl = info.mGroupPortraitUrl;
        this.mGroupDecription = info.mGroupDecription;
        this.mGroupOwner = info.mGroupOwner;
        this.mSexLimited = info.mSexLimited;
        this.mAreaLimited = info.mAreaLimited;
        this.mAnonPravicy = info.mAnonPravicy;
        this.mEnterPravicy = info.mEnterPravicy;
        this.isGroupInvisible = info.isGroupInvisible;
        this.mMyGroupState = info.mMyGroupState;
        this.mGroupMembers = info.mGroupMembers;
        this.mCreateTime = info.mCreateTime;
        this.roleType = info.roleType;
        this.userstatus = info.userstatus;
        this.lastMsgFromUserName = info.lastMsgFromUserName;
        this.lastMsgContent = info.lastMsgContent;
        this.unreadMsgCount = info.unreadMsgCount;
        this.mIsFull = info.mIsFull;
        this.mScore = info.mScore;
        this.mRank = info.mRank;
        this.mCurrentUserScore = info.mCurrentUserScore;
        this.mMemberMax = info.mMemberMax;
        this.mNoDisturb = info.mNoDisturb;
    }

    /**
     * The write order is the Parcel format: the Parcel constructor reads the same fields in the
     * same order, so a new field must go at the same spot in both. mGroupMembers and mRecommend
     * are not written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mGroupId);
        dest.writeString(mGroupName);
        dest.writeInt(mGroupMemberAcount);
        dest.writeString(mGroupPortraitUrl);
        dest.writeString(mGroupDecription);
        // writeParcelable stores the owner's class name before its data, or a null marker, which
        // lets readParcelable rebuild it later.
        dest.writeParcelable(mGroupOwner, flags);
        dest.writeInt(mSexLimited);
        dest.writeString(mAreaLimited);
        dest.writeInt(mAnonPravicy);
        dest.writeInt(mEnterPravicy);
        dest.writeInt(isGroupInvisible);
        dest.writeInt(mMyGroupState);
        dest.writeLong(mCreateTime);
        dest.writeInt(roleType);
        dest.writeInt(userstatus);
        dest.writeString(lastMsgFromUserName);
        dest.writeString(lastMsgContent);
        dest.writeInt(unreadMsgCount);
        dest.writeInt(mIsFull);
        dest.writeInt(mScore);
        dest.writeInt(mRank);
        dest.writeInt(mCurrentUserScore);
        dest.writeInt(mMemberMax);
        dest.writeInt(mNoDisturb);
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up a public static field named CREATOR to unparcel this type; renaming it
     * breaks unmarshalling.
     */
    public static final Parcelable.Creator<GroupInfo> CREATOR = new GroupInfoCreator();

    /**
     * Package-private so GroupInfoCreator in this package can call it. Field initializers run
     * first, so the fields that are never written end up as an empty member list and mRecommend of
     * -1, while the default 50 for mMemberMax is replaced by the value read.
     */
    GroupInfo(Parcel in) {
        // Each read must match writeToParcel step for step; one missing or extra read shifts every
        // later field onto the wrong value.
        mGroupId = in.readString();
        mGroupName = in.readString();
        mGroupMemberAcount = in.readInt();
        mGroupPortraitUrl = in.readString();
        mGroupDecription = in.readString();
        // GroupMember's class loader lets the stored class name resolve; a null marker written for
        // a missing owner yields null here.
        mGroupOwner = in.readParcelable(GroupMember.class.getClassLoader());
        mSexLimited = in.readInt();
        mAreaLimited = in.readString();
        mAnonPravicy = in.readInt();
        mEnterPravicy = in.readInt();
        isGroupInvisible = in.readInt();
        mMyGroupState = in.readInt();
        mCreateTime = in.readLong();
        roleType = in.readInt();
        userstatus = in.readInt();
        lastMsgFromUserName = in.readString();
        lastMsgContent = in.readString();
        unreadMsgCount = in.readInt();
        mIsFull = in.readInt();
        mScore = in.readInt();
        mRank = in.readInt();
        mCurrentUserScore = in.readInt();
        mMemberMax = in.readInt();
        mNoDisturb = in.readInt();
    }
}
