/*
 * Describes a video as a Parcelable: its endpoints, local, network and server URLs, first-frame
 * URLs, orientation, size, rate, upload state, edit id, last-video flag, usage kind and filter
 * name. It also carries constants for intent keys, view types and result codes. writeToParcel and
 * readFromParacel walk the same sixteen fields in the same order. Booleans are stored as ints 1 or
 * 0.
 */
package com.lenovo.vcs.weaverth.entrymodel;

import android.os.Parcel;
import android.os.Parcelable;

public class MediaEntry implements Parcelable {
	public final static String startAction = "com.lenovo.vctl.weaverth.action.Chat.media";
	public final static String TYPE_PUBLISH_VIDEO_FEED = "publish_video";

	public static final int ACTIVITY_RESULT_MEDIA_SEND = 1;
	public static final int ACTIVITY_RESULT_MEDIA_UPLOAD_SUCCESS = 2;

	public static final String RESULT_UPLOAD_EXTRA = "upload_extra";
	public static final String RESULT_UPLOAD_ERROR_EXTRA = "upload_error_extra";

	public static final int RESULT_UPLOAD_SUCCESS = 0;
	public static final int RESULT_UPLOAD_FAILED = 1;
	public static final int RESULT_UPLOAD_UNKONWN = 1;
	// flag for chat video message
	public static final int VIDEO_MESSAGE = 1;
	// flag for video feed video message
	public static final int VIDEO_FEED = 1 << 1;
	// flag for greet card video message
	public static final int VIDEO_GREET = 3;
	// flag for bottle video message
	public static final int VIDEO_BOTTLE = 4;

	public static String MEDIA_FROM = "MEDIA_FROM";
	public static String MEDIA_ENTRY = "MEDIA_ENTRY";
	public static String MEDIA_VIEW_TYPE = "MEDIA_VIEW_TYPE";
	// 有RECORD，PREVIEW，DOWNLOAD，PLAY

	public static int Media_VIEW_TYPE_PLAY = 0;
	/**
	 * These non-final statics are computed in declaration order when the class initialises: PLAY
	 * 0, RECORD 1, PREVIEW 2, DOWNLOAD 3 and Media_VIEW_FROM 4. Reordering the lines changes the
	 * values.
	 */
	public static int Media_VIEW_TYPE_RECORD = Media_VIEW_TYPE_PLAY + 1;
	public static int Media_VIEW_TYPE_PREVIEW = Media_VIEW_TYPE_RECORD + 1;
	public static int Media_VIEW_TYPE_DOWNLOAD = Media_VIEW_TYPE_PREVIEW + 1;
	public static int Media_VIEW_FROM
					= Media_VIEW_TYPE_DOWNLOAD + 1;

	private String from =null;
	private String to = null;
	private String url = null;
	private String firFramePicUrl = null;
	private int mOrientation = 0;
	private String serverid = null;
	/**
	 * A long, so it needs writeLong and readLong in the same slot; an int read there would
	 * misalign every later field.
	 */
	private long size = 0;
	private int rate = 0;
    private String netUrl = null;
	private boolean isUpload =false;
	private int videoEditID =0;
	private String serverUrl =null;
	private String serverFirstFrameUrl = null;
	private boolean isLastVideo = false;
	/**
	 * Defaults to VIDEO_MESSAGE (1). The usage values run 1 to 4, since VIDEO_FEED is 1<<1 = 2.
	 * Compare them with == rather than as bit masks, because VIDEO_GREET (3) equals
	 * VIDEO_MESSAGE|VIDEO_FEED.
	 */
	private int videoUsed = VIDEO_MESSAGE;
	private String filterAtName;

	public MediaEntry() {

	}

