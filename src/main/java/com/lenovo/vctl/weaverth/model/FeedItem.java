package com.lenovo.vctl.weaverth.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A feed entry as the feed handlers read it: the BaseFeedItem fields plus the author, the
 * referenced (forwarded) entry, the show, bulletin and comments.
 */
public class FeedItem extends BaseFeedItem {

    private String aliasName;
    private int balias;
    private String portraitUrl;
    private String realName;
    private String mobileNo;
    private int gender;
    private int age;
    private String sign;
    private int refCategory;
    private long refId;
    private int voteCount;
    private long showId;
    private BulletinInfo bulletinInfo;
    private FeedItem forwardFeed;
    private ShowInfoItem showinfo;
    private String spec;
    private int delType;
    private String allowGender;
    private List<FeedComment> commentList;
    private int userpraise;
    private int hasPraised;
    private List<FeedPraiseUser> praiseUser;
    private boolean myTopFeed;

    /** The profile card shown at the head of a profile feed list. */
    public ProfileItem profileitem;

    public String getAliasName() {
        return aliasName;
    }

    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
    }

    public int getBalias() {
        return balias;
    }

    public void setBalias(int balias) {
        this.balias = balias;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public int getRefCategory() {
        return refCategory;
    }

    public void setRefCategory(int refCategory) {
        this.refCategory = refCategory;
    }

    public long getRefId() {
        return refId;
    }

    public void setRefId(long refId) {
        this.refId = refId;
    }

    public int getVoteCount() {
        return voteCount;
    }

    public void setVoteCount(int voteCount) {
        this.voteCount = voteCount;
    }

    public long getShowId() {
        return showId;
    }

    public void setShowId(long showId) {
        this.showId = showId;
    }

    public BulletinInfo getBulletinInfo() {
        return bulletinInfo;
    }

    public void setBulletinInfo(BulletinInfo bulletinInfo) {
        this.bulletinInfo = bulletinInfo;
    }

    public FeedItem getForwardFeed() {
        return forwardFeed;
    }

    public void setForwardFeed(FeedItem forwardFeed) {
        this.forwardFeed = forwardFeed;
    }

    public ShowInfoItem getShowinfo() {
        return showinfo;
    }

    public void setShowinfo(ShowInfoItem showinfo) {
        this.showinfo = showinfo;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public int getDelType() {
        return delType;
    }

    public void setDelType(int delType) {
        this.delType = delType;
    }

    public String getAllowGender() {
        return allowGender;
    }

    public void setAllowGender(String allowGender) {
        this.allowGender = allowGender;
    }

    public List<FeedComment> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<FeedComment> commentList) {
        this.commentList = commentList;
    }

    /** Every field travels with the parcel, the nested objects and lists included. */
    @Override
    protected void subWriteToParcel(Parcel dest, int flags) {
        dest.writeString(aliasName);
        dest.writeInt(balias);
        dest.writeString(portraitUrl);
        dest.writeString(realName);
        dest.writeString(mobileNo);
        dest.writeInt(gender);
        dest.writeInt(age);
        dest.writeString(sign);
        dest.writeInt(refCategory);
        dest.writeLong(refId);
        dest.writeInt(voteCount);
        dest.writeLong(showId);
        dest.writeString(spec);
        dest.writeInt(delType);
        dest.writeString(allowGender);
        dest.writeParcelable(bulletinInfo, flags);
        dest.writeParcelable(forwardFeed, flags);
        dest.writeParcelable(showinfo, flags);
        dest.writeTypedList(commentList);
        dest.writeInt(userpraise);
        dest.writeInt(hasPraised);
        dest.writeList(praiseUser);
        dest.writeByte((byte) (myTopFeed ? 1 : 0));
        dest.writeSerializable(profileitem);
    }

    @Override
    protected void subreadFromParacel(Parcel source) {
        aliasName = source.readString();
        balias = source.readInt();
        portraitUrl = source.readString();
        realName = source.readString();
        mobileNo = source.readString();
        gender = source.readInt();
        age = source.readInt();
        sign = source.readString();
        refCategory = source.readInt();
        refId = source.readLong();
        voteCount = source.readInt();
        showId = source.readLong();
        spec = source.readString();
        delType = source.readInt();
        allowGender = source.readString();
        bulletinInfo = source.readParcelable(BulletinInfo.class.getClassLoader());
        forwardFeed = source.readParcelable(FeedItem.class.getClassLoader());
        showinfo = source.readParcelable(ShowInfoItem.class.getClassLoader());
        commentList = source.createTypedArrayList(FeedComment.CREATOR);
        userpraise = source.readInt();
        hasPraised = source.readInt();
        praiseUser = source.readArrayList(FeedPraiseUser.class.getClassLoader());
        myTopFeed = source.readByte() == 1;
        profileitem = (ProfileItem) source.readSerializable();
    }

    public static final Parcelable.Creator<FeedItem> CREATOR = new Parcelable.Creator<FeedItem>() {
        @Override
        public FeedItem createFromParcel(Parcel source) {
            FeedItem item = new FeedItem();
            item.readFromParacel(source);
            return item;
        }

        @Override
        public FeedItem[] newArray(int size) {
            return new FeedItem[size];
        }
    };

    public int getUserpraise() {
        return userpraise;
    }

    public void setUserpraise(int userpraise) {
        this.userpraise = userpraise;
    }

    public int getHasPraised() {
        return hasPraised;
    }

    public void setHasPraised(int hasPraised) {
        this.hasPraised = hasPraised;
    }

    public List<FeedPraiseUser> getPraiseUser() {
        return praiseUser;
    }

    public void setPraiseUser(List<FeedPraiseUser> praiseUser) {
        this.praiseUser = praiseUser;
    }

    public boolean isMyTopFeed() {
        return myTopFeed;
    }

    public void setMyTopFeed(boolean myTopFeed) {
        this.myTopFeed = myTopFeed;
    }
}
