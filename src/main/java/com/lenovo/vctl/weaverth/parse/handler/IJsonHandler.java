/*
 * Base for response parsers. Subclasses stream a JSON body into mResultClouds, mErrorCode and
 * mErrorInfo, then call the base getDataList, which records any error code and reacts to it before
 * handing back the list. The class also supplies a loop guard (isDead and getLoopStatus) that caps
 * parse steps at MAX_COUNT, lazily holds an UpdateVersion for totals, and builds extra HTTP
 * headers and a user-agent string from device and client details. Request settings such as the
 * URL, params, timeouts, action choice and response headers are kept on the instance for the
 * caller. The broadcast timestamps are static, so all handler instances share them.
 */
package com.lenovo.vctl.weaverth.parse.handler;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.lenovo.vctl.weaverth.common.util.ArgumentChecker;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.model.UpdateVersion;
import com.lenovo.vctl.weaverth.parse.JsonParse;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class IJsonHandler<T> {

    private static final String TAG = "IJsonHandler";

    /**
     * Maximum number of loop steps isDead allows in one parse before it flags a dead loop.
     */
    public static final int MAX_COUNT = 30000;
    public static final String BROADCAST_INVALID_TOKEN = "INVALID_TOKEN";

    private static final String VALUE_SPLIT = "%5";
    public static final String PARAM_CONTACT_ID = "friendId";
    public static final String PARAM_ORIGIN = "origin";

    public static final String EXTRA_HTTP_HEADER_CLIENT_VERSION = "Client-Version";
    public static final String EXTRA_HTTP_HEADER_CLIENT_TYPE = "Client-Type";
    public static final String EXTRA_HTTP_HEADER_MAC_ADDR = "Mac-addr";
    public static final String EXTRA_HTTP_HEADER_OEM_TAG = "Oem-tag";
    public static final String EXTRA_HTTP_HEADER_IMEI = "imei";
    public static final String EXTRA_HTTP_HEADER_IMSI = "imsi";


    // error code
    public static List<String> ACCOUNTFAILED = Arrays.asList("ERROR_00020", "ERROR_00053",
            "ERROR_00075");
    public static List<String> ACCOUNTRELOGIN = Arrays.asList("ERROR_00021");
    public static List<String> E2ERELOGIN = Arrays.asList("USS-0540");
    public static String BLACKLIST_HOUR = "ERROR_1000082";
    public static String BLACKLIST_FOREVER = "ERROR_1000083";
    public static String ACTIVITY_OUTOFDATE = "ERROR_00903";

    /**
     * These timestamps are static, so the 3-second suppression applies across every handler
     * instance in the process, not only to this one.
     */
    private static long tokenFailLastTime = 0;// token dead broadcasted time
    private static long autoReloginLastTime = 0;// relogin broadcasted time
    private static long minTimeRange = 3 * 1000;// time interval for sending
                                                // broadcast

    public static final String SUCCESS_STATUS = "200";
    private Context mContext;
    protected String mUrl;
    protected String mToken;
    protected String mErrorCode = null;
    protected String mErrorInfo = null;
    protected Map<String,Object> mParams; 
    /**
     * Filled by a subclass during parsing and returned as is by getDataList.
     */
    protected List<T> mResultClouds = null;
    private UpdateVersion mUpdateVersion;
    private Map<String,List<String>> mReponseHeaders;
    private ApiAction mChoice;
    protected int totalcount;
    /**
     * Set only by isDead, and never cleared in this class, so once one parse exceeds the limit,
     * getLoopStatus stays true for this instance.
     */
    private boolean isDead = false;

    public static final int DEVICE_TYPE = 1;
    private int mConnectTimeout = 0;// Connect time out
    private int mReadTimeout = 0;// Read time out
    private String localContent = null;
    /**
     * The last body passed to the base getDataList.
     */
    private String jsonString = "";

    public static final String BLACK_HOUR_TIP = "抱歉！你被24禁言小时";
    public static final String BLACK_FOREVER_TIP = "抱歉！你被永久禁言了";
    public static final String ACTIVITY_OUTOFDATE_TIP = "抱歉！活动已过期, 请更新版本";

    public String getLocalContent() {
        return localContent;
    }

    public void setLocalContent(String localContent) {
        this.localContent = localContent;
    }

    public String getJsonString() {

        return jsonString;
    }

    public void setJsonString(String jsonString) {
        this.jsonString = jsonString;
    }

    public IJsonHandler() {

    }

    public IJsonHandler(Context context, String token) {
        mContext = context;
        mToken = token;
    }
    

    public int getTotalcount() {
        return totalcount;
    }

    public void setTotalcount(int totalcount) {
        this.totalcount = totalcount;
    }

    /**
     * Sets the connect and read timeouts.
     */
    public void setTimeout(int connectTimeout, int readTimeout) {

        mConnectTimeout = connectTimeout;
        mReadTimeout = readTimeout;
    }

    /**
     * Reacts to the server's error code: broadcasts account problems, shows tips
     * or throws.
     * 
     * @return always false
     */
    private boolean exceptionHandler() {

        // With no error code, nothing is recorded and the parsed list is returned unchanged.
        if (null != mErrorCode) {
            JsonParse.recordHttp(getUrl(), mErrorCode + ":" + mErrorInfo);
            // Token-failure codes throw, except while the action is MODIFY_PASSWORD; in that case
            // they fall through to the checks below, where these codes reach the final branch and
            // throw there without broadcasting.
            if ((E2ERELOGIN.indexOf(mErrorCode) != -1 || ACCOUNTFAILED.indexOf(mErrorCode) != -1) && mChoice != ApiAction.MODIFY_PASSWORD) { // 需验证后正常使用
                Logger2.debug(TAG, "Token has been dead ! Need login again !");
                Intent intent = new Intent("com.lenovo.vctl.weaverth.action.userInfoChanged");
                intent.putExtra(BROADCAST_INVALID_TOKEN, true);

                // The userInfoChanged broadcast goes out on every failure; only the accountfailed
                // broadcast below is rate limited.
                mContext.sendBroadcast(intent);

                // The timestamp is updated even when the broadcast is suppressed. For example,
                // failures at 0 ms and 2000 ms send accountfailed once, and if failures keep
                // arriving every 2000 ms the broadcast stays suppressed.
                if (System.currentTimeMillis() - tokenFailLastTime > minTimeRange) {
                    intent = new Intent("com.lenovo.vcs.weaverth.profile.login.accountfailed");
                    intent.putExtra("lastError", mErrorCode);

                    mContext.sendBroadcast(intent);
                }

                tokenFailLastTime = System.currentTimeMillis();
                // WeaverException must be unchecked, since neither this method nor getDataList
                // declares it.
                throw new WeaverException(mErrorCode, mErrorInfo);
            } else if (ACCOUNTRELOGIN.indexOf(mErrorCode) != -1) { // 需重新登录后再访问
                // Same 3-second rule as above, but for the relogin broadcast, which has its own
                // timestamp.
                if (System.currentTimeMillis() - autoReloginLastTime > minTimeRange) {
                    Intent intent = new Intent("com.lenovo.vcs.weaverth.profile.login.relogin");

                    mContext.sendBroadcast(intent);
                }
                autoReloginLastTime = System.currentTimeMillis();
                throw new WeaverException(mErrorCode, mErrorInfo);

            } else if (BLACKLIST_HOUR.equals(mErrorCode)) {
                //黑名单提醒
                String errDesc;
                // The server's own message is preferred, and the built-in tip is used only when
                // that message is null or empty.
                if (mErrorInfo != null && !mErrorInfo.isEmpty()) {
                    errDesc = mErrorInfo;
                } else {
                    errDesc = BLACK_HOUR_TIP;
                }
                ArgumentChecker.showTip(getContext(), errDesc);
            } else if (BLACKLIST_FOREVER.equals(mErrorCode)) {
                //黑名单提醒
                String errDesc;
                if (mErrorInfo != null && !mErrorInfo.isEmpty()) {
                    errDesc = mErrorInfo;
                } else {
                    errDesc = BLACK_FOREVER_TIP;
                }
                ArgumentChecker.showTip(getContext(), errDesc);
            } else if (ACTIVITY_OUTOFDATE.equals(mErrorCode)) {
                //活动过期提醒
                ArgumentChecker.showTip(getContext(), ACTIVITY_OUTOFDATE_TIP);
            } else if (mErrorCode.length() == 13) {
                //简单提醒
                ArgumentChecker.showTip(getContext(), mErrorInfo);
            } else {// 操作失败
                throw new WeaverException(mErrorCode, mErrorInfo);
            }

        }
        return false;
    }
    
    
    /**
     * Parses the text as an int and returns defValue for null, empty or unparseable text. For
     * example, ("1", 0) gives 1 and ("abc", 0) gives 0.
     */
    public int getIntValue(String result, int defValue) {
        int ret = defValue;

        if (result != null && result.length() > 0) {
            try {
                ret = Integer.parseInt(result);

            } catch (Exception ex) {
                Logger.debug(TAG, "Exception when convert string to int");
            }
        }
        return ret;
    }

    /**
     * Subclasses call this after parsing. It stores the body and either returns mResultClouds or
     * throws from exceptionHandler.
     */
    public List<T> getDataList(String jsonString) throws IOException {
        this.jsonString = jsonString;
        if(exceptionHandler()){
            return null;
        }
        return mResultClouds;
    }

    public abstract Map<String,Object> getParams();

    public abstract String getUrl();

    /**
     * IMSI and IMEI are added only for deviceType "PHONE", and the MAC header only when a MAC
     * address is available. Client type, client version and OEM tag are always set.
     */
    public static Map<String, String> getExtraHttpHeaders(Context context, String deviceType) {
        Map<String, String> headers = new HashMap<String, String>();

        if (!"TV".equals(deviceType)) {
            if ("PHONE".equals(deviceType)) {
                String imsi = ArgumentChecker.getImsi(context);
                headers.put(EXTRA_HTTP_HEADER_IMSI, imsi);
                String imei = ArgumentChecker.getImei(context);
                headers.put(EXTRA_HTTP_HEADER_IMEI, imei);
            }
        }
        String mac = ArgumentChecker.getMacAddress(context);
        if (mac != null) {
            headers.put(EXTRA_HTTP_HEADER_MAC_ADDR, mac);
        }
        headers.put(EXTRA_HTTP_HEADER_CLIENT_TYPE, "Android");
        headers.put(EXTRA_HTTP_HEADER_CLIENT_VERSION, ArgumentChecker.getClientVersion(context));
        headers.put(EXTRA_HTTP_HEADER_OEM_TAG, ArgumentChecker.getOemTag(context));

        return headers;
    }

    /**
     * Joins eight fields with the "%5" separator, with deviceType appearing twice; a null client
     * version, brand or model becomes empty, and spaces in the model become underscores. For
     * example, deviceType "PHONE" yields
     * Weaver%5<version>%5<oem>%5PHONE%5<brand>%5<model>%5PHONE%5<suffix>.
     */
    public static String getHttpUserAgent(Context context, String deviceType) {
        String clientVersion = ArgumentChecker.getClientVersion(context);
        String oemTag = ArgumentChecker.getOemTag(context);
        String osVersion = Build.BRAND;
        String phoneModel = Build.MODEL;
        StringBuilder builder = new StringBuilder();
        builder.append("Weaver").append(VALUE_SPLIT).append(clientVersion == null ? "" : clientVersion).append(VALUE_SPLIT)
                .append(oemTag).append(VALUE_SPLIT).append(deviceType).append(VALUE_SPLIT).append(osVersion == null ? "" : osVersion)
                .append(VALUE_SPLIT).append((phoneModel == null ? "" : phoneModel.replace(" ", "_"))).append(VALUE_SPLIT)
                .append(deviceType).append(VALUE_SPLIT).append(ArgumentChecker.getAgentSuffix());
        return builder.toString();
    }

    public Map<String, String> getExtraHttpHeaders(String deviceType) {
        return getExtraHttpHeaders(mContext, deviceType);
    }

    public String getHttpUserAgent(String deviceType) {
        return getHttpUserAgent(mContext, deviceType);
    }

    public String getErrorInfo() {
        return mErrorInfo;
    }

    public String getErrorCode() {
        return mErrorCode;
    }

    protected void alarm() {
        String errorCode = getErrorCode();
        if (errorCode == null || !errorCode.equalsIgnoreCase("")) {
            return;
        } else {
            ArgumentChecker.showTip(mContext, "black list");
        }
    }

    /**
     * Advances the shared step count, returning count+1, or -1 once the count would exceed
     * MAX_COUNT or is already negative. For example, 29999 gives 30000, and 30000 gives -1 and
     * sets the flag. Callers loop while the result is above 0.
     */
    protected int isDead(int count) {
        if (count < 0) {
            return -1;
        } else {
            int temp = count + 1;
            if (temp > MAX_COUNT) {
                isDead = true;
                return -1;
            }
            return temp;
        }
    }

    /**
     * Lets a subclass check after parsing whether the step limit was hit.
     */
    protected boolean getLoopStatus() {
        return isDead;
    }

    /**
     * Creates the UpdateVersion on first use, so a total can be stored before anything else has
     * set it.
     */
    protected void setDataTotal(int total) {
        if (null == mUpdateVersion) {
            mUpdateVersion = new UpdateVersion();
        }
        mUpdateVersion.setTotal(total);
    }

    /**
     * Never returns null: if no total or version was set, an empty UpdateVersion is created and
     * kept.
     */
    public UpdateVersion getUpdateVersion() {

        if (null == mUpdateVersion) {
            mUpdateVersion = new UpdateVersion();
        }

        return mUpdateVersion;
    }

    protected void setUpdateVersion(UpdateVersion updateVersion) {
        mUpdateVersion = updateVersion;
    }

    protected Context getContext(){
        return mContext;
    }

    public void setChoice(ApiAction choice){
        mChoice = choice;
    }
    public ApiAction getChoice(){
        return mChoice;
    }

    public void setResponseHeaders(Map<String, List<String>> header){
        mReponseHeaders = header;
    }

    public void setParams(Map mParams){
        this.mParams=mParams;
    }

    public Map<String,List<String>> getResponseHeaders(){
        return mReponseHeaders;
    }

    public void setResponseHeaders(){}

    public void setUrl(String url){
        mUrl=url;
    }


    public String getmErrorCode() {
        return mErrorCode;
    }

    public int getConnectTimeout() {
        return mConnectTimeout;
    }

    public int getReadTimeout() {
        return mReadTimeout;
    }
}
