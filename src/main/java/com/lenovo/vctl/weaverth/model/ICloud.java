/*
 * Base class holding the gender code and picture URL that GreetInfo and HistoryInfo share. It is
 * not Parcelable itself, so each subclass parcels these protected fields on its own.
 */
package com.lenovo.vctl.weaverth.model;

public class ICloud {

	/**
	 * -1 means no gender has been set, and getGenderEnum turns it into NEUTER.
	 */
	protected int mGender = -1;
	protected String mPictrueUrl = null;
	
	public int getGender() {
		return mGender;
	}
	
	public Gender.GENDER getGenderEnum() {
		return Gender.getGender(mGender);
	}

	public String getPictrueUrl() {
		return mPictrueUrl;
	}
	
	/**
	 * Passes the stored URL and the requested size to Picture.getPictureUrl and returns that
	 * result.
	 */
	public String getSuitablePicture(Picture.PICTURE pictrueSize){
		return Picture.getPictureUrl(mPictrueUrl, pictrueSize);
	}

	public void setGender(int gender) {
		mGender = gender;
	}

	public void setPictrueUrl(String url) {
		mPictrueUrl = url;
	}
	
}
