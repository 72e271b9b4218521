/*
 * Holds a picture's url, an optional decoded bitmap and metadata for display. The constructors
 * fill different subsets: one group sets the int picture type, bitmap and phone number, and
 * another sets a store name, PICTURE variant and gender. Fields a constructor does not set stay at
 * their defaults.
 */
package com.lenovo.vctl.weaverth.model;

import android.graphics.Bitmap;

public class PictureInfo {
    private String mUrl;
    private Bitmap mPictureBitmap;
    private int mPictureType;
    private int exchangeType;
    /**
     * Starts as an empty string; the four-argument constructor turns a null number into an empty
     * string, but setPhoneNum stores whatever it is given.
     */
    private String mPhoneNum = "";
    private String mStoreName;
    private Gender.GENDER mGender;
    /**
     * Separate from mPictureType: holds the device and size variant passed to the constructor that
     * also takes a gender.
     */
    private Picture.PICTURE mType;

    public PictureInfo() {
    }

    public PictureInfo(String url, Bitmap bitmap, int type) {
        mUrl = url;
        mPictureBitmap = bitmap;
        mPictureType = type;
    }

    public PictureInfo(String url, Bitmap bitmap, int type, String number) {
        mUrl = url;
        mPictureBitmap = bitmap;
        mPictureType = type;
        if (number == null) {
            mPhoneNum = "";
        } else {
            mPhoneNum = number;
        }
    }

    public PictureInfo(String url, String name, Picture.PICTURE type, Gender.GENDER gender) {
        mUrl = url;
        mStoreName = name;
        mType = type;
        mGender = gender;
    }

    public int getExchangeType() {
        return exchangeType;
    }

    public String getPhoneNum() {
        return mPhoneNum;
    }

    public Bitmap getPictureBitmap() {
        return mPictureBitmap;
    }

    public int getPictureType() {
        return mPictureType;
    }

    public String getStoreName() {
        return mStoreName;
    }

    public String getUrl() {
        return mUrl;
    }

    public Gender.GENDER getmGender() {
        return mGender;
    }

    public Picture.PICTURE getmType() {
        return mType;
    }

    /**
     * Only drops this object's reference to the bitmap; it does not call Bitmap.recycle.
     */
    public void recycle() {
        if (null != mPictureBitmap) {
            mPictureBitmap = null;
        }
    }

    public void setExchangeType(int exchangeType) {
        this.exchangeType = exchangeType;
    }

    public void setPhoneNum(String phoneNum) {
        mPhoneNum = phoneNum;
    }

    public void setPictureBitmap(Bitmap pictureBitmap) {
        mPictureBitmap = pictureBitmap;
    }

    public void setPictureType(int pictureType) {
        mPictureType = pictureType;
    }

    public void setStoreName(String name) {
        mStoreName = name;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setmGender(Gender.GENDER gender) {
        mGender = gender;
    }

    public void setmType(Picture.PICTURE type) {
        mType = type;
    }

}
