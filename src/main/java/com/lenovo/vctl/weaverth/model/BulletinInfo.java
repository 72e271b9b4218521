/*
 * Describes a bulletin entry (title, content, picture, button text, page URL, login flag, country
 * code and a JSON string of extras) that can pass through a Parcel and be turned into an Intent.
 * getIntent picks a target from mType: either a web page opened through a fixed action, or an
 * action string taken from mPageUrl. For the action-string case, its extras come from the JSON
 * that getExtraMap parses lazily and caches. The static convertIdToBull and restoreBullToId
 * helpers add and strip a "-119" text prefix on numeric ids.
 */
package com.lenovo.vctl.weaverth.model;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.lenovo.vctl.weaverth.common.log.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BulletinInfo implements Parcelable, Comparable<BulletinInfo> {
    private static final String TAG = "BulletinInfo";

    /**
     * Values for mType; any other value makes getIntent return null.
     */
    public static final int TYPE_WEB = 0; // 网页
    public static final int TYPE_ACTIVITY = 1; // 跳转APP中activity

    private int mId;
    private int mType = 0;
    private String mPicUrl = "";
    private String mTitle = "";
    private long mCreateAt = 0;
    private String mContent = "";
    private String mButton = "";
    private String mPageUrl = "";
    private int needLogin;
    private String countryCode;
    /**
     * Raw JSON source of extraMap; this string, not the map, is what the Parcel carries.
     */
    private String extraMapJson;
    /**
     * Cache filled on the first getExtraMap call or by setExtraMap; not parceled.
     */
    private Map<String, Object> extraMap;

    /**
     * Treats every pair as equal, so a stable sort such as Collections.sort keeps the input order.
     */
    @Override
    public int compareTo(BulletinInfo another) {
        return 0;
    }

    public int getId() {
        return mId;
    }

    public int getType() {
        return mType;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getButton() {
        return mButton;
    }

    public String getContent() {
        return mContent;
    }

    public String getPicUrl() {
        return mPicUrl;
    }

    public String getPageUrl() {
        return mPageUrl;
    }

    public long getCreateAt() {
        return mCreateAt;
    }

    public void setId(int id) {
        this.mId = id;
    }

    public void setType(int type) {
        this.mType = type;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public void setButton(String button) {
        this.mButton = button;
    }

    public void setContent(String content) {
        this.mContent = content;
    }

    public void setPicUrl(String picUrl) {
        this.mPicUrl = picUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.mPageUrl = pageUrl;
    }

    public void setCreateAt(long createAt) {
        this.mCreateAt = createAt;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeInt(mType);
        dest.writeString(mTitle);
        dest.writeString(mButton);
        dest.writeString(mContent);
        dest.writeString(mPicUrl);
        dest.writeString(mPageUrl);
        dest.writeLong(mCreateAt);
        dest.writeInt(needLogin);
        dest.writeString(countryCode);
        dest.writeString(extraMapJson);
    }

    public BulletinInfo() {

    }

    /**
     * Reads fields in the order writeToParcel wrote them; CREATOR builds instances through this.
     */
    public BulletinInfo(Parcel source) {
        mId = source.readInt();
        mType = source.readInt();
        mTitle = source.readString();
        mButton = source.readString();
        mContent = source.readString();
        mPicUrl = source.readString();
        mPageUrl = source.readString();
        mCreateAt = source.readLong();
        needLogin = source.readInt();
        countryCode = source.readString();
        extraMapJson = source.readString();
    }

    public static final Parcelable.Creator<BulletinInfo> CREATOR =
            new Parcelable.Creator<BulletinInfo>() {
                @Override
                public BulletinInfo createFromParcel(Parcel source) {
                    return new BulletinInfo(source);
                }

                @Override
                public BulletinInfo[] newArray(int size) {
                    return new BulletinInfo[size];
                }
            };

    /**
     * Prepends -119 to the decimal text and parses it: id 25 gives "-11925", which is -11925. A
     * negative id yields text like "-119-5", which Long.valueOf rejects with
     * NumberFormatException.
     */
    public static long convertIdToBull(long id) {
        String id_head = "-119";
        return Long.valueOf(id_head + String.valueOf(id));
    }

    /**
     * String form of the same prefixing with no parsing, so a null id becomes "-119null".
     */
    public static String convertIdToBull(String id) {
        String id_head = "-119";
        return id_head + String.valueOf(id);
    }

    // Strips the four-character "-119" prefix added by convertIdToBull
    public static long restoreBullToId(long bullId) {
        // Values above 0 pass through unchanged. For -11925 the text is "-11925"; dropping the
        // first four characters leaves "25", giving 25. The input must carry the prefix: 0 has
        // only one character, so substring throws.
        if (bullId <= 0) {
            String bullText = String.valueOf(bullId);
            return Long.valueOf(bullText.substring(4, bullText.length()));
        }
        return bullId;
    }

    public int getNeedLogin() {
        return needLogin;
    }

    public void setNeedLogin(int needLogin) {
        this.needLogin = needLogin;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getExtraMapJson() {
        return extraMapJson;
    }

    public void setExtraMapJson(String extraMapJson) {
        this.extraMapJson = extraMapJson;
    }

    public void setExtraMap(Map<String, Object> dataMap) {
        this.extraMap = dataMap;
    }

    public Map<String, Object> getExtraMap() {
        // Builds the map once; later calls return the cached map even if extraMapJson changes,
        // until setExtraMap replaces it.
        if (extraMap == null) {
            try {
                // Null or empty JSON returns null without caching, so each call repeats the check.
                if(TextUtils.isEmpty(extraMapJson)) {
                    return null;
                }
                JSONObject dataJsonMap = new JSONObject(extraMapJson);
                if (dataJsonMap != null) {
                    extraMap = new HashMap<String, Object>();
                    /** Json to map */
                    Iterator itr = dataJsonMap.keys();
                    while (itr.hasNext()) {
                        String key = (String) itr.next();
                        // opt keeps org.json's own value types, such as String, Integer, Long,
                        // Double, Boolean, nested JSONObject or JSONArray, or JSONObject.NULL,
                        // which getIntent later filters.
                        Object value = dataJsonMap.opt(key);
                        extraMap.put(key, value);
                    }
                }
            } catch (JSONException e) {
                // On malformed JSON the constructor throws before the map is created, so null is
                // returned and the next call parses again.
                e.printStackTrace();
            }
            return extraMap;
        } else {
            return extraMap;
        }
    }

    /**
     * Returns null and logs an error when mPageUrl is null or empty, or when mType is neither
     * TYPE_WEB nor TYPE_ACTIVITY.
     */
    public Intent getIntent() {
        Intent processIntent = null;
        if (mPageUrl == null || mPageUrl.isEmpty() || !(mType == TYPE_WEB || mType == TYPE_ACTIVITY) ) {
            Logger.e(TAG, "intent error " + mPageUrl + mType);
            return processIntent;
        }
        // Web bulletins use a fixed action, carrying the title (null turned into ""), the page URL
        // and a useToken flag as extras.
        if (mType == TYPE_WEB) {
            processIntent = new Intent("com.lenovo.vcs.weaverth.dialog.chat.notifaction.NotifyActivity");
            String title = (mTitle == null ? "" : mTitle);
            processIntent.putExtra("WebViewTitle", title);
            processIntent.putExtra("YunYingURL", mPageUrl);
            processIntent.putExtra("useToken", true);
        } else if (mType == TYPE_ACTIVITY) {
            // For TYPE_ACTIVITY the page URL itself is used as the Intent action string.
            processIntent = new Intent(mPageUrl);
            // getExtraMap is called up to three times here; the first call parses and caches, so
            // later calls reuse the same map.
            if (getExtraMap() != null && !getExtraMap().isEmpty()) {
                Iterator<HashMap.Entry<String, Object>> entries = getExtraMap().entrySet().iterator();
                while (entries.hasNext()) {
                    HashMap.Entry<String, Object> entry = entries.next();
                    String key = entry.getKey();
                    Object value = entry.getValue();
                    // Only String, Integer, Boolean, Double, Float and Byte values become extras;
                    // others such as Long or nested JSON are logged below but not added.
                    if (value instanceof String) {
                        String str = value.toString();
                        processIntent.putExtra(key, str);
                    } else if (value instanceof Integer) {
                        int l = (Integer)value;
                        processIntent.putExtra(key, l);
                    } else if (value instanceof Boolean) {
                        boolean il = (Boolean)value;
                        processIntent.putExtra(key, il);
                    } else if (value instanceof Double) {
                        double dl = (Double)value;
                        processIntent.putExtra(key, dl);
                    } else if (value instanceof Float) {
                        float fl = (Float) value;
                        processIntent.putExtra(key, fl);
                    } else if (value instanceof Byte) {
                        byte bl = (Byte) value;
                        processIntent.putExtra(key, bl);
                    }
                    Logger.d(TAG, "intent key=" + key + ", value=" + value);
                }
            }
        }
        return processIntent;
    }

    @Override
    public String toString() {
        // Leaves out needLogin, countryCode and the extras, and ends with two newlines.
        StringBuilder sb = new StringBuilder();
        sb.append("BulletinInfo=[");
        sb.append(" mId=").append(mId);
        sb.append(", mType=").append(mType);
        sb.append(", mPicUrl=").append(mPicUrl);
        sb.append(", mTitle=").append(mTitle);
        sb.append(", mPage=").append(mPageUrl);
        sb.append(", mButton=").append(mButton);
        sb.append(", mContent=").append(mContent);
        sb.append(", mCreateAt=").append(mCreateAt);
        sb.append("]\n").append("\n");
        return sb.toString();
    }
}
