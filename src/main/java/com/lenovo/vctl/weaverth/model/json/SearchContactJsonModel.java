package com.lenovo.vctl.weaverth.model.json;

import com.lenovo.vctl.weaverth.model.ContactCloud;

/**
 * Answer of the contact search: the user found and the relation to him (1 friend, 0 none).
 */
public class SearchContactJsonModel extends AbstractJsonModel {
    private String userId;
    private String mobileNo;
    private String realName;
    private String sign;
    private int age;
    private int relation;

    public int getRelation() {
        return relation;
    }

    /**
     * Null when the answer names neither a userId nor a mobileNo. relation is not copied onto the
     * contact; read it with getRelation.
     */
    public ContactCloud convertContact() {
        if (userId == null && mobileNo == null) {
            return null;
        }
        ContactCloud contact = new ContactCloud();
        contact.setAccountId(userId);
        contact.setPhoneNum(mobileNo);
        contact.setUserName(realName);
        contact.setSign(sign);
        contact.setAge(age);
        return contact;
    }
}
