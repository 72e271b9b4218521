package com.lenovo.vcs.weaverth.contacts.importcontacts;

import android.content.Context;
import android.os.Bundle;

import com.lenovo.vcs.weaverth.bi.WeaverRecorder;
import com.lenovo.vcs.weaverth.cloud.IContactService;
import com.lenovo.vcs.weaverth.cloud.impl.contacts.ContactServiceCache;
import com.lenovo.vcs.weaverth.cloud.impl.contacts.ContactServiceImpl;
import com.lenovo.vcs.weaverth.contacts.pref.ContactsPrefService;
import com.lenovo.vcs.weaverth.contacts.pref.IUploadContactsService;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.misc.IMenuViewProvider;
import com.lenovo.vcs.weaverth.misc.PopupMenuService;
import com.lenovo.vcs.weaverth.util.PhoneAccountUtil2;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.model.WeaverUser;
import com.lenovo.vctl.weaverth.phone.cloud.ResultObj;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractCtxOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Reads the phone and SIM address books, drops numbers already in the cloud contact list, asks the
 * server which of the rest are registered users, then either hands them straight to
 * UploadContactsOpPart2 or shows the import popup.
 */
public class UploadContactsOpPart1 extends AbstractCtxOp
{

	/**
	 * Start time of this op in milliseconds; the elapsed time is passed on and recorded so Part2
	 * can report the total duration.
	 */
	private long t;
	private ContactServiceCache cache;
	private IContactService contactService;
	private IUploadContactsService ucs = ContactsPrefService.getContactsUploadService();

	public UploadContactsOpPart1(Context activity)
	{
		super(activity);
		this.cache = new ContactServiceCache(activity);
		contactService = new ContactServiceImpl(activity);
		t = System.currentTimeMillis();
	}

	@Override
	protected void exec() throws Exception
	{
        // Upload states 1 and 2 end the run at once; state 3 takes the direct-upload branch
        // further down; null or any other value leads to the popup.
        IUploadContactsService ucs = ContactsPrefService.getContactsUploadService();
    	Integer uploadState = ucs.isContactsUploaded(getCtx());
    	if(uploadState != null && (uploadState == 1 || uploadState == 2)){
    		return;
    	}
    	Map<String, String> phoneMap = new HashMap<String, String>();
    	Map<String, String> phoneContacts = ReadSimContactsUtil.getPhoneContacts(activity, Integer.MAX_VALUE);
    	if(phoneContacts != null){
    		phoneMap.putAll(phoneContacts);
    	}
    	// SIM entries are merged after phone entries, so a key present in both keeps the SIM
    	// value.
    	Map<String, String> simContacts = ReadSimContactsUtil.getIccSIMContacts(activity, Integer.MAX_VALUE);
    	if(simContacts != null){
    		phoneMap.putAll(simContacts);
    	}
		AccountDetailInfo account = new PhoneAccountUtil2(getCtx()).getAccount();
		ResultObj<List<ContactCloud>> existing = cache.getAllContacts(account.getUserId(), false);
		// Removal is keyed by getAccountId(), so phoneMap keys must be in the same form as cloud
		// account ids to be filtered out.
		for (Iterator iterator = existing.ret.iterator(); iterator.hasNext();)
		{
			ContactCloud cc = (ContactCloud) iterator.next();
			phoneMap.remove(cc.getAccountId());
		}
		// Nothing new to import, so status 1 is stored and the server lookup is skipped.
		if (phoneMap.isEmpty())
		{
			//最好保存一下状态
			ucs.storeUploadStatus(activity.getApplicationContext(), 1);
			return;
		}
        HashMap<String,ContactCloud> contacts = ReadSimContactsUtil.convert2Contacts(phoneMap);

        // Builds a comma-separated list of the numbers with no trailing comma, for example "a,b,c"
        // for three contacts.
        StringBuilder sb = new StringBuilder();
        Collection<ContactCloud> values = contacts.values();
        for (Iterator iterator = (values).iterator(); iterator.hasNext();)
        {
        	ContactCloud c = (ContactCloud) iterator.next();
        	sb.append(c.getPhoneNum());
        	if(iterator.hasNext()){
        		sb.append(',');
        	}
        }
        String token = new PhoneAccountUtil2(activity).getTokenFromDB();
        ResultObj<List<WeaverUser>> weaverUsers = 
        		contactService.isWeaverUserV2(sb.toString(), token);
        HashMap<String,ContactCloud> registeredContacts = new HashMap<String, ContactCloud>();
        // Only contacts whose number the server returns as a registered user are kept; the lookup
        // uses the exact mobile number string the server reports.
        for (Iterator iterator = weaverUsers.ret.iterator(); iterator.hasNext();)
        {
        	WeaverUser weaverUser = (WeaverUser) iterator.next();
        	registeredContacts.put(weaverUser.getMobileNo(),contacts.get(weaverUser.getMobileNo()));
        }
        ArrayList<ContactCloud> toBeAdded = new ArrayList<ContactCloud>();
        toBeAdded.addAll(registeredContacts.values());
        // State 3 means an upload was already started, so Part2 is queued in the background
        // without asking the user again.
        if(uploadState != null && uploadState == 3){
        	Context ctx = YouyueApplication.getYouyueAppContext();
			// Part2 takes the time already spent here so its recorded duration covers both parts.
			UploadContactsOpPart2 op = new UploadContactsOpPart2(ctx,System.currentTimeMillis()-t,toBeAdded){
				@Override
				public IOperation.OperationClass getOpClass() {
					return IOperation.OperationClass.BACKGROUND;
				}
			};
			ViewDealer.getVD().submit(op);
			
        }else{
        	// The popup receives the contacts and elapsed time under the keys "contacts" and "t",
        	// and whatever reads it must use those same keys.
        	Bundle bundle = new Bundle();
        	bundle.putParcelableArrayList("contacts", toBeAdded);
        	bundle.putLong("t", System.currentTimeMillis()-t);
        	PopupMenuService.popup(IMenuViewProvider.MenuType.ImportContacts,bundle);
        }
	}

	@Override
	protected void op() throws Exception
	{

	}

	@Override
	public void OnErrHandling()
	{
		// Records result "2" for failure, with the elapsed time since construction.
		WeaverRecorder.getInstance(getCtx()).recordUploadBook("", "PHONE", "2", String.valueOf(System.currentTimeMillis() - t), true);
	}

	@Override
	public IOperation.OperationClass getOpClass()
	{
		return IOperation.OperationClass.BACKGROUND;
	}
}
