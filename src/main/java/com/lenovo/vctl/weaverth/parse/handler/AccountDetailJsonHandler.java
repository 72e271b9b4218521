/*
 * Parses one account-detail JSON object from the server into a single AccountDetailInfo, reading
 * the string with Gson's streaming JsonReader. getDataList walks the top-level members and copies
 * each recognised non-null value into the model. It stores error_code and error_info in inherited
 * fields and reads the nested devices array into a list of DeviceInfo. Every step of the
 * top-level, devices and per-device loops passes the shared mCount through the inherited isDead
 * and stops once that result is not positive. After the reader is closed, the model becomes the
 * only entry of mResultClouds and the inherited getDataList supplies the return value, unless
 * getLoopStatus reports true, in which case null is returned.
 */
package com.lenovo.vctl.weaverth.parse.handler;

import android.content.Context;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.lenovo.vctl.weaverth.common.log.AppLogger;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.DeviceInfo;
import com.lenovo.vctl.weaverth.model.DeviceType;

import java.io.StringReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AccountDetailJsonHandler extends IJsonHandler<AccountDetailInfo> {
    private static final String TAG = "AccountDetailJsonHandler";
    /**
     * Reset to zero at the start of each parse and threaded through isDead on every loop step, so
     * the top-level loop, the devices loop and each device's loop all update one running value.
     */
    private int mCount;

    public AccountDetailJsonHandler(Context mContext, String mUrl) {
        super(mContext, mUrl);
    }

    /**
     * Returns the parsed decimal int, or defaultValue for null, empty or unparseable text; for
     * example "42" gives 42, while "4a" makes parseInt throw, which is logged and yields the
     * default.
     */
    private int stringToInt(String string, int defaultValue) {
        if (string != null && string.length() > 0) {
            try {
                defaultValue = Integer.parseInt(string);
            } catch (Exception e) {
                Logger.d(TAG, "Exception when convert string to int");
            }
        }

        return defaultValue;
    }

    @Override
    public List<AccountDetailInfo> getDataList(String json) throws IOException {
        // Null or empty input is logged and returns null at once, before mResultClouds or the
        // error fields are reset.
        if (null == json || json.equals("")) {
            AppLogger.e(TAG, "Get Account detail error!");
            return null;
        }

        // Both are reset per call, so the same handler instance can parse again; mResultClouds is
        // replaced by a new list rather than cleared.
        mCount = 0;
        mResultClouds = new ArrayList<AccountDetailInfo>();
        AccountDetailInfo data = new AccountDetailInfo();
        JsonReader reader = null;
        try {
            reader = new JsonReader(new StringReader(json));

            reader.beginObject();

            // hasNext is tested first, so isDead is not called once the object has no more
            // members; otherwise its result is stored back into mCount before the comparison.
            while (reader.hasNext() && (mCount = isDead(mCount)) > 0) {
                String name = reader.nextName();
                if (null == name) {
                    continue;
                }

                // Each branch requires a non-null value. A JSON null under a known name fails its
                // own test, matches no later name and reaches the final skipValue, so the model
                // field keeps its default. Only error_code, error_info and userId are matched
                // ignoring case; every other name must match exactly.
                if (name.equalsIgnoreCase("error_code")
                        && JsonToken.NULL != reader.peek()) {
                    // nextString also accepts a numeric token, so an error_code sent as 1001 is
                    // stored as the string "1001".
                    mErrorCode = reader.nextString();
                    AppLogger.e(TAG, "Error code: " + mErrorCode);
                } else if (name.equalsIgnoreCase("error_info")
                        && JsonToken.NULL != reader.peek()) {
                    mErrorInfo = reader.nextString();
                    AppLogger.e(TAG, "Error info: " + mErrorInfo);
                } else if (name.equalsIgnoreCase("userId")
                        && JsonToken.NULL != reader.peek()) {
                    data.setUserId(reader.nextString());
                } else if ("webChatNo".equals(name)
                        && JsonToken.NULL != reader.peek()) {
                    data.setWebChatNo(reader.nextString());
                } else if ("mobileNo".equals(name)
                        && JsonToken.NULL != reader.peek()) {
                    data.setMobileNo(reader.nextString());
                } else if ("countryCode".equals(name)
                        && JsonToken.NULL != reader.peek()) {
                    data.setCountryCode(reader.nextString());
                } else if ("realName".equals(name)
                        && JsonToken.NULL != reader.peek()) {
                    data.setName((reader.nextString()));

                } else if ("picUrl".equals(name)
                        && JsonToken.NULL != reader.peek()) {
                    data.setPictrueUrl((reader.nextString()));

                } else if ("gender".equals(name)
                        && JsonToken.NULL != reader.peek()) {
                    // nextInt also parses a quoted number such as "1"; text that is not an int
                    // makes it throw, which ends the whole parse through the finally block.
                    data.setGender(reader.nextInt());

                } else if ("areaCode".equals(name)
                        && JsonToken.NULL != reader.peek()) {
                    data.setAreaCode(reader.nextString());
                } else if ("email".equals(name)
                        && JsonToken.NULL != reader.peek()) {
                    data.setEmail(reader.nextString());
                } else if ("country".equals(name)
                        && JsonToken.NULL != reader.peek()) {
                    data.setCountry(reader.nextString());
                } else if ("province".equals(name)
                        && JsonToken.NULL != reader.peek()) {
                    data.setProvince(reader.nextString());
                } else if ("city".equals(name)
                        && JsonToken.NULL != reader.peek()) {
                    data.setCity(reader.nextString());
                } else if ("birthYear".equals(name) && JsonToken.NULL != reader.peek()) {
                    data.setBirthYear(reader.nextString());
                } else if ("birthMonth".equals(name) && JsonToken.NULL != reader.peek()) {
                    data.setBirthMonth(reader.nextString());
                } else if ("birthDay".equals(name) && JsonToken.NULL != reader.peek()) {
                    data.setBirthDay(reader.nextString());
                } else if ("sign".equals(name)
                        && JsonToken.NULL != reader.peek()) {
                    data.setSign(reader.nextString());
                } else if ("updateAt".equals(name)
                        && JsonToken.NULL != reader.peek()) {
                    data.setUpdateAt(reader.nextString());
                } else if ("devices".equals(name)
                        && JsonToken.NULL != reader.peek()) {
                    // devices must be an array of objects; any other shape makes beginArray or
                    // beginObject throw IllegalStateException.
                    reader.beginArray();
                    List<DeviceInfo> list = new ArrayList<DeviceInfo>();
                    while (reader.hasNext() && (mCount = isDead(mCount)) > 0) {
                        /*Begin device*/
                        reader.beginObject();

                        // A new DeviceInfo is made for each array element and added to the list
                        // even if none of its members were recognised, so an element {} yields a
                        // DeviceInfo holding only defaults.
                        DeviceInfo deviceInfo = new DeviceInfo();
                        while (reader.hasNext() && (mCount = isDead(mCount)) > 0) {
                            String deviceName = reader.nextName();
                            if (null == deviceName) {
                                continue;
                            }
                            if (deviceName.equalsIgnoreCase("instanceId")
                                    && JsonToken.NULL != reader.peek()) {
                                deviceInfo.setInstanceId(reader.nextString());
                            } else if (deviceName.equalsIgnoreCase("deviceType")
                                    && JsonToken.NULL != reader.peek()) {
                                // Both deviceType and type write the device type, so when one
                                // element has both, the one that appears later in the object wins.
                                deviceInfo.setDeviceType(reader.nextInt());
                            } else if ("type".equals(deviceName)
                                    && JsonToken.NULL != reader.peek()) {
                                String dev = reader.nextString();
                                // The type text is mapped through DeviceType.getDeviceType; a
                                // result of -1 leaves both the device type and the device string
                                // untouched, so an unmapped type is dropped without notice.
                                int deviceType = DeviceType.getDeviceType(dev);
                                if (deviceType != -1) {
                                    deviceInfo.setDeviceType(deviceType);
                                    deviceInfo.setDevice(dev);
                                }
                            } else if ("capability".equals(deviceName)
                                    && JsonToken.NULL != reader.peek()) {
                                deviceInfo.setCapability(reader.nextString());
                            } else {
                                reader.skipValue();
                            }
                        }
                        reader.endObject();
                        /*End device*/

                        list.add(deviceInfo);
                    }
                    reader.endArray();

                    // The list replaces any earlier one, so a second devices member overwrites the
                    // first; an empty array sets an empty list.
                    data.setDevicesInfo(list);

                } else if ("constellation".equals(name)
                        && JsonToken.NULL != reader.peek()) {
                    data.setConstellation(reader.nextString());
                } else if ("maritalStatus".equals(name)
                        && JsonToken.NULL != reader.peek()) {
                    data.setMaritalStatus(reader.nextString());
                } else if ("job".equals(name)
                        && JsonToken.NULL != reader.peek()) {
                    data.setProfession(reader.nextString());
                } else if ("school".equals(name)
                        && JsonToken.NULL != reader.peek()) {
                    data.setSchool(reader.nextString());
                } else if ("company".equals(name)
                        && JsonToken.NULL != reader.peek()) {
                    data.setCompany(reader.nextString());
                } else if ("accomplishmentDegree".equals(name) && JsonToken.NULL != reader.peek()) {
                    data.setAccomplishmentDegree(reader.nextString());
                } else if ("age".equals(name)
                        && JsonToken.NULL != reader.peek()) {
                    // age is read as text and converted with a default of 0, so "" or a
                    // non-numeric age becomes 0 instead of failing; a bare JSON number also works
                    // because nextString accepts it.
                    data.setAge(stringToInt(reader.nextString(), 0));
                } else if ("isBinded".equals(name)
                        && JsonToken.NULL != reader.peek()) {
                    data.setIsBinded(reader.nextInt());
                } else if ("alias".equals(name)
                        && JsonToken.NULL != reader.peek()) {
                    data.setAlias(reader.nextString());
                } else if ("maskName".equals(name)
                        && JsonToken.NULL != reader.peek()) {
                    data.setMaskName(reader.nextString());
                } else if ("maskSign".equals(name)
                        && JsonToken.NULL != reader.peek()) {
                    data.setMaskSign(reader.nextString());
                } else if ("maskPic".equals(name)
                        && JsonToken.NULL != reader.peek()) {
                    data.setMaskPic(reader.nextString());
                } else {
                    reader.skipValue();
                }
            }
            reader.endObject();
        } finally {
            if (null != reader) {
                // Closing in finally releases the reader even when malformed input makes a read
                // throw; the exception still reaches the caller.
                reader.close();
            }
        }

        // When getLoopStatus reports true, the parsed model is dropped, an error is logged and
        // null is returned; otherwise the single model is added before the inherited getDataList
        // builds the result.
        if (getLoopStatus()) {
            AppLogger.e(TAG, "Dead loop!!!");
        } else {
            mResultClouds.add(data);
            return super.getDataList(json);
        }

        return null;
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
