/*
 * Carries a chat launch between components as a Parcelable. It holds the sender and receiver id,
 * name, picture URL and gender, plus message content, a calling flag, an entry type and a bottle
 * id. writeToParcel and readFromParacel must walk the fields in exactly the same order. Genders
 * and the calling flag are packed into single bytes and decoded on read. A byte value that is not
 * recognised comes back as NEUTER or false.
 */
package com.lenovo.vcs.weaverth.entrymodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.lenovo.vctl.weaverth.model.Gender;
import com.lenovo.vctl.weaverth.model.Gender.GENDER;

public class LeChatEntry implements Parcelable{
	public final static String startAciton = "com.lenovo.vctl.weaverth.action.Chat";
	public final static String CHAT_ENTRY = "CHAT_ENTRY";
	
	public static final int ENTRY_TYPE_NORMAL = 0;
	public static final int ENTRY_TYPE_BOTTLE = 1;

	private String from = null;
	private String fromName = null;
	private String fromPicUrl = null;
	private Gender.GENDER fromGender = GENDER.NEUTER;
	/**
	 * Has no initializer, so it stays null unless set, and it is written to the parcel as null.
	 */
	private String bottleID;

	private String to = null;
	private String toName = null;
	private String toPicUrl = null;
	private Gender.GENDER toGender = GENDER.NEUTER;

	private String content = null;
	private boolean isCalling = false;

	private int entry_type = ENTRY_TYPE_NORMAL;

	/**
	 * Byte codes used only inside the parcel: TRUE and MALE both equal 1 but fill different slots,
	 * 0 stands for NEUTER or false, and FEMALE is -1.
	 */
	private static final byte TRUE = 1;
	private static final byte MALE = 1;
	private static final byte FEMALE = -1;
	
	public LeChatEntry() {
	}

	/**
	 * Required by Parcelable to rebuild entries; each one is created through the Parcel
	 * constructor.
	 */
	public static final Parcelable.Creator<LeChatEntry> CREATOR = new Parcelable.Creator<LeChatEntry>() {

		@Override
		public LeChatEntry createFromParcel(Parcel source) {
			return new LeChatEntry(source);
		}

		@Override
		public LeChatEntry[] newArray(int size) {
			return new LeChatEntry[size];
		}
	};

	public LeChatEntry(Parcel in) {
		readFromParacel(in);
	}

	public int getEntry_type() {
		return entry_type;
	}
	
	public void setEntry_type(int entry_type) {
		this.entry_type = entry_type;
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
	
	public void setFromName(String fromName) {
		this.fromName = fromName;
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
	
	public void setToName(String toName) {
		this.toName = toName;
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

	public void setFromGender(GENDER fromGender) {
		this.fromGender = fromGender;
	}

	public GENDER getToGender() {
		return toGender;
	}

	public void setToGender(GENDER toGender) {
		// Maps null to NEUTER; setFromGender does not, so fromGender can be null, and it is then
		// written as 0 and read back as NEUTER.
		this.toGender = toGender==null?GENDER.NEUTER:toGender;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int arg1) {
		dest.writeString(from);
		dest.writeString(fromName);
		dest.writeString(fromPicUrl);
		// Anything other than MALE or FEMALE, including NEUTER or null, encodes as 0; MALE becomes
		// 1 and FEMALE becomes -1.
		byte gf = 0;
		if(GENDER.MALE == fromGender){
			gf = MALE;
		}else if(GENDER.FEMALE == fromGender){
			gf = FEMALE;
		}
		dest.writeByte(gf);
		
		dest.writeString(to);
		dest.writeString(toName);
		dest.writeString(toPicUrl);
		byte gt = 0;
		if(GENDER.MALE == toGender){
			gt = MALE;
		}else if(GENDER.FEMALE == toGender){
			gt = FEMALE;
		}
		dest.writeByte(gt);		
		dest.writeString(content);
		byte ic =0;
		if(isCalling){
			ic = TRUE;
		}
		dest.writeByte(ic);
		dest.writeInt(entry_type);
		dest.writeString(bottleID);
	}

	/**
	 * Reads the slots in the order writeToParcel wrote them. A gender byte of 1 gives MALE, -1
	 * gives FEMALE, and any other value, such as 0, gives NEUTER.
	 */
	private void readFromParacel(Parcel in) {
		from = in.readString();
		fromName = in.readString();
		fromPicUrl = in.readString();
		byte gf = in.readByte();
		if(gf == MALE){
			fromGender = GENDER.MALE;
		}else if(gf == FEMALE){
			fromGender = GENDER.FEMALE;
		}else{
			fromGender = GENDER.NEUTER;
		}
		
		to = in.readString();
		toName = in.readString();		
		toPicUrl = in.readString();
		byte gt = in.readByte();
		if(gt == MALE){
			toGender = GENDER.MALE;
		}else if(gt == FEMALE){
			toGender = GENDER.FEMALE;
		}else{
			toGender = GENDER.NEUTER;
		}	
		
		content = in.readString();
		byte ic = in.readByte();
		// Only exactly 1 restores isCalling as true; every other byte gives false.
		if(ic == TRUE){
			isCalling = true;
		}else{
			isCalling = false;
		}
		
		entry_type = in.readInt();
		bottleID = in.readString();
	}
	public String getBottleID() {
		return bottleID;
	}

	public void setBottleID(String bottleID) {
		this.bottleID = bottleID;
	}
}
