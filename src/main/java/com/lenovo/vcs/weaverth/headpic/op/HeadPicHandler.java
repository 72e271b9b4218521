/*
 * Turns a server JSON reply into HeadPicInfo objects. It drops a leading byte-order mark and
 * records error_code and error_info. It then reads each element of the headpic array, and the
 * nested page object inside each one, into the inherited result list. The URL and parameters it
 * reports are the ones stored on it beforehand, as HeadPicTask does in its constructor. The list
 * it finally returns comes from the parent's getDataList, run on the same cleaned text.
 */
package com.lenovo.vcs.weaverth.headpic.op;

import android.content.Context;
import android.util.Log;

import com.lenovo.vcs.weaverth.headpic.data.HeadPicInfo;
import com.lenovo.vctl.weaverth.parse.handler.IJsonHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the headpic data returned by the server.
 */
public class HeadPicHandler extends IJsonHandler<HeadPicInfo> {
    private static final String TAG = "BabyshowHeadPicHandler";

    /**
     * Constructor of HeadPicHandler.
     * @param context: context
     * @param token: current account token
     */
    public HeadPicHandler(Context context, String token) {
        super(context, token);
    }

    @Override
    public List<HeadPicInfo> getDataList(final String jsonString) throws IOException {
        List<HeadPicInfo> data = null;
        if (jsonString != null && !jsonString.equals("")) {
            String string = jsonString;
            // A leading U+FEFF mark would make the JSONObject constructor fail, so it is removed
            // before parsing.
            if (string.startsWith("\ufeff")) {
                string = string.substring(1);
            }
            Log.d(TAG, "jsonString = " + string);
            try {
                JSONObject json = new JSONObject(string);
                // With a null default, these fields stay null when the keys are absent.
                // HeadPicTask treats a non-null error code as a failed request.
                this.mErrorCode = json.optString("error_code", null);
                this.mErrorInfo = json.optString("error_info", null);
                // A new list is made on each call, so entries from an earlier reply are not
                // carried over.
                this.mResultClouds = new ArrayList<HeadPicInfo>();
                // getJSONArray throws when headpic is missing, which jumps to the catch below and
                // leaves the list empty.
                JSONArray jArray = json.getJSONArray("headpic");
                HeadPicInfo headPic;
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject jsonObject = jArray.getJSONObject(i);
                    int id = jsonObject.getInt("id");
                    int type = jsonObject.getInt("type");
                    String url = jsonObject.getString("pic");
                    long createAt = jsonObject.getLong("createAt");
                    // The page value is read as text and then parsed again as its own JSON object.
                    String page = jsonObject.getString("page");
                    JSONObject pageObj = new JSONObject(page);
                    // These defaults are kept for any key the page lacks: an empty title, type -1
                    // and an empty url.
                    String title = "";
                    int pageType = -1;
                    String pageUrl = "";
                    if (pageObj.has("title")) {
                        title = pageObj.getString("title");
                    }

                    if (pageObj.has("type")) {
                        pageType = pageObj.getInt("type");
                    }

                    if (pageObj.has("url")) {
                        pageUrl = pageObj.getString("url");
                    }
                    headPic = new HeadPicInfo();
                    headPic.setId(id);
                    headPic.setType(type);
                    headPic.setToType(pageType);
                    headPic.setUrl(url);
                    headPic.setTitle(title);
                    headPic.setTo(pageUrl);
                    headPic.setCreateAt(createAt);
                    this.mResultClouds.add(headPic);
                }
            } catch (JSONException e) {
                // A JSONException ends the loop early, but entries added before the failing
                // element stay in the list. For example, if the third element lacks id, two
                // entries remain. Execution then continues to the parent call.
                Log.e(TAG, "JSONException: " + e);
            }

            data = super.getDataList(string);
        } else {
            Log.w(TAG, "Get headpic info error!");
            data = null;
        }

        return data;
    }

    @Override
    public String getUrl() {
        return this.mUrl;
    }

    @Override
    public Map<String, Object> getParams() {
        return this.mParams;
    }
}
