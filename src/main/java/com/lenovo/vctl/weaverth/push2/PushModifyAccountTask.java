/*
 * Parses an account-modification push message into a ContactCloud and records the account's new
 * version. Gson's JsonReader walks the JSON down the path extraInfo, then details, then user. Only
 * keys inside user are read; they fill the account id, update time, picture URL, name, pinyin,
 * signature and gender, and every key elsewhere is skipped. The updateAt value is also written
 * into the UpdateVersion created by the constructor as the contact object version. A parse error
 * is logged and gives null.
 */
package com.lenovo.vctl.weaverth.push2;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.model.UpdateVersion;

import java.io.IOException;
import java.io.StringReader;

public class PushModifyAccountTask extends IPushTask<ContactCloud> {

    public PushModifyAccountTask(String pushMessage) {
        super(pushMessage);
        // Has to exist before doRun runs, because parsing writes the new version into it.
        version = new UpdateVersion();
    }

    @Override
    protected ContactCloud doRun() {
        Logger2.info("IPushTask", "Receive push message and modify account information!");
        // Built up front, so a message that lacks the extraInfo/details/user path still returns an
        // empty ContactCloud rather than null.
        ContactCloud result = new ContactCloud();
        JsonReader reader = null;
        try {
            reader = new JsonReader(new StringReader(mPushMessage));
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                if (null == name)
                    continue;
                // Every nested level follows the same pattern. The object is entered only when the
                // key matches and its value is not JSON null. Otherwise skipValue consumes the
                // whole value, a null included, so the reader stays positioned on the next key.
                if ("extraInfo".equals(name) && reader.peek() != JsonToken.NULL) {
                    reader.beginObject();
                    while (reader.hasNext()) {
                        String nameExt = reader.nextName();
                        if (null == nameExt)
                            continue;
                        if ("details".equals(nameExt) && reader.peek() != JsonToken.NULL) {
                            reader.beginObject();
                            while (reader.hasNext()) {
                                String nameDetail = reader.nextName();
                                if (null == nameDetail)
                                    continue;
                                if ("user".equals(nameDetail) && reader.peek() != JsonToken.NULL) {
                                    reader.beginObject();
                                    while (reader.hasNext()) {
                                        String nameU = reader.nextName();
                                        if (null == nameU)
                                            continue;
                                        if ("userId".equals(nameU) && reader.peek() != JsonToken.NULL) {
                                            result.setAccountId(reader.nextString());
                                        } else if ("updateAt".equals(nameU) && reader.peek() != JsonToken.NULL) {
                                            // The timestamp is kept on the result and, as a
                                            // decimal string, in the version object. For example,
                                            // an updateAt of 1400000000000 becomes the version
                                            // "1400000000000".
                                            long cura = reader.nextLong();
                                            Logger2.debug("IPushTask", (new StringBuilder()).append("Account new version:").append(cura).toString());
                                            result.setUpdateAt(cura);
                                            version.setContactObjectVersion(String.valueOf(cura));
                                        } else if ("picUrl".equals(nameU) && reader.peek() != JsonToken.NULL) {
                                            result.setPictrueUrl(reader.nextString());
                                        } else if ("realName".equals(nameU) && reader.peek() != JsonToken.NULL) {
                                            result.setUserName(reader.nextString());
                                        } else if ("pinyin".equals(nameU) && reader.peek() != JsonToken.NULL) {
                                            result.setUserNamePinyin(reader.nextString());
                                        } else if ("sign".equals(nameU) && reader.peek() != JsonToken.NULL) {
                                            result.setSign(reader.nextString());
                                        } else if ("gender".equals(nameU) && reader.peek() != JsonToken.NULL) {
                                            // Gender arrives as a string. An empty string leaves
                                            // gender unset. A non-numeric string makes
                                            // Integer.parseInt throw, which aborts the whole parse
                                            // and returns null.
                                            String gender = reader.nextString();
                                            if (null != gender && !gender.equals(""))
                                                result.setGender(Integer.parseInt(gender));
                                        } else {
                                            reader.skipValue();
                                        }
                                    }
                                    reader.endObject();
                                } else {
                                    reader.skipValue();
                                }
                            }
                            reader.endObject();
                        } else {
                            reader.skipValue();
                        }
                    }
                    reader.endObject();
                } else {
                    reader.skipValue();
                }
            }
            reader.endObject();
            return result;
        } catch (Exception e) {
            Logger2.debug("IPushTask", "Push of delete contact parse fail! ", e);
            e.printStackTrace();
        } finally {
            if (null != reader) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
}
