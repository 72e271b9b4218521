package com.lenovo.vcs.weaverth.contacts.pref;

import android.content.Context;

public interface IUploadContactsService {

	/***
	 * @param ctx
	 * @return 0:contacts not uploaded, 1: uploaded, -1: not logged in, can't be uploaded
	 */
	public Integer isContactsUploaded(Context ctx);
	
	/**
	 * Persists the upload status for the current account and returns true if the value is
	 * unchanged or the store succeeds.
	 */
	public boolean storeUploadStatus(Context ctx, Integer status);
}
