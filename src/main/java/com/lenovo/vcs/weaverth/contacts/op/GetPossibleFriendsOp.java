package com.lenovo.vcs.weaverth.contacts.op;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.lenovo.vcs.weaverth.cache.service.CacheShell;
import com.lenovo.vcs.weaverth.cache.service.NewContactCacheService;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.cloud.impl.contacts.ContactServiceImpl;
import com.lenovo.vcs.weaverth.contacts.contactlist.ContactsViewGenerator;
import com.lenovo.vcs.weaverth.feed.ITaskListener;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.util.PhoneAccountUtil2;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.model.NewFriendCacheEntity;
import com.lenovo.vctl.weaverth.parse.task.CheckIsUserAndDeletedTask;
import com.lenovo.vctl.weaverth.parse.task.GetPossibleFriendTask;
import com.lenovo.vctl.weaverth.phone.cloud.ResultObj;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractCtxOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Loads "possible friends": in auto mode it first auto-adds address-book numbers that belong to
 * registered users, then fetches suggestions from the server, stores the ones not cached yet and
 * broadcasts the count.
 */
public class GetPossibleFriendsOp extends AbstractCtxOp<Context> {

    public static final String TAG = "GetPossibleFriendsOp";

    private static final String[] PHONES_PROJECTION = new String[] {
            Phone.DISPLAY_NAME, Phone.NUMBER
    };

    private static final int PHONES_DISPLAY_NAME_INDEX = 0;
    private static final int PHONES_NUMBER_INDEX = 1;

    public static final int TYPE_GET_AUTO = 0;

    public static final int TYPE_GET_MANUAL = 1;

    /**
     * Maps a normalized phone number to its display name, or to the number itself when there is no
     * distinct name.
     */
    private Map<String, String> mNewFriendMap = new HashMap<String, String>();

    private NewContactCacheService mNewContactService;

    private int mFromType;

    private ITaskListener mListener;

    private List<NewFriendCacheEntity> mPossibleFriends;

    private String mAccountMobileNo;
    
    private ContactServiceImpl mContactService = null;
    
    private List<String>   mMobileNumbers = null;
    /**
     * Phone numbers already in the cloud contact list; they are excluded when the address book is
     * scanned.
     */
    private Set<String> set = new HashSet<String>();

    private int mPossibleFriendCount;
    
    private List<ContactCloud> mAutoAddFriend ;
    

    public GetPossibleFriendsOp(Context activity, int fromType, ITaskListener listener) {
        super(activity);
        mNewContactService = new CacheShell(activity.getApplicationContext()).getNewContactCache();

        mFromType = fromType;
        mListener = listener;
        mContactService = new ContactServiceImpl(activity);
        mMobileNumbers = new ArrayList<String>();        
    }

    @Override
    protected void exec() throws Exception {

        AccountDetailInfo account = new PhoneAccountUtil2(YouyueApplication.getYouyueAppContext()).getAccount();
        // Without a local account there is nothing to query, so the op ends quietly.
        if (null == account) {
            return;
        }

        AccountServiceImpl accountService = new AccountServiceImpl(YouyueApplication.getYouyueAppContext());
        AccountDetailInfo accountInfo = accountService.getCurrentAccount();
        mAccountMobileNo = accountInfo.getMobileNo();
        String userId = accountInfo.getUserId();
        if (mFromType == TYPE_GET_MANUAL) {
            NewContactCacheService mNewContactService = new CacheShell(
                    YouyueApplication.getYouyueAppContext()).getNewContactCache();
            List<NewFriendCacheEntity> list = mNewContactService.query(
                    3, userId);
            // In manual mode cached suggestions (query type 3) are returned right away with code 6
            // and the network is skipped.
            if (null != list && !list.isEmpty()) {
                // possible_friend在本地存在
                mListener.OnTaskFinished(6, 0, list);
                return;
            }
        }

        SharedPreferences preferences = activity.getSharedPreferences("shownewfriends",
                Context.MODE_MULTI_PROCESS);
        String token = accountInfo.getToken();
        // The address book is handled before getPossibleFriend because that step fills
        // mAutoAddFriend, which is then removed from the suggestions.
        if (mFromType == TYPE_GET_AUTO) {
            handleAddressBook(token);
        }
        getPossibleFriend(token, userId);
        if (mFromType == TYPE_GET_AUTO) {
            SharedPreferences.Editor editor = preferences.edit();
            // The count is saved per user under the key userId + "count".
            editor.putInt(userId + "count",
                    mPossibleFriendCount);
            editor.commit();
            sendBroadcast(mPossibleFriendCount, userId);
        }

    }
    
    
    private boolean handleAddressBook(String token) {
    	ResultObj<List<ContactCloud>> obj = new ResultObj<List<ContactCloud>>();
    	try
		{
			obj = mContactService.getAllContacts(token, false);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.d("____","SearchContactsOp.service.getAllCloudData2 Exception");
			return false;
		}
    	// This set must be filled before the address-book scan, because invalidNum checks it.
    	if (obj != null && obj.ret != null) {
    		for (ContactCloud contact : obj.ret) {
    			set.add(contact.getPhoneNum());
    		}
    	}
		getPhoneContacts();
        getIccSIMContacts();
        // When no candidate numbers are left, the server check is skipped.
        if (mNewFriendMap.size() == 0) {
        	return false;
        } else {
        	CheckIsUserAndDeletedTask checkTask = new CheckIsUserAndDeletedTask(activity, token, mMobileNumbers, ApiAction.USER_AND_DLETECHECK);
        	try
			{
				List<ContactCloud>  list = checkTask.run();
				return savetoDB(list,token);
			} 
			catch (WeaverException e)
			{
				com.lenovo.vctl.weaverth.base.util.Log.d("ContactsDebug","savetoDB e = " + e);
			}
        	
        	return false;
        }
	}


