/*
 * Parses a contact-modification push message into a ContactCloud for one friend entry and records
 * its version. Gson's JsonReader walks extraInfo, then details, collecting the friend's mobile,
 * id, update time and alias fields into locals. When the details object closes and a non-empty
 * mobile number was found, the method builds and returns the contact at once. Without a mobile
 * number it keeps scanning and in the end returns null. It also returns null on any parse error.
 */
package com.lenovo.vctl.weaverth.push2;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.model.UpdateVersion;

import java.io.IOException;
import java.io.StringReader;

public class PushModifyContactTask extends IPushTask<ContactCloud> {

    public PushModifyContactTask(String pushMessage) {
        super(pushMessage);
        // doRun stores the friend's update time here, so this has to be set before the task runs.
        version = new UpdateVersion();
    }

    @Override
    protected ContactCloud doRun() {
        Logger2.info("IPushTask", "Receive push message and modify contact information!");
        JsonReader reader = null;
        try {
            reader = new JsonReader(new StringReader(mPushMessage));
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                if (null == name) {
                    continue;
                }
                if ("extraInfo".equals(name) && reader.peek() != JsonToken.NULL) {
                    reader.beginObject();
                    while (reader.hasNext()) {
                        String extraInfoName = reader.nextName();
                        if (null == extraInfoName) {
                            continue;
                        }
                        if ("details".equals(extraInfoName) && reader.peek() != JsonToken.NULL) {
                            reader.beginObject();
                            String phoneNumber = null;
                            // This local shadows the inherited version field, so the UpdateVersion
                            // is reached below as this.version. A missing updateAt or friendId
                            // leaves these locals at 0.
                            long version = 0;
                            long accountId = 0;
                            String remark = null;
                            String remarkPinyin = null;
                            String remarkPinyinAbbr = null;
                            while (reader.hasNext()) {
                                String detailName = reader.nextName();
                                if (null == detailName) {
                                    continue;
                                }
                                if ("friendMobile".equals(detailName)
                                        && reader.peek() != JsonToken.NULL) {
                                    phoneNumber = reader.nextString();
                                } else if ("friendId".equals(detailName)
                                        && reader.peek() != JsonToken.NULL) {
                                    accountId = reader.nextLong();
                                } else if ("updateAt".equals(detailName)
                                        && reader.peek() != JsonToken.NULL) {
                                    version = reader.nextLong();
                                } else if ("alias".equals(detailName)
                                        && reader.peek() != JsonToken.NULL) {
                                    remark = reader.nextString();
                                } else if ("aliasPinyin".equals(detailName)
                                        && reader.peek() != JsonToken.NULL) {
                                    remarkPinyin = reader.nextString();
                                } else if ("aliasPinyinAbbr".equals(detailName)
                                        && reader.peek() != JsonToken.NULL) {
                                    remarkPinyinAbbr = reader.nextString();
                                } else {
                                    reader.skipValue();
                                }
                            }
                            // Consumes the closing brace of details. After the early return below,
                            // the outer objects are never ended; the finally block closes the
                            // reader either way.
                            reader.endObject();

                            // A details object without a usable phone number produces no contact.
                            // A later details key, if there is one, gets its own chance.
                            if (null != phoneNumber && !phoneNumber.isEmpty()) {
                                ContactCloud c = new ContactCloud();
                                c.setPhoneNum(phoneNumber);
                                // The alias pinyin fields are copied only when an alias itself was
                                // present. They can still be null if only alias was sent.
                                if (remark != null) {
                                    c.setAlias(remark);
                                    c.setAliasPinyin(remarkPinyin);
                                    c.setAliasPinyinAbbr(remarkPinyinAbbr);
                                }
                                c.setUpdateAt(version);
                                // A missing friendId gives the account id "0".
                                c.setAccountId(Long.toString(accountId));
                                // For example, an updateAt of 1500 sets both the contact's update
                                // time and the version string "1500".
                                this.version.setContactObjectVersion(String.valueOf(version));
                                return c;
                            }
                        } else {
                            reader.skipValue();
                        }
                    }
                    reader.endObject();
                } else {
                    reader.skipValue();
                }
            }
            // Reached only when no details object held a phone number, so the method goes on to
            // return null.
            reader.endObject();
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
