/*
 * Contact cache record: the inherited ContactCloud fields plus a public mobile number.
 */
package com.lenovo.vctl.weaverth.phone.cache.model;

import com.lenovo.vctl.weaverth.model.ContactCloud;

public class ContactCacheEntity extends ContactCloud {
    //手机号
    public String mobileNo;
}
