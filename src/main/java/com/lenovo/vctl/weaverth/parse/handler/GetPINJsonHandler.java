/*
 * Parses a flat JSON object from the server into a single two-element string array, with the
 * pinUrl value at index 0 and the randomCode value at index 1, and records error_code and
 * error_info in inherited fields. getDataList streams the top-level keys with Gson's JsonReader,
 * feeding a counter through the base class's isDead before each key. It then adds the array to the
 * inherited result list and either returns null when getLoopStatus reports a loop or hands off to
 * the base getDataList.
 */
package com.lenovo.vctl.weaverth.parse.handler;

import android.content.Context;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.lenovo.vctl.weaverth.util.log.Logger2;

import java.io.StringReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GetPINJsonHandler extends IJsonHandler<String[]> {

    private static final String TAG = "GetPINJsonHandler";
	/**
	 * Reset to 0 at the start of each parse and passed through isDead before every key; the key
	 * loop stops as soon as the returned value is 0 or less.
	 */
	private int mCount;
	/**
	 * A fresh array is made on each call, so earlier results are not overwritten; a slot stays
	 * null when its key is missing or its value is JSON null.
	 */
	private String [] mCloud;

    public GetPINJsonHandler(Context ctx) {
        super(ctx, null);
    }

    @Override
    public List<String[]> getDataList(final String json) throws IOException {
        // Check data from server
        if(null == json || json.equals("")){
            Logger2.e(TAG, "Get splash screen data error!");
            return null;
        }
        
        mCount = 0;
        mResultClouds = new ArrayList<String[]>();
        mCloud = new String[2];
        JsonReader reader = null;
        try {
        		reader = new JsonReader(new StringReader(json));
            reader.beginObject();
            // The assignment stores the value from isDead back into mCount before each key is
            // read, so stopping here leaves any later keys unread.
            while (reader.hasNext() && (mCount = super.isDead(mCount)) > 0) {
                final String key = reader.nextName();
                if (key != null) {
                	// error_code and error_info match case-insensitively, but pinUrl and
                	// randomCode must match exactly; a JSON null value for any of them goes to
                	// skipValue, so the field or slot keeps what it held.
                	if(key.equalsIgnoreCase("error_code") 
                			&& reader.peek() != JsonToken.NULL){
  				     		mErrorCode = reader.nextString();
                    Logger2.e(TAG, "Error code: " + mErrorCode);
                	}else if(key.equalsIgnoreCase("error_info") 
                			&& reader.peek() != JsonToken.NULL){
  				     		mErrorInfo = reader.nextString();
                    Logger2.e(TAG, "Error info: " + mErrorInfo);
                	}else if("pinUrl".equals(key) && reader.peek() != JsonToken.NULL)
					    mCloud[0] = reader.nextString();
					else if ("randomCode".equals(key) && reader.peek() != JsonToken.NULL)
						mCloud[1] = reader.nextString();
					else
						reader.skipValue();
                }
            }

            reader.endObject();
        }finally {
            if(null != reader){
            	reader.close();
            }
        }
        
        // Added even when neither key was found, so every parse that gets this far yields exactly
        // one element, possibly with null slots.
        mResultClouds.add(mCloud);

        // Checked after the reader is closed; if a loop is reported, the filled list is not passed
        // on and null is returned instead.
        if(super.getLoopStatus()) {
            Logger2.e(TAG, "Dead loop!!!");
            return null;
        } else {
        	      return super.getDataList(json);
        }
    }

    /**
     * Both accessors return fields inherited from the base handler; nothing in this class assigns
     * them.
     */
    @Override
    public Map<String, Object> getParams() {
        return mParams;
    }

    @Override
    public String getUrl() {
        return mUrl;
    }
}
