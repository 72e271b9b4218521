/*
 * Refreshes one contact's profile from the server with two calls, one for the contact detail and
 * one for the reverse relation, then merges them into a single relation record. exec fetches both
 * under a class-wide lock. It turns each answer into a 0/1/2 flag, caches the detail and writes
 * the merged relation through updateRelationToDB. op then passes the stored detail and the same
 * merged relation to the ProfileActivity. The result fields that exec sets are what op reads, so
 * op relies on exec having run first on the same instance.
 */
package com.lenovo.vcs.weaverth.profile.profilepage.op;

import android.content.Context;

import com.lenovo.vcs.weaverth.cache.service.CacheShell;
import com.lenovo.vcs.weaverth.cache.service.ContactDetailCacheService;
import com.lenovo.vcs.weaverth.cloud.IContactStrangerService;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.cloud.impl.ContactStrangerServiceImpl;
import com.lenovo.vcs.weaverth.cloud.impl.contacts.ContactServiceCache;
import com.lenovo.vcs.weaverth.profile.profilepage.ProfileActivity;
import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.model.ContactDetailCloud;
import com.lenovo.vctl.weaverth.phone.result.Result;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractCtxOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;

public class RefreshContactDetailOp extends AbstractCtxOp<Context>{
    
    private static final String TAG = "RefreshContactDetailOp";
    
    private IContactStrangerService contactStrangerServ;
    private ProfileActivity mActivity;
    
    private String mContactId;
    private ContactDetailCacheService mContactDetailService;
    
    private Result<ContactDetailCloud> contactDetailResult;
	private Result<ContactDetailCloud> contactReverseResult;

	private ContactServiceCache mContactServiceCache;

    public RefreshContactDetailOp(ProfileActivity act, String contactId){
        super(act);
        mActivity = act;
        contactStrangerServ = new ContactStrangerServiceImpl(act);
        mContactServiceCache = new ContactServiceCache(act);
        mContactId = contactId;
        CacheShell cacheShell = new CacheShell(act);
        mContactDetailService = cacheShell.getContactDetailCache();
    }
    
    @Override
    protected void exec() throws Exception {
        // With no current account the token stays null and both server calls still go out with it;
        // anything they throw is caught and logged inside the helpers.
        AccountDetailInfo accountInfo = new AccountServiceImpl(activity).getCurrentAccount();
        String token = null;
        if (accountInfo != null) {
            token = accountInfo.getToken();
        }
        
        // The lock is on the class, so refreshes from separate instances run this fetch-and-store
        // sequence one at a time; both fetches must come before updateRelationToDB, which reads
        // the flags they set.
        synchronized(RefreshContactDetailOp.class){
        	getContactDetail(token, mContactId);
        	getContactReverse(token, mContactId);
        	
        	updateRelationToDB();
        	printRelation();
        }
    }
    
    /**
     * The flags use 0 for no answer, 1 for friend and 2 for not friend; contactRelationType stays
     * -1 until updateRelationToDB can decide it.
     */
    private int isMeInOtherFriendList = 0;
    private int isOtherInMyFriendList = 0;
    private int contactRelationType = -1;

	private ContactDetailCloud getContactDetail(String accessToken, String othersAccountId) {
    	try {
            contactDetailResult = contactStrangerServ.getContactDetail(accessToken, mContactId);
            if (contactDetailResult != null && contactDetailResult.value != null) {
            	// A friend relation also refreshes the contact list cache, keyed by the detail's
            	// updateAt value as a string; any relation other than friend or stranger leaves
            	// the flag at 0.
            	if ("friend".equals(contactDetailResult.value.getRelation())) {
            		isOtherInMyFriendList = 1;
            		
            		ContactCloud contact = contactDetailResult.value;
               		mContactServiceCache.modifyContact(String.valueOf(contactDetailResult.value.getUpdateAt()), contact);
            	} else if ("stranger".equals(contactDetailResult.value.getRelation())) {
            		isOtherInMyFriendList = 2;
            	}
               
                // The detail is stored whatever the relation is, and it is inserted when update
                // reports false.
                boolean updateResult = mContactDetailService.update(contactDetailResult.value);
                if (!updateResult) {
                    mContactDetailService.insert(contactDetailResult.value);
                }
            }
        } catch (Exception e) {
            // On failure the flag keeps its previous value and contactDetailResult stays as it
            // was, so op and getFinallyRelation both null-check it.
            Log.w(TAG, "get contact detail from server fail.", e);
        }
    	return contactDetailResult == null ? null : contactDetailResult.value;
	}
    
