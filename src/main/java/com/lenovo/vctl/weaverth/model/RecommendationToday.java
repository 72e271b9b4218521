/*
 * Carries, for one user id, a page of recommended users, pictures to download and a banner image
 * with its MD5 url, across Android Parcels. writeToParcel and the Parcel constructor must keep the
 * same field order. The CREATOR fields let the platform rebuild both this class and the nested
 * PictureToDownload. The list elements are written with Parcel.writeList, so they have to be
 * values Parcel can write.
 */
package com.lenovo.vctl.weaverth.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class RecommendationToday implements Parcelable {
    private String mPage;
    private String mBannerPicUrl;
    private String mBannerMD5Url;
    private long mUserId;
    private List<Recommendation> mRecommendedUsersList;
    private List<PictureToDownload> mPicturesList;

    /**
     * Leaves every field null or 0 until the setters run.
     */
    public RecommendationToday() {

    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them: user id, the two lists, page,
     * banner url, banner MD5 url. A change to one side has to be made to the other.
     */
    public RecommendationToday(Parcel in) {
        mUserId = in.readLong();
        // readList fills the given list, so it must exist first
        mRecommendedUsersList = new ArrayList<Recommendation>();
        // The class loaders let Parcel find the element classes while unmarshalling.
        in.readList(mRecommendedUsersList, Recommendation.class.getClassLoader());
        mPicturesList = new ArrayList<PictureToDownload>();
        in.readList(mPicturesList, PictureToDownload.class.getClassLoader());
        mPage = in.readString();
        mBannerPicUrl = in.readString();
        mBannerMD5Url = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written.
        return 0;
    }

    public String getBannerMD5Url() {
        return mBannerMD5Url;
    }

    public String getBannerPicUrl() {
        return mBannerPicUrl;
    }

    public String getPage() {
        return mPage;
    }

    public List<PictureToDownload> getPicturesList() {
        // Returns the stored list itself, so changes made by callers show up in this object.
        return mPicturesList;
    }

    public List<Recommendation> getRecommendedUsersList() {
        return mRecommendedUsersList;
    }

    public long getUserId() {
        return mUserId;
    }

    public void setBannerMD5Url(String bannerMD5Url) {
        mBannerMD5Url = bannerMD5Url;
    }

    public void setBannerPicUrl(String bannerPicUrl) {
        mBannerPicUrl = bannerPicUrl;
    }

    public void setPage(String page) {
        mPage = page;
    }

    public void setPicturesList(List<PictureToDownload> picturesList) {
        mPicturesList = picturesList;
    }

    public void setRecommendedUsersList(List<Recommendation> recommendedUsersList) {
        mRecommendedUsersList = recommendedUsersList;
    }

    public void setUserId(long userId) {
        mUserId = userId;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("userId:").append(mUserId);
        sb.append(",recommendation items size:")
                .append(mRecommendedUsersList == null ? null : mRecommendedUsersList.size());
        sb.append(",picture items size:").append(mPicturesList == null ? null : mPicturesList.size());
        sb.append(",page:").append(mPage);
        sb.append(", banner pic url:").append(mBannerPicUrl).append(", banner md5:")
                .append(mBannerMD5Url);
        return sb.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mUserId);
        dest.writeList(mRecommendedUsersList);
        dest.writeList(mPicturesList);
        dest.writeString(mPage);
        dest.writeString(mBannerPicUrl);
        dest.writeString(mBannerMD5Url);

    }

    /**
     * Android looks up this static field by the name CREATOR to unparcel the class.
     */
    public static final Parcelable.Creator<RecommendationToday> CREATOR =
            new Parcelable.Creator<RecommendationToday>() {
                @Override
                public RecommendationToday createFromParcel(Parcel in) {
                    return new RecommendationToday(in);
                }

                @Override
                public RecommendationToday[] newArray(int size) {
                    return new RecommendationToday[size];
                }
            };

    /**
     * Information of the picture
     */
    public static class PictureToDownload implements Parcelable {

        /**
         * Written and read in this order by writeToParcel and the Parcel constructor.
         */
        private String mUrl;
        private String mMD5;

        public PictureToDownload() {

        }

        public PictureToDownload(Parcel in) {
            mUrl = in.readString();
            mMD5 = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getMD5() {
            return mMD5;
        }

        public String getUrl() {
            return mUrl;
        }

        public void setMD5(String mD5) {
            mMD5 = mD5;
        }

        public void setUrl(String url) {
            mUrl = url;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(mUrl);
            dest.writeString(mMD5);
        }

        /**
         * The same creator is also exposed as CREATOR below, the name the platform looks for.
         */
        public static final Parcelable.Creator<PictureToDownload> CREATOR_P =
                new Parcelable.Creator<PictureToDownload>() {
                    @Override
                    public PictureToDownload createFromParcel(Parcel in) {
                        return new PictureToDownload(in);
                    }

                    @Override
                    public PictureToDownload[] newArray(int size) {
                        return new PictureToDownload[size];
                    }
                };

        public static final Parcelable.Creator<PictureToDownload> CREATOR = CREATOR_P;
    }
}
