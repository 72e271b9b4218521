/*
 * Fetches babyshow lists and single items from the server and deletes items there by running task
 * objects. Each call uses the user ID and token read from the current account when the service is
 * built. Each supported method builds a task from req fields, calls its run method directly, and
 * maps the result and isRequestSuccess into a ResultObj, storing any exception's text in txt. A
 * null req returns null, and the insert and update methods return null.
 */
package com.lenovo.vcs.weaverth.babyshow.op;

import android.util.Log;

import com.lenovo.vcs.weaverth.babyshow.data.BabyshowInfo;
import com.lenovo.vcs.weaverth.cloud.IAccountService;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.phone.cloud.ResultObj;

import java.util.List;

public class BabyshowNetService<T> implements IBabyshowDataService<T>{

	private static final String TAG = "BabyshowNetService";
	/**
	 * Both fields stay null when there is no account or token. They are read only once, in the
	 * constructor, so this instance never sees a later login.
	 */
	private String mUserID;
	private String mToken;
	
	public BabyshowNetService() {
		getAccoutInfo();
	}
	
	private void getAccoutInfo(){
		IAccountService accountService = new AccountServiceImpl(YouyueApplication.getYouyueAppContext());
		AccountInfo account = accountService.getCurrentAccount();
		if(account == null || account.getToken() == null){
			return;
		}
		mUserID = account.getUserId();
		mToken = account.getToken();
	}
	
	@Override
	public ResultObj<List<T>> queryList(ReqData<T> req) {
		if(req == null){
			Log.e(TAG, "req = " + req);
			return null;
		}
		// type and param1 are passed through unchanged; BabyshowListTask decides what they mean.
		BabyshowListTask task = new BabyshowListTask(req.context,
				mToken, req.type,req.param1,mUserID);
		List<T> list = null;
		ResultObj<List<T>> resultObj = new ResultObj<List<T>>();
		
    	try {
    		// An exception leaves list null, so the check below marks the call failed while txt
    		// keeps the error text.
    		list = (List<T>) task.run();
		} catch (WeaverException e) {
			Log.e(TAG, "getList exception :" + e);
			resultObj.opSuccess = false;
			resultObj.txt = e.toString();
		}catch (Exception e) {
			Log.e(TAG, "getList exception :" + e);
			resultObj.opSuccess = false;
			resultObj.txt = e.toString();
		}
    	
    	// Success needs both a non-null list and a true request flag; an empty list still counts
    	// as success.
    	if(list == null || !task.isRequestSuccess()){
    		resultObj.opSuccess = false;
    	}else{
    		resultObj.ret = list;
    		resultObj.opSuccess = true;
    	}
    	
		Log.d(TAG, "queryList resultObj = " + resultObj);
		
		return resultObj;
	}

	@Override
	public ResultObj<T> queryItem(ReqData<T> req) {
		if(req == null){
			Log.e(TAG, "req = " + req);
			return null;
		}
		BabyshowDetailTask task = new BabyshowDetailTask(req.context,
				mToken, req.id, req.param1);
		List<T> list = null;
		T item = null;
		ResultObj<T> resultObj = new ResultObj<T>();
    	try {
    		list = (List<T>) task.run();
    		// Only the first returned element is used. A null or empty list leaves item null, so
    		// the call is marked failed.
    		if(list != null && !list.isEmpty()){
    			item = list.get(0);
    		}
		} catch (WeaverException e) {
			Log.e(TAG, "getList exception :" + e);
			resultObj.opSuccess = false;
			resultObj.txt = e.toString();
		} catch (Exception e) {
			Log.e(TAG, "getList exception :" + e);
			resultObj.opSuccess = false;
			resultObj.txt = e.toString();
		}
    	
    	if(item == null || !task.isRequestSuccess()){
    		resultObj.opSuccess = false;
    	}else{
    		resultObj.ret = item;
    		resultObj.opSuccess = true;
    	}
		Log.d(TAG, "queryItem resultObj = " + resultObj);
		
		return resultObj;
	}

	@Override
	public ResultObj<List<T>> insertList(ReqData<List<T>> req) {
		return null;
	}

	@Override
	public ResultObj<T> insertItem(ReqData<T> req) {
		return null;
	}

	@Override
	public ResultObj<T> deleteItem(ReqData<T> req) {
		if(req == null){
			Log.e(TAG, "req = " + req);
			return null;
		}
		BabyshowDeleteTask task = new BabyshowDeleteTask(req.context,
				mToken, req.id, req.param1);
		ResultObj<T> resultObj = new ResultObj<T>();
		resultObj.opSuccess = false;
    	try {
    		// Success depends only on run returning non-null; isRequestSuccess is not consulted
    		// here.
    		List<BabyshowInfo> r = task.run();
    		if(r != null){
    			resultObj.opSuccess = true;
    		}
		} catch (WeaverException e) {
			Log.e(TAG, "deleteItem exception :" + e);
			resultObj.opSuccess = false;
			resultObj.txt = e.toString();
		} catch (Exception e) {
			Log.e(TAG, "deleteItem exception :" + e);
			resultObj.opSuccess = false;
			resultObj.txt = e.toString();
		}
		
		return resultObj;
	}

	@Override
	public ResultObj<List<T>> updateList(ReqData<List<T>> req) {
		return null;
	}

	@Override
	public ResultObj<T> updateItem(ReqData<T> req) {
		return null;
	}


}
