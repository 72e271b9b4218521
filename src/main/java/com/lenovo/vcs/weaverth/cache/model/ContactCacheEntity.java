/*
 * Adds a mobile number field to the cloud contact model for cached contact records.
 */
package com.lenovo.vcs.weaverth.cache.model;

import com.lenovo.vctl.weaverth.model.ContactCloud;

public class ContactCacheEntity extends ContactCloud {
	
	/**存在表联系人信息中*/
	public String mobileNo;

}
