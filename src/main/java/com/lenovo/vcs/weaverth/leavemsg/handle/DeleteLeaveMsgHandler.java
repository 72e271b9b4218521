/*
 * Parses the reply to deleting a leave message into a list of integers. Each status value is
 * appended as it is read, and each error_code appends the ERROR marker instead of its text.
 * Parsing runs under the base class's isDead counter, and the method returns null when
 * getLoopStatus reports a loop.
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

public class DeleteLeaveMsgHandler extends IJsonHandler<Integer> {
    /**
     * Marker added for an error_code member. Because status is added as well, the reply
     * {"status":0,"error_code":"x"} yields [0, 201].
     */
    public static final int ERROR = 201;
    private static final String TAG = "DeleteFeedHandler";
    private int mCount;

    public DeleteLeaveMsgHandler(Context context, String token, long tid) {
        super(context, token);
    }

    @Override
    public List<Integer> getDataList(String json) throws WeaverException, MalformedJsonException,
            IOException {
        if ((null == json) || json.equals("")) {
            Logger.e(TAG, "Get GSON Delete LeaveMsg   error!");
            return null;
        }

        // Reset so each call starts the isDead guard from zero.
        mCount = 0;

        JsonReader reader = null;

        try {
            mResultClouds = new ArrayList<Integer>();
            reader = new JsonReader(new StringReader(json));
            reader.beginObject();

            while (reader.hasNext() && ((mCount = super.isDead(mCount)) > 0)) {
                String name = reader.nextName();

                if (name == null) {
                    continue;
                }

                if ("status".equals(name)) {
                    // nextInt accepts a number or a numeric string. Other text throws, and the
                    // exception propagates after the finally block closes the reader.
                    mResultClouds.add(reader.nextInt());
                } else if ("error_code".equals(name)) {
                    // The error code text is discarded, and only its presence is recorded.
                    reader.skipValue();
                    mResultClouds.add(ERROR);
                } else {
                    reader.skipValue();
                }
            }
            reader.endObject();

        } finally {

            if (reader != null) {
                reader.close();
            }

        }

        if (super.getLoopStatus()) {
            Logger.e(TAG, "Dead loop!!!");
            return null;
        }

        // Returns the base class result for this json, after mResultClouds was filled above.
        return super.getDataList(json);
    }

    @Override
    public String getUrl() {
        return mUrl;
    }

    @Override
    public Map<String, Object> getParams() {
        return mParams;
    }

}