	private void getPhoneContacts() {
        ContentResolver resolver = activity.getContentResolver();
        // 获取手机联系人
        Cursor phoneCursor = resolver.query(Phone.CONTENT_URI, PHONES_PROJECTION, null, null, null);
        if (phoneCursor != null) {
            visitAddressBook(phoneCursor);

            phoneCursor.close();
        }
    }

    private void getIccSIMContacts() {
        // The legacy SIM ADN provider is read only when the SIM reports it is ready.
        final String SIM_URI_ADN = "content://icc/adn";// SIM卡
        TelephonyManager tm = (TelephonyManager) activity
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (tm.getSimState() != TelephonyManager.SIM_STATE_READY) {
            return;
        }
        Uri uri = Uri.parse(SIM_URI_ADN);
        ContentResolver resolver = activity.getContentResolver();
        Cursor phoneCursor = resolver.query(uri, PHONES_PROJECTION, null, null, null);
        if (phoneCursor != null) {
            visitAddressBook(phoneCursor);

            phoneCursor.close();
        }

    }

	/**
	 * Numbers flagged as deleted become group-1 new-friend entries; all others are added as
	 * contacts in one batch. Every processed number is dropped from mNewFriendMap. This method
	 * always returns false.
	 */
	private boolean savetoDB(List<ContactCloud> list, String token) {
        List<NewFriendCacheEntity> data = new ArrayList<NewFriendCacheEntity>();
        
        NewFriendCacheEntity newFriend;
        if (list!=null && !list.isEmpty()) {
        	List<ContactCloud> autoAddList = new ArrayList<ContactCloud>();
        	List<String> stringAutoAddList = new ArrayList<String>();
        	for (ContactCloud contactCloud : list) {
        		String phoneNum = contactCloud.getPhoneNum();
        		if (contactCloud.isDelete()) {
        			newFriend = new NewFriendCacheEntity();
        			newFriend.setMobileNum(phoneNum);
        			newFriend.setAccountMobileNum(mAccountMobileNo);
        			// The display name is looked up before the entry is removed from mNewFriendMap
        			// at the end of the loop.
        			newFriend.setDisplayName(mNewFriendMap.get(phoneNum));
        			newFriend.setGroup(1);
        			newFriend.setUpdateAt(System.currentTimeMillis());
        			newFriend.setRelation(1);
        			newFriend.setSubRelation(1);
        			data.add(newFriend);
        			
        		} else {
        			stringAutoAddList.add(phoneNum);
        			autoAddList.add(contactCloud);
        			
        		}
        		
        		mNewFriendMap.remove(contactCloud.getPhoneNum());
        	}
        	try {
        		if (!data.isEmpty()) {
        			mNewContactService.batchInsert(data);
        		}
        		// The local list is published first and then replaced by the server's batch reply,
        		// or left as is if the batch call throws.
        		ContactsViewGenerator.setAutoAddFriends(autoAddList);

        		mAutoAddFriend = mContactService.addBatchContacts(token, autoAddList);

        		ContactsViewGenerator.setAutoAddFriends(mAutoAddFriend);
        		
        		

        	} catch (Exception e) {
        		e.printStackTrace();
        	}
        }

        return false;
    }

	/**
	 * A number is rejected if it fails checkTel, starts with "0", is the user's own number or is
	 * already a cloud contact.
	 */
	private boolean invalidNum(String phoneNumber) {
		return !CommonUtil.checkTel(phoneNumber)
				|| phoneNumber.startsWith("0")
				|| mAccountMobileNo.equals(phoneNumber)||set.contains(phoneNumber);
	}

