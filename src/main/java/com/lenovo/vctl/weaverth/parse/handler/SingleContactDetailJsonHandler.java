/*
 * Maps one contact-detail JSON object onto a ContactDetailCloud and returns it, via the base
 * getDataList, as a one-element list. Most keys are copied as strings through matching setters. A
 * few values are converted to ints or longs, and several text flags are turned into fixed int
 * codes. Names are case-sensitive except error_code and error_info, which are logged and stored in
 * the inherited fields. The key loop is bounded by the base isDead counter, and a set loop status
 * makes the method return null after parsing.
 */
package com.lenovo.vctl.weaverth.parse.handler;

import android.content.Context;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.model.ContactDetailCloud;
import com.lenovo.vctl.weaverth.model.Gender;

import java.io.StringReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SingleContactDetailJsonHandler extends IJsonHandler<ContactDetailCloud> {

    private static final String TAG = "SingleContactDetailJsonHandler";

    public SingleContactDetailJsonHandler(Context context, String url) {
        super(context, url);
    }

    /**
     * Loop counter for isDead; reset to 0 at the start of every parse so no count carries over
     * between calls.
     */
    private int mCount;

    /**
     * Returns null, after logging, for null or empty input. Reader and number-format exceptions
     * propagate after the finally closes the reader, so a single bad value loses the whole
     * contact.
     */
    @Override
    public List<ContactDetailCloud> getDataList(String data) throws IOException {
        if (data != null && !data.equals("")) {
            this.mCount = 0;
            this.mResultClouds = new ArrayList<ContactDetailCloud>();

            // One contact is built per reply; keys missing from the JSON leave the model's own
            // defaults in place.
            ContactDetailCloud contact = new ContactDetailCloud();

            JsonReader jsonReader = null;
            try {
                jsonReader = new JsonReader(new StringReader(data));

                jsonReader.beginObject();
                // The loop continues only while isDead, given the previous count, returns a
                // positive value, which is stored back for the next check.
                while (jsonReader.hasNext() && (this.mCount = super.isDead(this.mCount)) > 0) {
                    String name = jsonReader.nextName();
                    if (name == null) {
                        continue;
                    }
                    // Every branch also requires a non-null value; a JSON null for any key falls
                    // through to skipValue at the end.
                    if ("error_code".equalsIgnoreCase(name)
                            && jsonReader.peek() != JsonToken.NULL) {
                        this.mErrorCode = jsonReader.nextString();
                        Logger2.error(TAG, "Error code: " + mErrorCode);
                    } else if ("error_info".equalsIgnoreCase(name)
                            && jsonReader.peek() != JsonToken.NULL) {
                        this.mErrorInfo = jsonReader.nextString();
                        Logger2.error(TAG, "Error info: " + mErrorInfo);
                    } else if ("userId".equals(name)
                            && jsonReader.peek() != JsonToken.NULL) {
                        // userId is read with nextString, so a numeric JSON value arrives as its
                        // decimal text.
                        contact.setAccountId(jsonReader.nextString());
                    } else if ("mobileno".equals(name)
                            && jsonReader.peek() != JsonToken.NULL) {
                        contact.setPhoneNum(jsonReader.nextString());
                    } else if ("realName".equals(name)
                            && jsonReader.peek() != JsonToken.NULL) {
                      contact.setUserName(jsonReader.nextString());
                    } else if ("pinyin".equals(name)
                            && jsonReader.peek() != JsonToken.NULL) {
                        contact.setUserNamePinyin(jsonReader.nextString());
                    }
                    else if ("aliasName".equals(name)
                            && jsonReader.peek() != JsonToken.NULL) {
                        contact.setAlias(jsonReader.nextString());
                    }
                    else if ("aliasPinyin".equals(name)
                            && jsonReader.peek() != JsonToken.NULL) {
                        contact.setAliasPinyin(jsonReader.nextString());
                    }
                    else if ("picUrl".equals(name)
                            && jsonReader.peek() != JsonToken.NULL) {
                        contact.setPictrueUrl(jsonReader.nextString());
                    } else if ("gender".equals(name)
                            && jsonReader.peek() != JsonToken.NULL) {
                        int gender = Gender.stringToInt(jsonReader.nextString());
                        contact.setGender(gender);
                    } else if ("areaCode".equals(name)
                            && jsonReader.peek() != JsonToken.NULL) {
                        contact.setAreaCode(jsonReader.nextString());
                    } else if ("email".equals(name)
                            && jsonReader.peek() != JsonToken.NULL) {
                        contact.setEmail(jsonReader.nextString());
                    } else if ("country".equals(name)
                            && jsonReader.peek() != JsonToken.NULL) {
                        contact.setCountry(jsonReader.nextString());
                    } else if ("province".equals(name)
                            && jsonReader.peek() != JsonToken.NULL) {
                        contact.setProvince(jsonReader.nextString());
                    } else if ("city".equals(name)
                            && jsonReader.peek() != JsonToken.NULL) {
                        contact.setCity(jsonReader.nextString());
                    } else if ("birthYear".equals(name)
                            && jsonReader.peek() != JsonToken.NULL) {
                        contact.setBirthYear(jsonReader.nextString());
                    } else if ("birthMonth".equals(name)
                            && jsonReader.peek() != JsonToken.NULL) {
                        contact.setBirthMonth(jsonReader.nextString());
                    } else if ("birthDay".equals(name)
                            && jsonReader.peek() != JsonToken.NULL) {
                        contact.setBirthDay(jsonReader.nextString());
                    } else if ("relation".equals(name)
                            && jsonReader.peek() != JsonToken.NULL) {
                        contact.setRelation(jsonReader.nextString());
                    } else if ("commonRelation".equals(name)
                            && jsonReader.peek() != JsonToken.NULL) {
                        // Integer.parseInt throws NumberFormatException on a non-integer value,
                        // which escapes the method and drops the whole contact. The age and
                        // updateAt branches below catch their parse errors instead.
                        contact.setIsCommonRelation(Integer.parseInt(jsonReader.nextString()));
                    } else if ("settingForStranger".equals(name)
                            && jsonReader.peek() != JsonToken.NULL) {
                        String strangerShield = jsonReader.nextString();
                        // Only the exact lowercase text "true" sets 1; "TRUE", "false" or any
                        // other text sets 0.
                        if ("true".equals(strangerShield)) {
                            contact.setStrangerShield(1);
                        } else {
                            contact.setStrangerShield(0);
                        }
                        Logger2.debug(TAG, "settingForStranger:" + strangerShield);
                    } else if ("phoneValid".equals(name)
                            && jsonReader.peek() != JsonToken.NULL) {
                        String phoneValid = jsonReader.nextString();
                        // The default here is reversed: only the exact text "invalid" sets 0, and
                        // anything else, including an empty string, sets 1.
                        if ("invalid".equals(phoneValid)) {
                            contact.setPhoneNumValid(0);
                        } else {
                            contact.setPhoneNumValid(1);
                        }
                        Logger2.debug(TAG, "phoneValid:" + phoneValid);
                    }
                    else if ("sign".equals(name)
                            && jsonReader.peek() != JsonToken.NULL) {
                      contact.setSign(jsonReader.nextString());
                    }
                    else if ("constellation".equals(name)
                            && jsonReader.peek() != JsonToken.NULL) {
                        contact.setConstellation(jsonReader.nextString());
                    }
                    else if ("maritalStatus".equals(name)
                            && jsonReader.peek() != JsonToken.NULL) {
                        contact.setMaritalStatus(jsonReader.nextString());
                    }
                    else if ("job".equals(name)
                            && jsonReader.peek() != JsonToken.NULL) {
                        contact.setProfession(jsonReader.nextString());
                    }
                    else if ("school".equals(name)
                            && jsonReader.peek() != JsonToken.NULL) {
                        contact.setSchool(jsonReader.nextString());
                    }
                    else if ("company".equals(name)
                            && jsonReader.peek() != JsonToken.NULL) {
                        contact.setCompany(jsonReader.nextString());
                    }else if ("age".equals(name)
                            && jsonReader.peek() != JsonToken.NULL){
                        String ageStr = jsonReader.nextString();
                        // 2 is the fallback kept when the text does not parse, so "abc" sets age 2
                        // while "25" sets 25. An empty string skips setAge entirely, so the model
                        // keeps its own default.
                        int age = 2;
                        if (ageStr !=null && !ageStr.isEmpty()) {
                            try {
                                age = Integer.parseInt(ageStr);
                            } catch (Exception e) {
                                Logger2.verbose(TAG, "error pasing age", e);
                            }
                            contact.setAge(age);
                        }
                    }else if ("updateAt".equals(name)
                            && jsonReader.peek() != JsonToken.NULL){
                        // -1 marks a failed parse, and only values of 0 or more reach the model.
                        // So "x" and "-5" both leave updateAt unset, while "1700" sets it.
                        long updateAt = -1;
                        try{
                            updateAt = Long.parseLong(jsonReader.nextString());
                        }catch(Exception e){
                            Logger2.debug(TAG, "error when parsing updateAt", e);
                        }
                        if (updateAt >= 0) {
                            contact.setUpdateAt(updateAt);
                        }
                    }else if ("inMyBlackList".equals(name)
                            && jsonReader.peek() != JsonToken.NULL){
                        String blackOther = jsonReader.nextString();
                        // Only the exact text "true" stores 3; any other text stores 4.
                        if ("true".equals(blackOther)) {
                            contact.setBlackOther(3);
                        } else {
                            contact.setBlackOther(4);
                        }
                    }else if ("inHisBlackList".equals(name)
                            && jsonReader.peek() != JsonToken.NULL){
                        String blackMe = jsonReader.nextString();
                        // Only the exact text "true" stores 5; any other text stores 6.
                        if ("true".equals(blackMe)) {
                            contact.setBlackMe(5);
                        } else {
                            contact.setBlackMe(6);
                        }
                    }
                    else {
                        // Unknown keys, and any known key whose value is JSON null, end up here.
                        // skipValue consumes the whole value, nested objects included, so the
                        // reader stays on the next name.
                        jsonReader.skipValue();
                    }
                }
                jsonReader.endObject();
            } finally {
                if (jsonReader != null) {
                    jsonReader.close();
                }
            }
            // Added before the loop check, yet a set loop status still returns null instead of the
            // list.
            this.mResultClouds.add(contact);

            if (super.getLoopStatus()) {
                Logger2.error(TAG, "Dead loop!!!");
                return null;
            } else {
                return super.getDataList(data);
            }
        }else{
            Logger2.error(TAG, "Get splash screen data error!");
            return null;
        }
    }

    /**
     * getParams and getUrl just expose fields held by the base class.
     */
    @Override
    public Map<String, Object> getParams() {
        return super.mParams;
    }

    @Override
    public String getUrl() {
        return this.mUrl;
    }
}
