/*
 * Turns a relation-modify push message in JSON into a ContactCloud, and doRun returns it or null.
 * Sender fields and fromSelf are read from the top-level object. Relation and profile fields are
 * read from extraInfo.details. A missing extraInfo or details object raises JSONException, which
 * is logged and yields null. A message with neither a positive senderId nor a senderMobile also
 * yields null.
 */
package com.lenovo.vcs.weaverth.relation.push;

import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.push2.IPushTask;

import org.json.JSONException;
import org.json.JSONObject;

public class RelationModifyPushTask extends IPushTask {

    private final String tag = "RelationModifyPushTask";

    public RelationModifyPushTask(String message) {
        super(message);
    }

    protected ContactCloud parseContact() {
        ContactCloud contact = null;
        // A null or empty message skips parsing entirely and returns null.
        if (mPushMessage != null && !mPushMessage.equals("")) {

            try {
                JSONObject push = new JSONObject(mPushMessage);
                // -1 marks an absent sender id, which the senderId > 0 test below treats as
                // invalid.
                long senderId = push.optLong("senderId", -1);
                String senderMobile = push.optString("senderMobile", null);
                JSONObject extraInfo = push.getJSONObject("extraInfo");
                // getJSONObject throws JSONException when the key is missing, so the message
                // is rejected below instead of being dereferenced.
                JSONObject details = extraInfo.getJSONObject("details");
                // A missing rtype becomes -2, which is stored as the relation status.
                int rtype = details.optInt("rtype", -2);
                String rname = details.optString("rname", null);
                String rnameOther = details.optString("rnameOther", null);
                String friendMobile = details.optString("friendMobile", null);
                String alias = details.optString("alias", null);
                String aliasPinyin = details.optString("aliasPinyin", null);
                String aliasPinyinAbbr = details
                        .optString("aliasPinyinAbbr", null);
                String sign = details.optString("sign", null);
                String realName = details.optString("realName", null);
                String picUrl = details.optString("picUrl", null);
                // A missing fromSelf becomes -1, which is later stored as the relation direction.
                int fromSelf = push.optInt("fromSelf", -1);
                // Defaults to the decimal sender id, so senderId 42 gives account id "42".
                String accountId = senderId + "";

                // At least one identifier is required. For example, senderId -1 with senderMobile
                // present still builds a contact, keyed by the mobile.
                if (senderId > 0 || senderMobile != null) {

                    // without a valid sender id the sender's mobile serves as account id
                    if (senderId <= 0) {
                        accountId = senderMobile;
                    }
                    contact = new ContactCloud();
                    contact.setAccountId(accountId);
                    contact.setRelationStatus(rtype);
                    // The phone number comes from friendMobile in details, not from the sender's
                    // mobile.
                    contact.setPhoneNum(friendMobile);

                    contact.setAlias(alias);
                    contact.setAliasPinyin(aliasPinyin);
                    contact.setAliasPinyinAbbr(aliasPinyinAbbr);

                    contact.setSign(sign);
                    // realName becomes the contact's user name.
                    contact.setUserName(realName);
                    contact.setPictrueUrl(picUrl);
                    contact.setRelationDir(fromSelf);
                    // rname gives relation type 1 and rnameOther gives type 2, with the chosen
                    // text stored as the description. If neither is non-empty, the type is -2 and
                    // the description is null. For example, rname "" with rnameOther "x" gives
                    // type 2 and description "x".
                    if (rname != null && (!rname.isEmpty())) {
                        contact.setRelationType(1);
                        contact.setRelationDescribe(rname);
                    } else if (rnameOther != null && (!rnameOther.isEmpty())) {
                        contact.setRelationType(2);
                        contact.setRelationDescribe(rnameOther);
                    } else {
                        contact.setRelationType(-2);
                        contact.setRelationDescribe(null);
                    }
                } else {
                    // Reached when the message has neither identifier, and contact stays null.
                    Logger.error(tag, "json parse empty : " + mPushMessage);
                }

            } catch (JSONException e) {
                // No contact is created before every field is read, so a parse error always
                // returns null.
                Logger.error(tag, "RelationDelAgreePushTask exception: " + e);
            }

        } else {
            Logger2.debug(tag, "RelationDelAgreePushTask info error! ");
        }

        return contact;
    }

    @Override
    protected Object doRun() {

        // The parsed contact, or null, is the task result handed to the handler's postHandle.
        return parseContact();
    }
}