	private void visitAddressBook(final Cursor phoneCursor) {
		while (phoneCursor.moveToNext()) {
			String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
			if (phoneNumber != null) {
				// Normalizes a number by removing spaces, "+86", dashes and "+", so "+86
				// 138-0000-0000" becomes "13800000000".
				phoneNumber = phoneNumber.replaceAll(" ", "")
						.replace("+86", "").replace("-", "").replace("+", "");
				if (!invalidNum(phoneNumber)) {
					String contactName = phoneCursor
							.getString(PHONES_DISPLAY_NAME_INDEX);
					// Only the first occurrence of a number is kept, so mMobileNumbers has no
					// duplicates.
					if (mNewFriendMap.get(phoneNumber) == null) {
						if (contactName != null
								&& !contactName.equals(phoneNumber)) {
							mNewFriendMap.put(phoneNumber, contactName);
						} else {
							mNewFriendMap.put(phoneNumber, phoneNumber);
						}
						mMobileNumbers.add(phoneNumber);
					}

				}
			}
		}

	}
    
    
    
    private boolean getPossibleFriend(String token, String account) {
        boolean cacheHasPossibleFriend = false;
    	// Mobile numbers of suggestions already cached for this account in group 0; only
    	// suggestions not in this list count as new.
    	List<String> listNums = mNewContactService.query(
                "mobile_no=? AND group_category=?",
                        new String[] { account,
                        		String.valueOf(0)});
        GetPossibleFriendTask task = new GetPossibleFriendTask(
                YouyueApplication.getYouyueAppContext(), token, account,
                ApiAction.MAY_KNOW);
        List<NewFriendCacheEntity> tempList = new ArrayList<NewFriendCacheEntity>();
        try {
            mPossibleFriends = CommonUtil.runTask(task);
            if(mAutoAddFriend!=null && !mAutoAddFriend.isEmpty()){
            	
            	// Removes from the server suggestions anyone who was just auto-added, at most one
            	// entry per auto-added number.
            	for (ContactCloud contactCloud : mAutoAddFriend) {
            		String phoneNum = contactCloud.getPhoneNum();
            		Iterator<NewFriendCacheEntity> iterator = mPossibleFriends.iterator();
            		outterforeach:
            		while (iterator.hasNext()) {
            			NewFriendCacheEntity entity = iterator.next();
            			if (!TextUtils.isEmpty(phoneNum) && phoneNum.equals(entity.getMobileNum())) {
            				iterator.remove();
            				mPossibleFriends.remove(entity);
            				break outterforeach;
            			}
            		}
            	}
            }
            if (null != listNums && listNums.size() > 0) {
                // cache has possible friends
                cacheHasPossibleFriend = true;
                if (null != mPossibleFriends && mPossibleFriends.size() > 0) {
                    for (NewFriendCacheEntity friend : mPossibleFriends) {
                        // 缓存中不存在的friend视为新增
                        if (!listNums.contains(friend.getMobileNum())) {
                            tempList.add(friend);
                            mPossibleFriendCount++;
                        }
                    }
                }
            } else if (null != mPossibleFriends && mPossibleFriends.size() > 0) {
                // With an empty cache every suggestion counts as new.
                tempList = mPossibleFriends;
                cacheHasPossibleFriend = true;
                mPossibleFriendCount = mPossibleFriends.size();
            }
            if (tempList.size() > 0) {
                mNewContactService.batchInsert(tempList);
            }

        } catch (WeaverException e) {
            com.lenovo.vctl.weaverth.base.util.Log.d(TAG, "GetPossibleFriendTask e = " + e);
        }

        // Manual callers always get the refreshed cache through the listener, even if the fetch
        // failed.
        if (mFromType == TYPE_GET_MANUAL) {
            mListener.OnTaskFinished(6, 0,
                    mNewContactService.query(3, account));
            return false;
        }
        return cacheHasPossibleFriend;

    }

    @Override
    protected void op() throws Exception {

    }

    private void sendBroadcast(int count, String userId) {
        final Intent intent = new Intent("com.lenovo.vctl.weaverth.action.show.friends");
        intent.putExtra(userId + "needshow", count);
        activity.sendBroadcast(intent);
    }

    @Override
    public void OnErrHandling() {
        if (mFromType == TYPE_GET_MANUAL) {
            // Manual callers get code 900 so their UI does not wait forever.
            mListener.OnTaskFinished(6, 900, null);
        }
        super.OnErrHandling();
    }

    @Override
    public IOperation.OperationClass getOpClass() {
        // An op with no listener has no one waiting on it, so it runs in the background.
        if (mListener == null) {
            return IOperation.OperationClass.BACKGROUND;
        }
        return IOperation.OperationClass.USER;
    }

    @Override
    public int isSame(IOperation op) {
        // Any two GetPossibleFriendsOp instances count as the same operation, whatever their type
        // or listener.
        if (op instanceof GetPossibleFriendsOp) {
            return 0;
        }
        return -1;
    }
}