    private ContactDetailCloud getContactReverse(String accessToken, String othersAccountId) {
    	try {
            contactReverseResult = contactStrangerServ.getReverseContactRelation(accessToken, mContactId);
            // A result that carries error text is ignored even when it has a value, which leaves
            // isMeInOtherFriendList at 0.
            if (contactReverseResult != null && contactReverseResult.value != null && contactReverseResult.text == null) {
           		isMeInOtherFriendList = ContactDetailCloud.isMeInOthersFriendList(contactReverseResult.value) ? 1 : 2;
            }
        } catch (Exception e) {
            Log.w(TAG, "get contact reverse from server fail.", e);
        }
    	return contactReverseResult == null ? null : contactReverseResult.value;
	}
    
	private void updateRelationToDB() {
    	// A 2 on either side wins, so me=1 with other=2 gives 2. When both sides are known, only 1
    	// and 1 gives 1. When my side is unknown, the other side's value is copied. Me=1 with the
    	// other side unknown, or both sides unknown, leaves -1.
    	if (isMeInOtherFriendList == 2 || isOtherInMyFriendList == 2) {
    		contactRelationType = 2;
    	}
        else if (isMeInOtherFriendList == 1 && isOtherInMyFriendList == 1) {
        	contactRelationType = 1;
        }
        else if (isMeInOtherFriendList == 0) {
        	if (isOtherInMyFriendList == 1) {
        		contactRelationType = 1;
        	}
        	else if (isOtherInMyFriendList == 2) {
        		contactRelationType = 2;
        	}
        }
        else if (isOtherInMyFriendList == 0) {
        	if (isMeInOtherFriendList == 2) {
        		contactRelationType = 2;
        	}
        }
        
        // Nothing is written when getFinallyRelation returns null; otherwise the merged record
        // goes through update only.
        ContactDetailCloud finallyRelationCloud = getFinallyRelation();
        if (finallyRelationCloud != null) {
        	mContactDetailService.update(finallyRelationCloud);
        }
	}
	
	
	/**
	 * Builds a partial ContactDetailCloud that holds the account id plus only the known fields:
	 * the merged relation type, and the two black flags from the detail, each copied only when it
	 * is not -1.
	 */
	private ContactDetailCloud getFinallyRelation() {
		ContactDetailCloud finallyRelationCloud = new ContactDetailCloud();
		finallyRelationCloud.setAccountId(mContactId);
		if (contactRelationType != -1) {
			finallyRelationCloud.setContactListRelation(contactRelationType);
		}
        if (contactDetailResult != null && contactDetailResult.value != null) {
        	if (contactDetailResult.value.getBlackOther() != -1) {
        		finallyRelationCloud.setBlackOther(contactDetailResult.value.getBlackOther());
        	}
        	if (contactDetailResult.value.getBlackMe() != -1) {
        		finallyRelationCloud.setBlackMe(contactDetailResult.value.getBlackMe());
        	}
        }
        // If all three getters still report -1, nothing was learned and null is returned, so
        // callers skip both the cache write and the UI update.
        if (finallyRelationCloud.getContactListRelation() == -1 &&
        		finallyRelationCloud.getBlackOther() == -1 &&
        		finallyRelationCloud.getBlackMe() == -1) {
        	finallyRelationCloud = null;
        }
        return finallyRelationCloud;
	}
	
	
    
	private void printRelation() {
        if (contactDetailResult != null && contactDetailResult.value != null) {
            Log.i(TAG, "relation, IAddOther:" + contactDetailResult.value.getRelation());
        }
        else {
            Log.i(TAG, "relation, IAddOther: null");
        }
        if (contactReverseResult != null && contactReverseResult.value != null) {
            Log.i(TAG, "relation, otherAddMe:" + contactReverseResult.value.getRelation());
        }
        else {
        	Log.i(TAG, "relation, otherAddMe: null");
        }
    }
	
	
    @Override
    protected void op() throws Exception {
        if (contactDetailResult != null && contactDetailResult.value != null) {
            Log.i(TAG, "get detail from server success");
            mActivity.updateContactDetail(contactDetailResult.value);
        }
        // Recomputed from the same fields that updateRelationToDB used, so the screen gets the
        // same relation that was written to the cache.
        ContactDetailCloud finallyRelationCloud = getFinallyRelation();
        if (finallyRelationCloud != null) {
            mActivity.updateRelation(finallyRelationCloud);
        }
    }
    
    @Override
    public int isSame(IOperation op) {
        // Another refresh for the same contact id reports 0; anything else, including a different
        // op type, reports -1.
        int ret = -1;
        if (op instanceof RefreshContactDetailOp) {
            RefreshContactDetailOp tmp = (RefreshContactDetailOp) op;
            if (this.mContactId.equals(tmp.mContactId)) {
                ret = 0;
            }
        }
        
        return ret;
    }

    @Override
    public boolean toastOnNetworkFailure() {
        return false;
    }

	@Override
	public boolean handleNetworkFailure() {
		return true;
	}
	@Override
	public OperationClass getOpClass() {
		return OperationClass.USER;
	}
}
