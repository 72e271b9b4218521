/*
 * Runs each intent in turn on IntentService's worker thread, uploading all phone-book contacts for
 * the cached account and reporting the outcome through the Messenger in the "msg" extra. If
 * ImportCtsPrefs says the account has already been imported, it replies success at once. Otherwise
 * it marks the account as uploading in the account cache, reads the contacts, sends them in one
 * batch, records the result in both the prefs and the account, and replies. The uploading flag in
 * the cache lets a recreated ImportContactsActivity restore its spinner.
 */
package com.lenovo.vcs.weaverth.contacts.importcontacts;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.lenovo.vcs.weaverth.cache.service.AccountCacheService;
import com.lenovo.vcs.weaverth.cache.service.CacheCoreManager;
import com.lenovo.vcs.weaverth.cloud.IContactService;
import com.lenovo.vcs.weaverth.cloud.impl.contacts.ContactServiceImpl;
import com.lenovo.vcs.weaverth.contacts.phonebook.PhonebookReader;
import com.lenovo.vcs.weaverth.util.AccountTokenHelper;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.ContactCloud;

import java.util.List;

public class UploadAllContactsService extends IntentService {
	private IContactService contactService;
	private AccountCacheService accountCache = null;
	public UploadAllContactsService() {
		super("UploadContactsService");
	}
	
	public UploadAllContactsService(String name) {
		super(name);
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		contactService = new ContactServiceImpl(getApplicationContext());
		accountCache = (AccountCacheService) CacheCoreManager.getInstance(getApplicationContext()).getCacheService(
				CacheCoreManager.TYPE.ACCOUNT);
	}

	@Override
	protected void onHandleIntent(Intent intent) {

		if (intent != null) {
			Messenger messenger = null;
			
			Bundle bundle = intent.getExtras();
			Message responseMessage = Message.obtain();
			// Uses the first entry returned by the account cache query.
			AccountDetailInfo account = (AccountDetailInfo) accountCache.query(0).get(0);
			
			if (bundle != null) {
				messenger = (Messenger) bundle.get("msg");
			}
			
			// All work, including the upload itself, happens only when a Messenger is present to
			// receive the answer.
			if (messenger != null) {
				if(!ImportCtsPrefs.isNeedImport(this, account.getUserId())){
					try {
						// 0: success
						responseMessage.what = ImportCtsConstants.UPLOADED_SUCCESS;
						messenger.send(responseMessage);
					} catch (RemoteException e) {
						Log.e("UploadContactsService", "upload contacts failed");
						e.printStackTrace();
					} finally {
						accountCache.update(account);
					}
					
					return;
				}
				
				String act = intent.getAction();
				// Only this action triggers the upload; any other action gets no reply.
				if ("com.lenovo.vcs.importcontacts.upload".equals(act)) {
					// 2: upload in progress
					account.setIsNeedUploadContacts(ImportCtsConstants.UPLOADING); 
					accountCache.update(account);

					List<ContactCloud> contactClouds = PhonebookReader.loadAllContacts(this);
					// A null or empty phone book counts as success with a count of 0 and is marked
					// imported, so it is not retried.
					if(contactClouds != null && contactClouds.size() > 0){
						AccountTokenHelper helper = new AccountTokenHelper(getApplicationContext());
						String token = helper.getCurrentToken();

						try {
							List<ContactCloud> clouds = contactService.addBatchContacts(token,contactClouds);
							int count = 0;
							if(clouds != null){
								count = clouds.size();
							}
							
							responseMessage.what = ImportCtsConstants.UPLOADED_SUCCESS;
							responseMessage.obj = count;
							
							// The imported flag is saved only here and in the empty case; after a
							// failure the prefs stay unset, so the next start retries the whole
							// upload.
							ImportCtsPrefs.saveImported(this, account.getUserId());
							account.setIsNeedUploadContacts(ImportCtsConstants.UPLOADED_SUCCESS);
						} catch (Exception e) {
							// 3: upload failed
							responseMessage.what = ImportCtsConstants.UPLOADED_FAILED;
							account.setIsNeedUploadContacts(ImportCtsConstants.UPLOADED_FAILED);
							e.printStackTrace();
						}
					}else{
						responseMessage.what = ImportCtsConstants.UPLOADED_SUCCESS;
						responseMessage.obj = 0;
						
						ImportCtsPrefs.saveImported(this, account.getUserId());
						account.setIsNeedUploadContacts(ImportCtsConstants.UPLOADED_SUCCESS);
					}
					
					try {							
						messenger.send(responseMessage);
					} catch (RemoteException e) {
						Log.e("UploadContactsService", "upload contacts failed");
						e.printStackTrace();
					} finally {
						// Writes the final success or failure state over UPLOADING, whether or not
						// the reply reached the activity.
						accountCache.update(account);
					}
				}
			}
		}
	}

}