	/**
	 * Required by Parcelable; each entry is rebuilt through the Parcel constructor.
	 */
	public static final Parcelable.Creator<MediaEntry> CREATOR = new Parcelable.Creator<MediaEntry>() {

		@Override
		public MediaEntry createFromParcel(Parcel source) {
			return new MediaEntry(source);
		}

		@Override
		public MediaEntry[] newArray(int size) {
			return new MediaEntry[size];
		}
	};

	public MediaEntry(Parcel in) {
		readFromParacel(in);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int arg1) {
		dest.writeString(from);
		dest.writeString(to);
		dest.writeString(url);
		dest.writeString(firFramePicUrl);
		dest.writeInt(mOrientation);
		dest.writeString(serverid);
		dest.writeLong(size);
		dest.writeInt(rate);
		dest.writeString(netUrl);
		dest.writeInt(isUpload?1:0);
		dest.writeInt(videoEditID);
		dest.writeString(serverUrl);
		dest.writeString(serverFirstFrameUrl);
		dest.writeInt(isLastVideo?1:0);
		dest.writeInt(videoUsed);
		dest.writeString(filterAtName);
	}

	/**
	 * Public, so calling it on an existing entry overwrites all sixteen fields starting at the
	 * parcel's current read position.
	 */
	public void readFromParacel(Parcel in) {
		from = in.readString();
		to = in.readString();
		url = in.readString();
		firFramePicUrl = in.readString();
		mOrientation = in.readInt();
		serverid = in.readString();
		size =in.readLong();
		rate = in.readInt();
		netUrl = in.readString();
		// Any int other than 1 reads as false, so a stored 0 and an out-of-range value give the
		// same result.
		isUpload = in.readInt() == 1;
		videoEditID = in.readInt();
		serverUrl = in.readString();
		serverFirstFrameUrl = in.readString();
		isLastVideo = in.readInt() == 1;
		videoUsed = in.readInt();
		filterAtName = in.readString();
	}

	public int getVideoUsed() {
		return videoUsed;
	}

	public void setVideoUsed(int videoUsed) {
		this.videoUsed = videoUsed;
	}

	public boolean isLastVideo() {
		return isLastVideo;
	}

	public void setLastVideo(boolean isLasVid) {
		this.isLastVideo = isLasVid;
	}
	public boolean isUpload() {
		return isUpload;
	}

	public void setUpload(boolean isUpload) {
		this.isUpload = isUpload;
	}
	public String getFrom() {
		return from;
	}
	
	public void setFrom(String from) {
		this.from = from;
	}
	
	public String getTo() {
		return to;
	}
	
	public void setTo(String to) {
		this.to = to;
	}

	public void setOrientation(int orientation) {
		this.mOrientation = orientation;
	}

	public int getOrientation() {
		return mOrientation;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * The accessor name differs from the field it sets, firFramePicUrl, which is the fourth parcel
	 * slot.
	 */
	public void setFirFrameUrl(String url) {
		this.firFramePicUrl = url;
	}

	public String getFirFrameUrl() {
		return firFramePicUrl;
	}

	public int getRate() {
		return rate;
	}

	public void setRate(int rate) {
		this.rate = rate;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public String getNetUrl() {
		return netUrl;
	}

	public void setNetUrl(String netUrl) {
		this.netUrl = netUrl;
	}

	public int getVideoEditId(){
		return videoEditID;
	}
	public void setVideoEditId(int id){
		this.videoEditID =id;
	}

	public void setServerid(String serverid){
		this.serverid = serverid;
	}
	public String getServerid(){
		return serverid;
	}

	public void setServerUrl(String url) {
		this.serverUrl =url;
	}

	public String getServerUrl() {
		return this.serverUrl;
	}

	public void setServerFirstFrameUrl(String url) {
		this.serverFirstFrameUrl = url;
	}

	public String getServerFirstFrameUrl() {
		return this.serverFirstFrameUrl;
	}

	public String getFilterAtName() {
		return filterAtName;
	}

	public void setFilterAtName(String filterAtName) {
		this.filterAtName = filterAtName;
	}
}
