/*
 * Parses the JSON body of a login response into one AccountInfo and records per-list version
 * stamps on the shared UpdateVersion. getDataList reads the top-level object once with a Gson
 * JsonReader. It copies recognised account fields into a single AccountInfo, saves registerTime to
 * shared preferences, and walks the infos array for list versions. The reader is closed on every
 * path. Afterwards the account is added to mResultClouds, and an error_code in the body becomes a
 * thrown WeaverException; without one, the base class's loop status chooses between returning null
 * and returning the base getDataList result.
 */
package com.lenovo.vctl.weaverth.parse.handler;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.model.UpdateVersion;

import java.io.StringReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WeaverLoginJsonHandler extends IJsonHandler<AccountInfo> {

	/**
	 * Iteration counter passed through isDead while walking the infos array; it is reset to zero
	 * at the start of each parse.
	 */
	private int mCount;
	
	private static final String TAG = "WeaverLoginJsonHandler";
	
	/**
	 * Builds the base handler for the given context and URL; a null updateVersion leaves whatever
	 * the base class holds in place, and the infos section then writes its versions into that.
	 */
	public WeaverLoginJsonHandler(Context context, String url, UpdateVersion updateVersion) {
		super(context, url);
		if(updateVersion != null)
			super.setUpdateVersion(updateVersion);
	}

	@Override
	public Map<String, Object> getParams() {
		return mParams;
	}

	@Override
	public String getUrl() {
		return mUrl;
	}


	@Override
	public List<AccountInfo> getDataList(String data) throws IOException {
       // Null or empty input returns null before any state is reset, so mResultClouds still holds
       // the list from the previous call.
       if(data == null || data.equals("")) {
		   Logger2.d(TAG, "Weaver login error!");
		   return null;
	   }
       
       mCount = 0;
		
       // Result clouds init.
	   mResultClouds = new ArrayList<AccountInfo>();

	   JsonReader jr = null;
	   // Every recognised field goes into this one object, since the response describes a single
	   // account; when parsing completes, the result list holds exactly this element.
	   AccountInfo lclouds = new AccountInfo();;
	   // Kept local until the end so it can be attached to the WeaverException as its extra.
	   String errorTimes = null;
	   try {
		    jr = new JsonReader(new StringReader(data));
			jr.beginObject();
			while(jr.hasNext()) {
				String key = jr.nextName();
				if(key == null) continue;
				
				// Error handler code
				if(key.equalsIgnoreCase("error_code") && jr.peek() != JsonToken.NULL) {
					// The code is only recorded here; the throw happens after the whole object is
					// read and the reader closed, so fields that come later are still parsed.
					mErrorCode = jr.nextString();
					Logger2.e(TAG, "Error code: " + mErrorCode);
					continue;
				}
				
				// Error Info
				else if(key.equalsIgnoreCase("error_info") && jr.peek() != JsonToken.NULL) {
					mErrorInfo = jr.nextString();
					Logger2.e(TAG, "Error info: " + mErrorInfo);
					continue;
				}
				
				// Error times
				else if(key.equalsIgnoreCase("errorTimes") && jr.peek() != JsonToken.NULL) {
					errorTimes = jr.nextString();
					Logger2.e(TAG, "Error times: " + errorTimes);
					continue;
				}
				
				else if(key.equalsIgnoreCase("token") && jr.peek() != JsonToken.NULL) {
					String token = jr.nextString();
					lclouds.setToken(token);
					Logger2.info(TAG, "Get token by weaver login.");
					continue;
				}
				
				else if(key.equalsIgnoreCase("currentTime") && jr.peek() != JsonToken.NULL) {
					String ct = jr.nextString();
					Logger2.info(TAG, "By weaver login. currentTime:" + ct);
					continue;
				}
				
				else if(key.equalsIgnoreCase("domain") && jr.peek() != JsonToken.NULL) {
					String domain = jr.nextString();
					Logger2.info(TAG, "By weaver login. domain:" + domain);
					continue;
				}
				
				else if(key.equalsIgnoreCase("userId") && jr.peek() != JsonToken.NULL) {
					String userId = jr.nextString();
					lclouds.setUserId(userId);
					Logger2.info(TAG, "By weaver login. userId:" + userId);
					continue;
				}
				else if(key.equalsIgnoreCase("passport") && jr.peek() != JsonToken.NULL) {
					String passport = jr.nextString();
					lclouds.setPassport(passport);
					Logger2.info(TAG, "By weaver login. passport:" + passport);
					continue;
				}
				else if(key.equalsIgnoreCase("countryCode") && jr.peek() != JsonToken.NULL) {
					String countryCode = jr.nextString();
					lclouds.setCountryCode(countryCode);
					Logger2.info(TAG, "By weaver login. countryCode:" + countryCode);
					continue;
				}
				else if(key.equalsIgnoreCase("userName") && jr.peek() != JsonToken.NULL) {
					String userName = jr.nextString();
					lclouds.setName(userName);
					Logger2.info(TAG, "By weaver login. userName:" + userName);
					continue;
				}
				else if(key.equalsIgnoreCase("mobileNo") && jr.peek() != JsonToken.NULL) {
					String mobileNo = jr.nextString();
					lclouds.setMobileNo(mobileNo);
					Logger2.info(TAG, "By weaver login. mobileNo:" + mobileNo);
					continue;
				}
				else if(key.equalsIgnoreCase("picUrl") && jr.peek() != JsonToken.NULL) {
					String picUrl = jr.nextString();
					lclouds.setPictrueUrl(picUrl);
					Logger2.info(TAG, "By weaver login. picUrl:" + picUrl);
					continue;
				}
				else if(key.equalsIgnoreCase("alias") && jr.peek() != JsonToken.NULL) {
					String alias = jr.nextString();
					lclouds.setAlias(alias);
					Logger2.info(TAG, "By weaver login. alias:" + alias);
					continue;
				}
				
				else if(key.equalsIgnoreCase("gender") && jr.peek() != JsonToken.NULL) {
					// nextInt accepts a number or a quoted integer such as "1"; any other value
					// throws NumberFormatException, which leaves getDataList.
					int gender = jr.nextInt();
					lclouds.setGender(gender);
					Logger2.info(TAG, "By weaver login. gender:" + gender);
					continue;
				}
				
				else if(key.equalsIgnoreCase("isTV") && jr.peek() != JsonToken.NULL) {
					int isTV = jr.nextInt();
					lclouds.setIsTV(isTV);
					Logger2.info(TAG, "By weaver login. isTV:" + isTV);
					continue;
				}
				
				else if(key.equalsIgnoreCase("shield") && jr.peek() != JsonToken.NULL) {
					int shield = jr.nextInt();
					lclouds.setIsShield(shield);
					Logger2.info(TAG, "By weaver login. shield:" + shield);
					continue;
				}
				
				else if(key.equalsIgnoreCase("isBinded") && jr.peek() != JsonToken.NULL) {
				    int isBinded	= jr.nextInt();
				    lclouds.setIsBinded(isBinded);
				    Logger2.info(TAG, "By weaver login. shield:" + isBinded);
	                continue;
				}
				else if(key.equalsIgnoreCase("isFirstLogin") && jr.peek() != JsonToken.NULL) {
				    // Both flags take the same value. If an isNeedUpload key appears later in the
				    // object, it overwrites the upload flag: isFirstLogin=1 followed by
				    // isNeedUpload=0 ends with upload set to 0.
				    int isFirstLogin	= jr.nextInt();
				    lclouds.setIsFirstLogin(isFirstLogin);
				    lclouds.setIsNeedUploadContacts(isFirstLogin);
				    Logger2.info(TAG, "By weaver login. isFirstLogin:" + isFirstLogin);
	                continue;
				}
				else if (key.equalsIgnoreCase("phoneAbility") && jr.peek() != JsonToken.NULL) {
					String audiomode = jr.nextString();
					lclouds.setAudioMode(audiomode);
					Logger2.info(TAG, "By weaver login. phoneAbility:" + audiomode);
					continue;
				}
				else if (key.equalsIgnoreCase("registerTime") && jr.peek() != JsonToken.NULL) {
					String registerTime = jr.nextString();
					// The value is stored as a long under "registerTime" in the private
					// "registTimeSp" preferences file. commit writes synchronously on the parsing
					// thread, and a non-numeric string makes Long.parseLong throw out of the
					// method.
					if(!TextUtils.isEmpty(registerTime)) {
						// Save the registration time to Preference 
						SharedPreferences sp = 
								getContext().getSharedPreferences("registTimeSp", Context.MODE_PRIVATE);
						SharedPreferences.Editor ed = sp.edit();
						ed.putLong("registerTime", Long.parseLong(registerTime));
						ed.commit();
						
					}
					Logger2.info(TAG, "By weaver login. registerTime:" + registerTime);
					continue;
				}
				else if (key.equalsIgnoreCase("isNeedUpload") && jr.peek() != JsonToken.NULL) {
					int isNeedUpload = jr.nextInt();
					lclouds.setIsNeedUploadContacts(isNeedUpload);
					Logger2.info(TAG, "By weaver login. isFirstLogin:" + isNeedUpload);
					continue;
				}
				else if(key.equalsIgnoreCase("infos") && jr.peek() != JsonToken.NULL) {
					// Each element is an object naming a list and its two version stamps; the pair
					// is applied to UpdateVersion only after that element's object has been
					// closed.
					jr.beginArray();
                    while (jr.hasNext()) {
                    	// isDead returns the updated counter; a value of zero or less stops the
                    	// walk.
                    	if((mCount  = super.isDead(mCount)) <= 0) break;
                    	// Defaults are empty strings, so a missing stamp is written as "" rather
                    	// than left alone. For example,
                    	// {"listName":"USER_HISTORY_LIST","listUpdateAt":"5"} sets the history
                    	// list version to "5" and the history object version to "".
                    	String listName = "";
                    	String listUpdateAt = "";
                    	String userUpdateAt = "";
                    	jr.beginObject();
				        while (jr.hasNext()) {
				        	if((mCount  = super.isDead(mCount)) <= 0) break;
				        	String key1 = jr.nextName();
				        	if(key1 == null) continue;
							if(key1.equalsIgnoreCase("listName") && jr.peek() != JsonToken.NULL) {
								listName = jr.nextString();
								continue;
							}
							else if(key1.equalsIgnoreCase("listUpdateAt") && jr.peek() != JsonToken.NULL) {
								listUpdateAt = jr.nextString();
								continue;
							}
							else if(key1.equalsIgnoreCase("userUpdateAt") && jr.peek() != JsonToken.NULL) {
								userUpdateAt = jr.nextString();
								continue;	
							}
							jr.skipValue();
				        }
				        jr.endObject();
				        // listUpdateAt goes to the list version and userUpdateAt to the object
				        // version of the matching list; a listName outside these four is read and
				        // discarded.
				        if("USER_COMMONCONTACT_ID_LIST".equals(listName)) {
							getUpdateVersion().setContactCommonListVersion(listUpdateAt);
							getUpdateVersion().setContactCommonObjectVersion(userUpdateAt);
							continue;
						}
						else if("USER_FREQUENCT_LIST".equals(listName)) {
							getUpdateVersion().setContactFrequentListVersion(listUpdateAt);
							getUpdateVersion().setContactFrequentObjectVersion(userUpdateAt);
							continue;
						}
						else if("USER_FRIEND_ID_LIST".equals(listName)) {
							getUpdateVersion().setContactListVersion(listUpdateAt);
							getUpdateVersion().setContactObjectVersion(userUpdateAt);
							continue;
						}
						else if("USER_HISTORY_LIST".equals(listName)) {
							getUpdateVersion().setHistoryListVersion(listUpdateAt);
							getUpdateVersion().setHistoryObjectVersion(userUpdateAt);
							continue;
						}
                    }
                    jr.endArray();
				    continue;
				}
				else {
					// skip value
					jr.skipValue();
				}
			}
			jr.endObject();
		    
		 } 
		 
		 finally {
			 if(jr != null) 
				 jr.close();
		 }
		   // The account is added before the error check, so the result list is filled even when
		   // an exception follows.
		   mResultClouds.add(lclouds);
		   // mErrorCode is inherited; the exception carries the code, the info and the errorTimes
		   // string.
		   if (mErrorCode != null) {
			   WeaverException weaverException = new WeaverException(mErrorCode, mErrorInfo);
			   weaverException.setExtra(errorTimes);
			   throw weaverException;
		   }
		   
		   // Null is returned when the base class reports its loop status; otherwise the result
		   // comes from the base getDataList, given the same raw data.
		   if(super.getLoopStatus()) {
			   return null;
		   }
		   else {
			   return super.getDataList(data);
		   }
	}

}
