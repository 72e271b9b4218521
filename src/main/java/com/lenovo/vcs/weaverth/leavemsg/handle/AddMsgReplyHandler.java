/*
 * Parses the server's JSON reply to adding a reply to a leave message into one three-slot string
 * array holding tid, createAt and status. Any error_code is stored in the inherited error field.
 * The parse loop is bounded by the base class's isDead counter, and if getLoopStatus then reports
 * a loop the method returns null instead of the base class result.
 */
package com.lenovo.vcs.weaverth.leavemsg.handle;

import android.content.Context;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.MalformedJsonException;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.parse.handler.IJsonHandler;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AddMsgReplyHandler extends IJsonHandler<String[]> {
    private static final String TAG = "AddCommentHandler";

    /**
     * Guard counter passed through super.isDead on each member read, and reset to 0 at the start
     * of every parse.
     */
    private int mCount;

    public AddMsgReplyHandler(Context context, String token) {
        super(context, token);
    }

    @Override
    public String getUrl() {
        return mUrl;
    }

    @Override
    public Map<String, Object> getParams() {
        return mParams;
    }

    @Override
    public List<String[]> getDataList(String json) throws WeaverException, MalformedJsonException,
            IOException {
        // Null or empty input returns null before the result list is replaced.
        if ((null == json) || json.equals("")) {
            Logger.e(TAG, "Get AddComment  error!");
            return null;
        }

        mCount = 0;

        JsonReader reader = null;

        try {

            mResultClouds = new ArrayList<String[]>();
            // Slot order is fixed: 0 is tid, 1 is createAt, 2 is status. A field missing from the
            // reply leaves its slot null.
            String[] tid_create = new String[3];
            reader = new JsonReader(new StringReader(json));
            reader.beginObject();
            // Each pass stores isDead's result back into mCount and stops as soon as that result
            // is not positive.
            while (reader.hasNext() && ((mCount = super.isDead(mCount)) > 0)) {
                String name = reader.nextName();

                if (name == null) {
                    continue;
                }

                if ("tid".equals(name)) {
                    // nextString also accepts a JSON number and returns its text, so numeric ids
                    // and timestamps still fit the string slots.
                    tid_create[0] = reader.nextString();
                } else if ("createAt".equals(name)) {
                    tid_create[1] = reader.nextString();
                } else if ("status".equals(name)) {
                    tid_create[2] = reader.nextString();
                } else if ("error_code".equals(name)) {
                    mErrorCode = reader.nextString();
                } else {
                  reader.skipValue();
                }

            }
            reader.endObject();

            // The array is added even when no field matched, so a completed parse yields a
            // one-element list.
            mResultClouds.add(tid_create);

        } finally {

            if (reader != null) {
                reader.close();
            }

        }

        if (super.getLoopStatus()) {
            Logger.e(TAG, "Dead loop!!!");
            return null;
        }
        return super.getDataList(json);
    }

}
