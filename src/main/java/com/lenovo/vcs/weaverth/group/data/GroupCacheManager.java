/*
 * Process-wide singleton that keeps the user's groups in memory, mirrors them into database tables
 * through GroupCacheService and GroupMemberCacheService, and announces changes through one
 * GroupDataObservable. Construction loads the group list from the database. A group's member list
 * is loaded lazily when it is found null or empty. Most mutators are synchronized on the instance
 * and follow the same order: change memory, write the database, then post "groupinfo_changed" or
 * "groupmember_changed" with the group id. Groups are matched by equals on getmGroupId, and user
 * masks live only in memory.
 */
package com.lenovo.vcs.weaverth.group.data;

import android.text.TextUtils;

import com.lenovo.vcs.weaverth.cache.service.GroupCacheService;
import com.lenovo.vcs.weaverth.cache.service.GroupMemberCacheService;
import com.lenovo.vcs.weaverth.group.model.GroupInfo;
import com.lenovo.vcs.weaverth.group.model.GroupMember;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vctl.weaverth.common.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupCacheManager {
	
	/**
	 * Replaced wholesale by updateGroupList, and handed out as-is by getGroupList, so callers see
	 * later in-place edits to the same list.
	 */
	private static List<GroupInfo> groupList = null;
	/**
	 * Keyed by pin and never written to the database, so masks are lost with the process.
	 */
	private Map<String, UserMaskInfo> userMaskMap;
	private GroupCacheService groupCacheService = null;
	private GroupMemberCacheService groupMemberCacheService = null;
	private GroupDataObservable observable = null;
	private static GroupCacheManager instance = null;
	
	private GroupCacheManager() {
		Logger.debug("GroupCacheManager", "GroupCacheManager constructor");
		groupList = new ArrayList<GroupInfo>();
		observable = new GroupDataObservable();
		userMaskMap = new HashMap<String, UserMaskInfo>();
		initFromDb();
	}
	
	/**
	 * Double-checked locking. The first call runs the constructor, which reads the group table.
	 */
	public static GroupCacheManager getInstance() {
		if (instance == null) {
			synchronized (GroupCacheManager.class) {
				if (instance == null) {
					instance = new GroupCacheManager();
				}
			}
		}
		return instance;
	}
	
	private synchronized void initFromDb() {
		Logger.debug("GroupCacheManager", "initFromDB");
		groupCacheService = new GroupCacheService(YouyueApplication.getAppContext());
		groupMemberCacheService = new GroupMemberCacheService(YouyueApplication.getAppContext());
		// A null query result is swapped for an empty list, so later loops over groupList never
		// meet null.
		groupList = groupCacheService.query(0);
		
		if (groupList == null) {
			groupList = new ArrayList<GroupInfo>();
		}
	
		Logger.e("GroupCacheManager", "init groupinfolist FromDB:grouplist size is" + groupList.size());
	}
	
	/**
	 * Linear scan without locking. A null or empty id returns null, as does an id no group has.
	 */
	public GroupInfo queryGroup(String groupId) {
		if (!TextUtils.isEmpty(groupId)) {
			for (GroupInfo item : groupList) {
				if (item.getmGroupId().equals(groupId)) {
					return item;
				}
			}
		} else {
			Logger.e("GroupCacheManager", "queryItem error");
			return null;
		}
		return null;
	}
	
	public void setUserMask(String pin, UserMaskInfo maskInfo) {
		if (TextUtils.isEmpty(pin) || (maskInfo == null)) {
			Logger.e("GroupCacheManager", "setMyMask error: " + pin);
			return;
		}
		userMaskMap.put(pin, maskInfo);
	}

	/**
	 * Only existing groups are updated. An unknown id returns false without inserting; insertGroup
	 * covers that case.
	 */
	public synchronized boolean updateGroup(GroupInfo newInfo) {
		if (newInfo == null) {
			Logger.e("GroupCacheManager", "newInfo is null");
			return false;
		}

		GroupInfo oldInfo = queryGroup(newInfo.getmGroupId());
		if (oldInfo == null) {
			Logger.e("GroupCacheManager", "info not exist: " + newInfo);
			return false;
		}
		
		// The new values are merged into the cached object, so references held elsewhere see them,
		// and the merged object is what gets written.
		oldInfo.update(newInfo);
		groupCacheService.update(oldInfo);
		observable.notifyChanged("groupinfo_changed", null);

		return true;
	}

	/**
	 * Members are loaded from the database first so the contains check runs against stored rows.
	 * An unknown group returns false and writes nothing.
	 */
	public synchronized boolean addGroupMember(GroupMember newMember, String groupId) {
		boolean result = false;
		for (GroupInfo item : groupList) {
			if (item.getmGroupId().equals(groupId)) {
				List<GroupMember> members = item.getmGroupMembers();
				// 成员信息未加载，说明没加载过
				if (members == null || members.size() == 0) {
					loadGroupMembers(item);
					members = item.getmGroupMembers();
				}
				if (members == null) {
					members = new ArrayList<GroupMember>();
					item.setmGroupMembers(members);
				}
				// contains relies on GroupMember's equals. A member already present is passed to
				// updateGroupMember, and result stays false.
				if (!members.contains(newMember)) {
					members.add(newMember);
					result = groupMemberCacheService.insert(newMember, groupId);
					observable.notifyChanged("groupmember_changed", groupId);
					return result;
				} else {
					updateGroupMember(newMember, groupId);
				}
				break;
			}
		}
		return result;
	}

	public synchronized boolean updateGroupList(List<GroupInfo> list) {
		Logger.debug("GroupCacheManager", "updateList: " + list);
		if (list == null) {
			Logger.e("GroupCacheManager", "list is null");
			return false;
		}
		// The caller's list itself becomes the cache. The table is emptied before reinserting so
		// rows of groups absent from the new list disappear.
		groupList = list;
		// 先删除数据表
		groupCacheService.batchDelete(0);
		// 然后重新插入
		groupCacheService.batchInsert(groupList);

		observable.notifyChanged("groupinfo_changed", null);
		return true;
	}

	/**
	 * Replaces one group's member list in memory and in the database, then notifies with the group
	 * id.
	 */
	public synchronized boolean setGroupMembers(List<GroupMember> list, String groupId) {
		for (GroupInfo item : groupList) {
			if (item.getmGroupId().equals(groupId)) {
				item.setmGroupMembers(list);
				break;
			}
		}
		// Only the stored rows of this group are removed, and this runs even when no group
		// matched.
		groupMemberCacheService.delete(groupId);
		boolean result = groupMemberCacheService.batchInsert(list, groupId);
		observable.notifyChanged("groupmember_changed", groupId);
		return result;
	}

	public List<GroupInfo> getGroupList() {
		Logger.debug("GroupCacheManager", "getGroupList");
		return groupList;
	}

	public synchronized boolean insertGroup(GroupInfo info) {
		if (info == null) {
			Logger.e("GroupCacheManager", "insertItem error");
			return false;
		}

		// An existing group gets the new values merged in; otherwise the object is appended. In
		// both cases the argument itself is passed to groupCacheService.insert.
		GroupInfo oldInfo = queryGroup(info.getmGroupId());
		if (oldInfo != null) {
			Logger.debug("GroupCacheManager", "item exist, update old = " + oldInfo);
			oldInfo.update(info);
		} else {
			groupList.add(info);
		}
		groupCacheService.insert(info);
		observable.notifyChanged("groupinfo_changed", null);

		return true;
	}

	/**
	 * Matches members by account id. The database update and notification run even when the group
	 * or member is not cached.
	 */
	public synchronized boolean updateGroupMember(GroupMember newMember, String groupId) {
		for (GroupInfo item : groupList) {
			if (item.getmGroupId().equals(groupId)) {
				List<GroupMember> members = item.getmGroupMembers();
				// 成员信息未加载，说明没加载过
				if (members == null || members.size() == 0) 
					loadGroupMembers(item);
				if (item.getmGroupMembers() == null)
					break;
				for (GroupMember member : item.getmGroupMembers()) {
					if(member.getAccountId().equals(newMember.getAccountId())) {
						member.update(newMember);
						break;
					}
				}
				break;
			}
		}
		boolean result = groupMemberCacheService.update(newMember, groupId);
		observable.notifyChanged("groupmember_changed", groupId);
		return result;
	}

	/**
	 * Removing inside the for-each is followed by an immediate return, so the iterator never
	 * advances over the modified list. The group's member rows are left in their table.
	 */
	public synchronized boolean deleteGroup(String groupId) {
		if (TextUtils.isEmpty(groupId)) {
			Logger.e("GroupCacheManager", "group not exist");
			return false;
		} else {
			for (GroupInfo item : groupList) {
				if (item.getmGroupId().equals(groupId)) {
					groupList.remove(item);
					List<GroupInfo> delGroupList = new ArrayList<GroupInfo>();
					delGroupList.add(item);
					groupCacheService.delete(delGroupList);
					observable.notifyChanged("groupinfo_changed", null);
					return true;
				}
			}
		}
		return false;
	}

	public GroupDataObservable getObservable() {
		return observable;
	}

	/**
	 * Returns the group's live member list, loading it on first use. An unknown id gives a new
	 * empty list and an empty id gives null.
	 */
	public synchronized List<GroupMember> queryGroupMembers(String groupId) {
		GroupInfo groupinfo = null;
		if (!TextUtils.isEmpty(groupId)) {
			List<GroupMember> memberList = new ArrayList<GroupMember>();
			for (GroupInfo item : groupList) {
				if (item.getmGroupId().equals(groupId)) {
					groupinfo = item;
					memberList = item.getmGroupMembers();
					break;
				}
			}
			if (groupinfo != null) {
				if (memberList == null || memberList.size() == 0) {
					loadGroupMembers(groupinfo);
					memberList = groupinfo.getmGroupMembers();
				}
			}
			return memberList;
		} else {
			Logger.e("GroupCacheManager", "queryGroupMemberList error");
			return null;
		}
	}

	/**
	 * The where clause is built by concatenating the group id. The list is replaced only when rows
	 * exist, so an empty result leaves the cached list as it was.
	 */
	public synchronized void loadGroupMembers(GroupInfo groupInfo) {
		List<GroupMember> result = groupMemberCacheService.query(0, "group_id='" + groupInfo.getmGroupId() + "'");
		if (groupInfo != null && result != null && result.size() > 0) {
			groupInfo.setmGroupMembers(result);
		}
	}

	/**
	 * The break right after remove stops iteration over the changed list. The database delete and
	 * notification run even when no cached member matched.
	 */
	public synchronized boolean removeGroupMember(GroupMember newMember, String groupId) {
		for (GroupInfo item : groupList) {
			if (item.getmGroupId().equals(groupId)) {
				List<GroupMember> members = item.getmGroupMembers();
				// 成员信息未加载，说明没加载过
				if (members == null || members.size() == 0) 
					loadGroupMembers(item);
				if (item.getmGroupMembers() == null)
					break;
				for (GroupMember member : item.getmGroupMembers()) {
					if(member.getAccountId().equals(newMember.getAccountId())) {
						item.getmGroupMembers().remove(member);
						break;
					}
				}
				break;
			}
		}
		boolean result = groupMemberCacheService.delete(newMember, groupId);
		observable.notifyChanged("groupmember_changed", groupId);
		return result;
	}

	public UserMaskInfo getUserMask(String String) {
		return userMaskMap.get(String);
	}

	/**
	 * Empties both tables without touching groupList or notifying, so the in-memory list still
	 * holds the groups.
	 */
	public void clearCache() {
		groupCacheService.batchDelete(0);
		groupMemberCacheService.batchDelete(0);
	}

	public void notifyGroupRefresh() {
		observable.notifyChanged("group_refresh", null);
	}
}
