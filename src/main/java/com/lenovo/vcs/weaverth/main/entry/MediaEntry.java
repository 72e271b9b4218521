/*
 * Carries one media item's strings, numeric settings and flags between Android components by
 * flattening it into a Parcel. writeToParcel and readFromParcel walk the same sixteen fields in
 * the same order and with the same types, sending the two booleans as ints 1 or 0, so the two
 * methods must always change together. The Parcel constructor only delegates to readFromParcel,
 * and CREATOR rebuilds instances through that constructor. Public static keys and view-type
 * numbers travel with the class.
 */
package com.lenovo.vcs.weaverth.main.entry;

import android.os.Parcel;
import android.os.Parcelable;

public class MediaEntry implements Parcelable {

    private String title = null;

    private String action = null;

    private String owner = null;

    private String thumbnail = null;

    private String filePath = null;

    private String description = null;

    private String fromUser = null;

    private String toUser = null;

    /**
     * Written and read only as the final string of the parcel.
     */
    private String extra = null;

    private int sourceType = 0;

    private long duration = 0;

    private int position = 0;

    private boolean autoPlay = false;

    private int quality = 0;

    private boolean selected = false;

    /**
     * Starts at 1, not 0; readFromParcel overwrites it with whatever the sender wrote.
     */
    private int state = 1;

    public static String EXTRA_FROM = "MEDIA_FROM";

    public static String EXTRA_ENTRY = "MEDIA_ENTRY";

    public static String EXTRA_VIEW_TYPE = "MEDIA_VIEW_TYPE";

    /**
     * Each view type is the previous one plus one: DEFAULT 0, PUBLISH 1, LIVE 2, PLAYBACK 3, and
     * FROM_FEED continues the chain at 4. The sums are computed once when the class initializes,
     * so later reassigning one of these non-final fields does not shift the others.
     */
    public static int VIEW_TYPE_DEFAULT = 0;

    public static int VIEW_TYPE_PUBLISH = VIEW_TYPE_DEFAULT + 1;

    public static int VIEW_TYPE_LIVE = VIEW_TYPE_PUBLISH + 1;

    public static int VIEW_TYPE_PLAYBACK = VIEW_TYPE_LIVE + 1;

    public static int FROM_FEED = VIEW_TYPE_PLAYBACK + 1;

    public MediaEntry() {
    }

    /**
     * Used by CREATOR; fills every field from the parcel in writeToParcel's order.
     */
    public MediaEntry(Parcel in) {
        this.readFromParcel(in);
    }

    public int getState() {
        return state;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * Reads in exactly writeToParcel's order; one field read with the wrong type or out of place
     * misaligns every field after it.
     */
    public void readFromParcel(Parcel in) {
        title = in.readString();
        action = in.readString();
        owner = in.readString();
        thumbnail = in.readString();
        sourceType = in.readInt();
        filePath = in.readString();
        duration = in.readLong();
        position = in.readInt();
        description = in.readString();
        // Any int other than 1 reads back as false, matching the 1/0 encoding in writeToParcel.
        autoPlay = (in.readInt() == 1);
        quality = in.readInt();
        fromUser = in.readString();
        toUser = in.readString();
        selected = (in.readInt() == 1);
        state = in.readInt();
        extra = in.readString();
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public String getTitle() {
        return title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * 0 tells Android the flattened data holds no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getAction() {
        return action;
    }

    public void setFromUser(String fromUser) {
        this.fromUser = fromUser;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setToUser(String toUser) {
        this.toUser = toUser;
    }

    public String getOwner() {
        return owner;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public int getPosition() {
        return position;
    }

    public long getDuration() {
        return duration;
    }

    public String getDescription() {
        return description;
    }

    public int getQuality() {
        return quality;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFromUser() {
        return fromUser;
    }

    public String getToUser() {
        return toUser;
    }

    /**
     * The flags argument is ignored; null strings pass through writeString and read back as null.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(title);
        out.writeString(action);
        out.writeString(owner);
        out.writeString(thumbnail);
        out.writeInt(sourceType);
        out.writeString(filePath);
        out.writeLong(duration);
        out.writeInt(position);
        out.writeString(description);
        out.writeInt(autoPlay ? 1 : 0);
        out.writeInt(quality);
        out.writeString(fromUser);
        out.writeString(toUser);
        out.writeInt(selected ? 1 : 0);
        out.writeInt(state);
        out.writeString(extra);
    }

    /**
     * Android looks up this public static field by name to unparcel entries; newArray returns an
     * array of nulls for the caller to fill.
     */
    public static final Creator<MediaEntry> CREATOR = new Creator<MediaEntry>() {
        @Override
        public MediaEntry createFromParcel(Parcel source) {
            return new MediaEntry(source);
        }

        @Override
        public MediaEntry[] newArray(int size) {
            return new MediaEntry[size];
        }
    };
}
