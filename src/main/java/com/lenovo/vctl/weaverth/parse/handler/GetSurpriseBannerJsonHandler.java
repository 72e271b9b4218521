/*
 * Collects image URLs from the pic key of a top-level JSON object into the inherited result list,
 * records error_code and error_info in inherited fields, and then calls the base getDataList.
 * Parsing uses Gson's JsonReader, which is closed in a finally block whether or not parsing
 * throws.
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

public class GetSurpriseBannerJsonHandler extends IJsonHandler<String> {

    private static final String TAG = "GetSurpriseBannerJsonHandler";

    public GetSurpriseBannerJsonHandler(final Context context, final String method) {
        super(context, method);
    }

    @Override
    public List<String> getDataList(final String json) throws IOException {
        // Check data from server
        if(null == json || json.equals("")){
            Logger2.d(TAG, "Check json format from server fail!");
            return null;
        }
        
        // A new list is made on each call, so results from an earlier response never carry over;
        // the list stays empty if no usable pic value is present.
        mResultClouds = new ArrayList<String>();
        JsonReader reader = null;
        try {
        		reader = new JsonReader(new StringReader(json));
            reader.beginObject();
            while (reader.hasNext()) {
                final String key = reader.nextName();
                if (key != null) {
					// Keys match case-insensitively, and a second pic key adds a second URL in
					// document order.
					if (key.equalsIgnoreCase("pic") 
							&& reader.peek() != JsonToken.NULL) {
						final String url = reader.nextString();
						// Only values that start with http are kept; for example, an https link
						// passes, but a relative path such as /img/a.png is dropped without a log
						// entry.
						if(url != null && url.startsWith("http")) {
							mResultClouds.add(url);
						}
					}else if(key.equalsIgnoreCase("error_code") 
							&& reader.peek() != JsonToken.NULL){
						   mErrorCode = reader.nextString();
					}else if(key.equalsIgnoreCase("error_info") 
							&& reader.peek() != JsonToken.NULL){
						   mErrorInfo = reader.nextString();
					}else{
						reader.skipValue();
					}
				  }
            }

            reader.endObject();
        }finally {
            if(null != reader){
            	reader.close();
            }
        }

        // Handle the cloud data list
        return super.getDataList(json);
    }

    @Override
    public Map<String, Object> getParams() {
        return mParams;
    }

    /**
     * getUrl and getParams return the inherited mUrl and mParams unchanged.
     */
    @Override
    public String getUrl() {
        return mUrl;
    }
}
