/*
 * Stores the current user's relation data in the local contact cache. Each public method first
 * checks an int list or operation code and, for single items, that the item is a ContactCloud. It
 * then gets a ContactCacheService from a new CacheShell built on the application context, and runs
 * the matching delete, insert, query or update. Each call opens its own service, so calls need no
 * set order. Every write path reports success as a boolean, and false whenever the code or item
 * type does not match.
 */
package com.lenovo.vcs.weaverth.relation.op;

import com.lenovo.vcs.weaverth.cache.service.CacheShell;
import com.lenovo.vcs.weaverth.cache.service.ContactCacheService;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vctl.weaverth.model.ContactCloud;

import java.util.List;

/**
 * Items are cast to ContactCloud before they reach the database, so T is in practice ContactCloud
 * for every write path.
 */
public class RelationDBServiceImpl<T> implements IRelationDataService<T>{
	private final static String TAG = "RelationDBServiceImpl";
	/**
	 * ID of the current user, set once by the constructor.
	 */
	private String mMasterID;

	public RelationDBServiceImpl(String myId){
		mMasterID = myId;
	}
	
	@Override
	public List<T> getList(int listType, String relationID) {
		Log.d(TAG, "get list type = "+listType);
		//TODO 此处先留空
		//TODO 查询数据库
		return null;
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean updateAll(List<T> list, int listType) {
		Log.d(TAG, "updateList type = "+listType);
		boolean result = true;
		// Only the user's own list can be replaced in bulk; any other list type is rejected with
		// false.
		if(listType == LIST_TYPE_SELF){
			result = updateMyList((List<ContactCloud>)list);
		}else {
			//目前来说，不使用updateAll接口更新对方的联系人的数据
			Log.e(TAG, "type error : " + listType);
			result = false;
		}
		Log.d(TAG, "updateAll type="+listType+", result = "+result);
		return result;
	}
	
	/**
	 * 用新列表替换数据库中自己的全部联系人
	 * @param contact4Me
	 * @return
	 */
	private boolean updateMyList(List<ContactCloud> contact4Me){
		
		CacheShell cs = new CacheShell(
				YouyueApplication.getYouyueAppContext());
		ContactCacheService db = cs.getContactCacheService();
		// Deleting first makes the stored list match the given list exactly, with no leftover
		// rows. The method's result comes from batchInsert alone.
		db.batchDelete(0);
		boolean result = db.batchInsert(contact4Me);
		Log.d(TAG, "updateMyList result = "+result);
		return result;
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean insertItem(T item, int dataType) {
		Log.d(TAG, "insert item type = "+dataType+", item = " + item);
		boolean result = false;
		// The instanceof test also rejects a null item, so a null never reaches the cast.
		if(dataType == OP_TYPE_INSERT && item instanceof ContactCloud){
			result = insertOrUpdateContact((ContactCloud)item);
			//TODO 这里是不是需要判断。和对方不是好友，是否保存
		}else{
			Log.e(TAG, "insertItem type error : " + dataType);
		}
		return result;
	}
	
	/**
	 * 新添加的联系人也一样
	 * @param contact
	 * @return
	 */
	private boolean insertOrUpdateContact(ContactCloud contact){
		boolean result = false;
		// A contact without an account id cannot be looked up by contact_id, so it is refused
		// before any database call.
		if(contact == null || contact.getAccountId() == null || contact.getAccountId().isEmpty()){
			Log.e(TAG, "insert contact error : "+contact);
		}else {
			//通过Id查询contact在是否在数据库当中，如果存在，使用update，不存在使用insert
			CacheShell cs = new CacheShell(
					YouyueApplication.getYouyueAppContext());
			ContactCacheService db = cs.getContactCacheService();
			//转义单引号，避免拼接进查询条件时出错
			List<ContactCloud> list = db.query(0, "contact_id='"+contact.getAccountId().replace("'", "''")+"'");
			// A non-empty result with a non-null first row means the contact is already stored, so
			// it is updated in place rather than inserted a second time.
			if(list != null && !list.isEmpty() && list.get(0) != null){
				result = db.update(contact);
			}else {
				result = db.insert(contact);
			}
			Log.d(TAG, "insert or update result ="+result);
		}
		
		return result;
	}

	@Override
	public boolean deleteItem(T item, int dataType) {
		Log.d(TAG, "delete item type = "+dataType+", item = " + item);
		boolean result = false;
		// The two whole-list cases need a null item. An item given with one of these codes falls
		// through to the later checks.
		if(dataType == LIST_TYPE_SELF && item == null){
			//清空自己的关系列表
			CacheShell cs = new CacheShell(
					YouyueApplication.getYouyueAppContext());
			ContactCacheService db = cs.getContactCacheService();
			result = db.batchDelete(0);
		}else if(dataType == LIST_TYPE_OTHER && item == null){
			//清空对方的好友列表
			//TODO 清除自己对方的好友列表
			//对方的好友列表是否需要保存，需要根据后续的情况来定
			
		}else if(dataType == OP_TYPE_DEL_AGREE && item instanceof ContactCloud){
			//删除自己的联系人
			CacheShell cs = new CacheShell(
					YouyueApplication.getYouyueAppContext());
			ContactCacheService db = cs.getContactCacheService();
			// Only this branch removes a single contact, and only for a ContactCloud item.
			result = db.delete((ContactCloud)item);
		}else{
			Log.e(TAG, "deleteItem type error : " + dataType);
		}
		Log.d(TAG, "deleteItem result = "+result);
		return result;
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean updateItem(T item, int dataType) {
		Log.d(TAG, "update item type = "+dataType+", item = " + item);
		boolean result = false;
		// All four modify, confirm and delete-apply codes share the same update path, which only
		// updates and never inserts.
		if(dataType == OP_TYPE_MODIFY_APPLY  && item instanceof ContactCloud){
			result = updateContact((ContactCloud)item);
		}else if(dataType == OP_TYPE_CONFIRMCHANGE && item instanceof ContactCloud){
			result = updateContact((ContactCloud)item);
		}else if(dataType == OP_TYPE_DEL_APPLY && item instanceof ContactCloud){
			result = updateContact((ContactCloud)item);
		}else if(dataType == OP_TYPE_MODIFY_AGREE && item instanceof ContactCloud){
			result = updateContact((ContactCloud)item);
		}else{
			Log.e(TAG, "updateItem type error : "+dataType);
		}
		return result;
	}
	
	private boolean updateContact(ContactCloud contact){
		boolean result = false;
		//注意此处修改时是否作为自己的关系修改，如果是，需要有特殊处理。（此处认为没有作为自己的对象修改）
		if(contact == null || contact.getAccountId() == null || contact.getAccountId().isEmpty()){
			Log.e(TAG, "item error : "+contact);
		}else {
			//在判断和我有没有非好友不能保存
			//TODO 这里的关系判断等待后期整理
			
			CacheShell cs = new CacheShell(
					YouyueApplication.getYouyueAppContext());
			ContactCacheService db = cs.getContactCacheService();
			// Unlike insertOrUpdateContact, there is no existence query here, so the result rests
			// wholly on update.
			result = db.update(contact);
		} 
		return result;
	}

	@Override
	public boolean insertList(List<T> list, String id) {
		Log.d(TAG, "insert list id = "+id);
		boolean result = false;
		if(id == null || id.isEmpty()){
			Log.e(TAG, "id error:  "+id);
		}
		return result;
	}

	@Override
	public T queryItem(String id) {
		//TODO 需要将逻辑放入控制层中
		return null;
	}

	@Override
	public String getErrorCode() {
		return null;
	}

}
