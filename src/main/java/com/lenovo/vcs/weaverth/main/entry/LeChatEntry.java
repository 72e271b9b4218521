/*
 * Carries one chat's sender, receiver, message content, calling flag, entry type and bottle ID
 * between Android components as a Parcelable. writeToParcel and readFromParacel must handle the
 * fields in the same order: from, fromName, fromPicUrl, sender gender byte, to, toName, toPicUrl,
 * receiver gender byte, content, calling byte, entry_type int, bottleID. Genders travel as one
 * byte each: 1 for male, -1 for female and 0 for anything else, which reads back as NEUTER. The
 * CREATOR rebuilds an instance through the Parcel constructor.
 */
package com.lenovo.vcs.weaverth.main.entry;

import android.os.Parcel;
import android.os.Parcelable;

import com.lenovo.vctl.weaverth.model.Gender.GENDER;

public class LeChatEntry implements Parcelable {

    private String from = null;
    private String fromName = null;
    private String fromPicUrl = null;
    private GENDER fromGender = GENDER.NEUTER;
    
    private String to = null;
    private String toName = null;
    private String toPicUrl = null;
    private GENDER toGender = GENDER.NEUTER;

    private String content = null;
 
    private boolean isCalling = false;
    
    public static final String CHAT_ENTRY = "CHAT_ENTRY";
    
    /**
     * Values for entry_type; setEntry_type accepts any int and does not check it against these.
     */
    public static final int ENTRY_TYPE_NORMAL = 0;
    public static final int ENTRY_TYPE_BOTTLE = 1;
    private int entry_type = ENTRY_TYPE_NORMAL; 
    
    public static final String startAciton = "com.lenovo.vctl.weaverth.action.Chat";
    
    /**
     * Wire codes for gender; any other byte read from a parcel is decoded as NEUTER.
     */
    private static final byte MALE = 1;
    private static final byte FEMALE = -1;
    
    /**
     * Only this value decodes to true; any other byte read back gives false.
     */
    private static final byte TRUE = 1; // 0: false 1: true

    public LeChatEntry() {
        
    }
    
    public int getEntry_type() {
        return entry_type;
    }

    public void setEntry_type(int entry_type) {
        this.entry_type = entry_type;
    }

    /**
     * Reads every field from the parcel, so the parcel must be positioned at data written by
     * writeToParcel.
     */
    public LeChatEntry(Parcel in) {
        readFromParacel(in);
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getFromName() {
        return fromName;
    }

    public void setFromName(String mFromName) {
        this.fromName = mFromName;
    }

    public String getFromPicUrl() {
        return fromPicUrl;
    }

    public void setFromPicUrl(String fromPicUrl) {
        this.fromPicUrl = fromPicUrl;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getToName() {
        return toName;
    }

    public void setToName(String mToName) {
        this.toName = mToName;
    }

    public String getToPicUrl() {
        return toPicUrl;
    }

    public void setToPicUrl(String toPicUrl) {
        this.toPicUrl = toPicUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isCalling() {
        return isCalling;
    }

    public void setCalling(boolean isCalling) {
        this.isCalling = isCalling;
    }

    public GENDER getFromGender() {
        return fromGender;
    }

    /**
     * Unlike setToGender, a null is stored as given; when parcelled it is written as 0 and reads
     * back as NEUTER.
     */
    public void setFromGender(GENDER fromGender) {
        this.fromGender = fromGender;
    }

    public GENDER getToGender() {
        return toGender;
    }

    public void setToGender(GENDER toGender) {
        // Null is replaced by NEUTER, so getToGender returns a non-null value after this call.
        this.toGender = toGender == null ? GENDER.NEUTER : toGender;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(from);
        
        dest.writeString(fromName);
        dest.writeString(fromPicUrl);
        
        // Starts at 0, so NEUTER, null or any other gender is written as 0.
        byte gf = 0;
        if (GENDER.MALE == fromGender) {
            gf = MALE;
        } else if (GENDER.FEMALE == fromGender) {
            gf = FEMALE;
        }
        dest.writeByte(gf);
        
        dest.writeString(to);
        
        dest.writeString(toName);
        
        dest.writeString(toPicUrl);
        
        byte gt = 0;
        if (GENDER.MALE == toGender) {
            gt = MALE;
        } else if (GENDER.FEMALE == toGender) {
            gt = FEMALE;
        }
        dest.writeByte(gt);
        
        dest.writeString(content);
        
        byte ic = 0;
        if (isCalling) {
            ic = TRUE;
        }
        dest.writeByte(ic);
        // entry_type and bottleID come last; readFromParacel reads them in the same order.
        dest.writeInt(entry_type);
        dest.writeString(bottleID);
    }
    
    /**
     * Mirrors writeToParcel step for step; reading a field out of order would shift every later
     * value.
     */
    private void readFromParacel(Parcel in) {
        from = in.readString();
        
        fromName = in.readString();
        fromPicUrl = in.readString();
        byte gf = in.readByte();
        if (gf == MALE) {
            fromGender = GENDER.MALE;
        } else if (gf == FEMALE) {
            fromGender = GENDER.FEMALE;
        } else {
            fromGender = GENDER.NEUTER;
        }
        
        to = in.readString();
        
        toName = in.readString();
        toPicUrl = in.readString();
        byte gt = in.readByte();
        if (gt == MALE) {
            toGender = GENDER.MALE;
        } else if (gt == FEMALE) {
            toGender = GENDER.FEMALE;
        } else {
            toGender = GENDER.NEUTER;
        }
        content = in.readString();
        
        // For example, a byte of 1 sets isCalling true, while 0 or any other value sets it false.
        byte ic = in.readByte();
        if(ic == TRUE) {
            isCalling = true;
        } else {
            isCalling = false;
        }
        
        entry_type = in.readInt();
        bottleID = in.readString();
    }

    /**
     * Lets Android recreate LeChatEntry objects and arrays from parcels.
     */
    public static final Parcelable.Creator<LeChatEntry> CREATOR  = new Parcelable.Creator<LeChatEntry>() {
        
        @Override
        public LeChatEntry createFromParcel(Parcel source) {
            return new LeChatEntry(source);
        }

        @Override
        public LeChatEntry[] newArray(int size) {
            return new LeChatEntry[size];
        }
    };

    /**
     * Declared after the CREATOR but still parcelled, as the last field of both writeToParcel and
     * readFromParacel.
     */
    private String bottleID;
    
    public String getBottleID() {
        return bottleID;
    }

    public void setBottleID(String bottleID) {
        this.bottleID = bottleID;
    }
    
}
