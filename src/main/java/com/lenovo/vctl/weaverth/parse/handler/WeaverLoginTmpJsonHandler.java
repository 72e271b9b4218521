/*
 * Parses a login response into one AccountInfo, taking a passport and a password and reusing the
 * passport as the token. getDataList reads the top-level object with a Gson JsonReader and fills a
 * single AccountInfo from the recognised keys. It then closes the reader and adds the account to
 * mResultClouds. Next it either throws a WeaverException for a returned error_code or defers to
 * the base class's loop status and getDataList. There is no infos section and no UpdateVersion
 * here.
 */
package com.lenovo.vctl.weaverth.parse.handler;

import android.content.Context;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.model.AccountInfo;

import java.io.StringReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WeaverLoginTmpJsonHandler extends IJsonHandler<AccountInfo> {

	private int mCount;
	
	/**
	 * Log lines carry the same tag as WeaverLoginJsonHandler.
	 */
	private static final String TAG = "WeaverLoginJsonHandler";
	
	
	public WeaverLoginTmpJsonHandler(Context context, String url) {
		super(context, url);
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
       // Null or empty input returns null before mResultClouds is replaced.
       if(data == null || data.equals("")) {
		   Logger2.d(TAG, "Weaver login error!");
		   return null;
	   }
       
       mCount = 0;
		
       // Result clouds init.
	   mResultClouds = new ArrayList<AccountInfo>();

	   JsonReader jr = null;
	   AccountInfo lclouds = new AccountInfo();;
	   String errorTimes = null;
	   try {
		    jr = new JsonReader(new StringReader(data));
			jr.beginObject();
			while(jr.hasNext()) {
				String key = jr.nextName();
				if(key == null) continue;
				
				// Error handler code
				if(key.equalsIgnoreCase("error_code") && jr.peek() != JsonToken.NULL) {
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
					// A passport key read later in the object replaces this token, because the
					// passport branch overwrites the token too; with both keys present, the last
					// one decides.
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
					lclouds.setToken(passport); // Use passport as token
					Logger2.info(TAG, "By weaver login. passport:" + passport);
					continue;
				}
				else if(key.equalsIgnoreCase("password") && jr.peek() != JsonToken.NULL) {
					String password = jr.nextString();
					lclouds.setmPassword(password);
					continue;
				}
				else if(key.equalsIgnoreCase("gender") && jr.peek() != JsonToken.NULL) {
					// Read as a string so that both 1 and "1" are accepted, since JsonReader
					// returns a number token's text. A non-integer is logged and leaves the gender
					// unset instead of stopping the parse.
					String gender = jr.nextString();
					try {
						int gen = Integer.valueOf(gender);
						lclouds.setGender(gen);
					}catch (Exception e) {
						Logger2.e(TAG, "set gender error");
					}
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
		   // Added before the error check, so the list is filled even when the exception is
		   // thrown.
		   mResultClouds.add(lclouds);
		   // An error_code stored during the loop becomes a WeaverException carrying the code, the
		   // info and errorTimes.
		   if (mErrorCode != null) {
			   WeaverException weaverException = new WeaverException(mErrorCode, mErrorInfo);
			   weaverException.setExtra(errorTimes);
			   throw weaverException;
		   }
		   
		   // The base class's loop status chooses null; otherwise the base getDataList decides the
		   // result.
		   if(super.getLoopStatus()) {
			   return null;
		   }
		   else {
			   return super.getDataList(data);
		   }
	}

}
