/*
 * Converts contact and account model objects into their detail or cache forms. typeCast copies a
 * fixed list of fields from a ContactCloud into a new ContactDetailCloud, and castNewFriendDetail
 * keeps only the phone number and picture URL. castAccount2AccountDetail either returns the given
 * account as is or rebuilds it through a Gson JSON round trip.
 */
package com.lenovo.vctl.weaverth.phone.util;

import com.google.gson.Gson;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.model.ContactDetailCloud;
import com.lenovo.vctl.weaverth.model.NewFriendCacheEntity;

public class ContactCasetDetail {

    /**
     * Fields not set here keep the defaults of a new ContactDetailCloud, and a null contact throws
     * a NullPointerException at the first getter.
     */
    public static ContactDetailCloud typeCast(ContactCloud contact) {

        ContactDetailCloud detail = new ContactDetailCloud();
        detail.setAccountId(contact.getAccountId());
        detail.setAlias(contact.getAlias());
        detail.setAliasPinyin(contact.getAliasPinyin());
        detail.setCreateTime(contact.getCreateTime());
        detail.setGender(contact.getGender());
        detail.setInviteTimes(contact.getInviteTimes());
        detail.setIsBlocked(contact.getIsBlocked());
        detail.setMissedCall(contact.getMissedCall());
        detail.setState(contact.getState());
        detail.setPhoneNum(contact.getPhoneNum());
        detail.setPictrueUrl(contact.getPictrueUrl());
        detail.setUnreadMsg(contact.getUnreadMsg());
        detail.setUserName(contact.getUserName());
        detail.setUserNamePinyin(contact.getUserNamePinyin());
        detail.setIsCommonRelation(contact.getIsCommonRelation());
        detail.setNamePinyinAbbr(contact.getNamePinyinAbbr());
        detail.setAliasPinyinAbbr(contact.getAliasPinyinAbbr());
        detail.setUpdateAt(contact.getUpdateAt());
        detail.setSign(contact.getSign());
        return detail;
    }
    
    /**如果运行时类型是AccountDetailInfo 进行直接强转，否则使用Gson作为临时中转方案
     * @param account 要转换为AccountDetailInfo的AccountInfo
     * @return AccountDetailInfo 类型
     */
    public static AccountDetailInfo castAccount2AccountDetail(AccountInfo account) {
        AccountDetailInfo info = null;
        if (null == account) return null;
        if (account instanceof AccountDetailInfo) {
            // The same object is returned, not a copy, so a change made through either reference
            // shows in both.
            info = (AccountDetailInfo) account;
        } else {
            try {
                // Only fields whose JSON names match carry over to AccountDetailInfo, and the rest
                // keep their defaults.
                Gson gson = new Gson();
                String json = gson.toJson(account);
                info = gson.fromJson(json, AccountDetailInfo.class);
            } catch (Exception e) {
                // On failure the stack trace is printed and null is returned.
                e.printStackTrace();
            }
        }
        return info;
    }

    public static NewFriendCacheEntity castNewFriendDetail(ContactCloud contact) {

        NewFriendCacheEntity entity = new NewFriendCacheEntity();
        // The contact's phone number becomes the entity's mobile number; no other contact fields
        // are kept.
        entity.setMobileNum(contact.getPhoneNum());
        entity.setPictrueUrl(contact.getPictrueUrl());
        return entity;
    }
}
