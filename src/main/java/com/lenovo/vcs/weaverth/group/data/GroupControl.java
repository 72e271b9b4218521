/*
 * Wraps the group-related server calls and the shared group cache behind one lazily created
 * singleton. Each network method builds a parameter map holding the session token, though
 * loadRecommendedGroups leaves the token out when it is null. It hands the map to HttpHelper with
 * a response handler or model class. The asynchronous callback writes usable results into
 * GroupCacheManager, then reports to the caller's ResultCallback as success flag, code and data.
 * The accessors at the end read or write only the cache, while joinGroup and deleteGroup chain
 * further work such as a detail reload, message cleanup and local refresh broadcasts.
 */
package com.lenovo.vcs.weaverth.group.data;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.lenovo.vcs.weaverth.dialogue.data.ChatDataManager;
import com.lenovo.vcs.weaverth.group.model.GroupInfo;
import com.lenovo.vcs.weaverth.group.model.GroupMember;
import com.lenovo.vcs.weaverth.httphelper.HttpHelper;
import com.lenovo.vcs.weaverth.httphelper.SimpleJsonHandler;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.message.MessageManager;
import com.lenovo.vcs.weaverth.relation.op.ResultCallback;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.model.Response;
import com.lenovo.vctl.weaverth.net.IHttpCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupControl {
	/**
	 * Set once by getInstance and never cleared, so every caller shares the same controller and,
	 * through it, the same cache manager.
	 */
	private static GroupControl instance = null;
	
	/**
	 * Private so that instances come only from getInstance; construction does nothing beyond the
	 * logging in init.
	 */
	private GroupControl() {
		init();
	}
	
	/**
	 * Double-checked locking: the outer check skips the lock once the instance exists, and the
	 * inner check stops two threads that both saw null from each creating one.
	 */
	public static GroupControl getInstance() {
		if (instance == null) {
			synchronized (GroupControl.class) {
				if (instance == null) {
					instance = new GroupControl();
				}
			}
		}
		return instance;
	}
	
	/**
	 * Reads only the local cache and returns whatever queryGroup yields for the id, with no
	 * network fallback.
	 */
	public GroupInfo getGroupInfo(String groupId) {
		return GroupCacheManager.getInstance().queryGroup(groupId);
	}
	
	/**
	 * Only logs, but calling GroupCacheManager.getInstance() here means the cache manager is
	 * obtained as soon as this controller is built.
	 */
	public void init() {
		Logger.info("GroupControl", "init = " + GroupCacheManager.getInstance());
	}
	
	/**
	 * Fetches one group's detail and forwards isServerSuccess, a fixed code of 0 and the parsed
	 * list. Nothing is cached here, so joinGroup writes the chained result itself. A null response
	 * means the callback is never called.
	 */
	public void loadGroupDetail(Context context, final long id, final ResultCallback<List<GroupInfo>> callback) {
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("token", HttpHelper.getToken());
		paramsMap.put("id", id);
		HttpHelper.requestWithHandler(context, ApiAction.GPC_GPDETAIL,
			paramsMap,
			new GetGroupDetailHandler(context, HttpHelper.getToken()),
			2, new IHttpCallback<GroupInfo>() {
				@Override
				public void onResult(Response<List<GroupInfo>> response) {
					if (callback != null && response != null) {
						callback.onResult(response.isServerSuccess(), 0, response.result);
					}
				}
		});
	}
	
	/**
	 * Sends a token-only GPC_GPCHECK request and forwards the strings parsed by
	 * CheckCreateGroupHandler with code 0; a null response is dropped silently.
	 */
	public void checkGroupState(Context context, final ResultCallback<List<String>> callback) {
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("token", HttpHelper.getToken());
		HttpHelper.requestWithHandler(context, ApiAction.GPC_GPCHECK,
			paramsMap,
			new CheckCreateGroupHandler(context, HttpHelper.getToken()),
			2, new IHttpCallback<String>() {
				@Override
				public void onResult(Response<List<String>> response) {
					if (callback != null && response != null) {
						callback.onResult(response.isServerSuccess(), 0, response.result);
					}
				}
		});
	}

	/**
	 * Can call back twice: first at once with the cached mask and code 0 when one exists, then
	 * with the network result, using code 1 on success. Callers that must tell the two apart have
	 * to check the code. An empty groupId fails at once with code -1 and sends no request.
	 */
	public void getMask(Context context, final String userId, final String groupId, final ResultCallback<UserMaskInfo> callback) {
		if (TextUtils.isEmpty(groupId)) {
			if (callback != null) {
				callback.onResult(false, -1, null);
			}
			Logger.error("GroupControl", "getMask param error : " + groupId);
			return;
		}
		if (callback != null) {
			// The cache is keyed by groupId alone, so this cached mask is delivered even when
			// userId names a different user.
			UserMaskInfo mask = GroupCacheManager.getInstance().getUserMask(groupId);
			if (mask != null) {
				callback.onResult(true, 0, mask);
				Logger.debug("GroupControl", "1: get cache " + mask);
			}
		}
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("token", HttpHelper.getToken());
		paramsMap.put("groupId", groupId);
		// An empty userId falls back to the current user's id. For example, getMask(ctx, null,
		// "42", cb) asks for the current user's mask in group 42.
		paramsMap.put("userId", TextUtils.isEmpty(userId)?HttpHelper.getUserId():userId);
		HttpHelper.requestModel(context, ApiAction.GROUP_GETMASK, paramsMap, 2,
				UserMaskInfo.class, new IHttpCallback<UserMaskInfo>() {
			@Override
			public void onResult(Response<List<UserMaskInfo>> resp) {
				if (resp != null && resp.isSuccess() && resp.result != null && !resp.result.isEmpty()) {
					UserMaskInfo mask = resp.result.get(0);
					// Only the current user's own mask is stored, so the groupId-keyed cache keeps
					// describing the caller; a lookup for another user is reported but not cached.
					if (TextUtils.isEmpty(userId) || userId.equals(HttpHelper.getUserId()))
						GroupCacheManager.getInstance().setUserMask(groupId, mask);
					if (callback != null) {
						callback.onResult(true, 1, mask);
					}
				} else {
					if (callback != null) {
						// This branch is also taken when resp is null, which is reported with
						// code -1.
						callback.onResult(false, resp == null ? -1 : resp.getErrorCodeNum(), null);
					}
				}
				Logger.debug("GroupControl", "2. getMask net: " + resp);
			}
		});
	}
	
	/**
	 * Asks the server for a new mask for the current user in the group. On success the first
	 * returned mask is stored under groupId before the callback gets it with code 1. Otherwise the
	 * server's error number is passed, or -1 for a null response.
	 */
	public void changeMyMask(Context context, final String groupId, final ResultCallback<UserMaskInfo> callback) {
		if (TextUtils.isEmpty(groupId)) {
			if (callback != null) {
				callback.onResult(false, -1, null);
			}
			Logger.error("GroupControl", "changeMyMask param error : " + groupId);
			return;
		}
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("token", HttpHelper.getToken());
		paramsMap.put("groupId", groupId);
		HttpHelper.requestModel(context, ApiAction.GROUP_CHANGEMASK, paramsMap, 2,
				UserMaskInfo.class, new IHttpCallback<UserMaskInfo>() {
			@Override
			public void onResult(Response<List<UserMaskInfo>> resp) {
				if (resp != null && resp.isSuccess() && resp.result != null && !resp.result.isEmpty()) {
					UserMaskInfo mask = resp.result.get(0);
					GroupCacheManager.getInstance().setUserMask(groupId, mask);
					if (callback != null) {
						callback.onResult(true, 1, mask);
					}
				} else {
					if (callback != null) {
						callback.onResult(false, resp == null ? -1 : resp.getErrorCodeNum(), null);
					}
				}
				Logger.debug("GroupControl", "GROUP_CHANGEMASK net: " + resp);
			}
		});
	}
	
	/**
	 * Requests one page of recommended groups. lastId is sent only when non-zero, so 0 asks for
	 * the first page. The argument named provice is sent under the key province, and version is
	 * fixed at 1. Nothing is cached.
	 */
	public void loadRecommendedGroups(Context context, String area, String gender, long lastId,
			int firstNumber, int countNumber, String provice, String city, final ResultCallback<List<GroupInfo>> callback) {
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		// Without a token the request still goes out, just with no token key in the map.
		if (HttpHelper.getToken() != null) {
			paramsMap.put("token", HttpHelper.getToken());
		}
		paramsMap.put("area", area);
		paramsMap.put("gender", gender);
		if (lastId != 0) {
			paramsMap.put("lastId", lastId);
		}
		paramsMap.put("firstNumber", firstNumber);
		paramsMap.put("countNumber", countNumber);
		paramsMap.put("province", provice);
		paramsMap.put("city", city);
		paramsMap.put("version", 1);
		HttpHelper.requestWithHandler(context, ApiAction.GPC_GPRCM,
				paramsMap,
				new RecommandGroupListHandler(context, HttpHelper.getToken()),
				2, new IHttpCallback<GroupInfo>() {
					@Override
					public void onResult(Response<List<GroupInfo>> response) {
						if (callback != null && response != null) {
							callback.onResult(response.isServerSuccess(), 0, response.result);
						}
					}
		});
	}
	
	/**
	 * Loads up to 1000 of the user's groups in a single page. refreshMyGroups relies on the cache
	 * update happening even when the callback is null.
	 */
	public void loadMyGroups(Context context, final ResultCallback<List<GroupInfo>> callback) {
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("token", HttpHelper.getToken());
		paramsMap.put("firstNumber", 0);
		paramsMap.put("countNumber", 1000);
		HttpHelper.requestWithHandler(context, ApiAction.GPC_GPMINE,
				paramsMap,
				new MyGroupListHandler(context, HttpHelper.getToken()),
				2, new IHttpCallback<GroupInfo>() {
					@Override
					public void onResult(Response<List<GroupInfo>> response) {
						if (response != null) {
							// The list goes to updateGroupList whether or not the server reported
							// success, and it may be null.
							GroupCacheManager.getInstance().updateGroupList(response.result);
							if (callback != null) {
								callback.onResult(response.isServerSuccess(), 0, response.result);
							}
						}
					}
		});
	}
	
	/**
	 * Loads the first 100 members of a group. They are stored only when the group is already
	 * cached: they are set on the GroupInfo, the group is written back, and the list is also
	 * stored on its own under the same id. The callback still fires for an uncached group.
	 */
	public void loadGroupMembers(Context context, final long groupId, final ResultCallback<List<GroupMember>> callback) {
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("token", HttpHelper.getToken());
		paramsMap.put("groupId", groupId);
		paramsMap.put("firstNumber", 0);
		paramsMap.put("countNumber", 100);
		HttpHelper.requestWithHandler(context, ApiAction.GPC_GPUSERS,
				paramsMap,
				new GroupMemberListHandler(context, HttpHelper.getToken()),
				2, new IHttpCallback<GroupMember>() {
					@Override
					public void onResult(Response<List<GroupMember>> response) {
						if (response != null) {
							// The cache is keyed by strings, so the numeric id is converted, e.g.
							// 42 becomes "42".
							GroupInfo group = GroupCacheManager.getInstance().queryGroup(String.valueOf(groupId));
							if (group != null) {
								group.setmGroupMembers(response.result);
								GroupCacheManager.getInstance().updateGroup(group);
								GroupCacheManager.getInstance().setGroupMembers(response.result, String.valueOf(groupId));
							}
							if (callback != null) {
								callback.onResult(response.isServerSuccess(), 0, response.result);
							}
						}
					}
		});
	}

	/**
	 * Creates a group from the given settings. When the server returns any group, the first one is
	 * inserted into the cache before the caller is told.
	 */
	public void createGroup(Context context, String name,
			String desc, String pic, int lmtGender, String lmtArea, boolean anonymous, 
			boolean isMasterApprovalJoin, boolean appearInLocalList, final ResultCallback<List<GroupInfo>> callback){
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("token", HttpHelper.getToken());
		paramsMap.put("name", name);
		paramsMap.put("desc", desc);
		paramsMap.put("pic", pic);
		paramsMap.put("lmtGender", lmtGender);
		paramsMap.put("lmtArea", lmtArea);
		paramsMap.put("anonymous", anonymous);
		paramsMap.put("masterApprovalJoin", isMasterApprovalJoin);
		paramsMap.put("appearInLocalList", appearInLocalList);
		
		HttpHelper.requestWithHandler(context, ApiAction.GPC_GPADD,
				paramsMap,
				new GroupCreateHandler(context, HttpHelper.getToken()),
				2, new IHttpCallback<GroupInfo>() {
					@Override
					public void onResult(Response<List<GroupInfo>> response) {
						if (response != null) {
							// A response with a null result skips the cache and still reaches the
							// callback.
							if (response.result != null && response.result.size() > 0) {
								GroupCacheManager.getInstance().insertGroup(response.result.get(0));
							}
							if (callback != null) {
								// The code is 0 when the response carries no error code; otherwise
								// it is the error code string with its first six characters
								// dropped, parsed as an integer.
								callback.onResult(response.isServerSuccess(), response.getErrorCode()==null?0:Integer.valueOf(response.getErrorCode().substring(6)), response.result);
							}
						}
					}
		});
	}

	/**
	 * Deletes a group on the server. Cleanup uses the id the server returns in its first result,
	 * not the id argument, and is skipped when the result is empty.
	 */
	public void deleteGroup(Context context, long id, final ResultCallback<List<GroupInfo>> callback){
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("token", HttpHelper.getToken());
		paramsMap.put("id", id);
		HttpHelper.requestWithHandler(context, ApiAction.GPC_GPDEL,
				paramsMap,
				new GroupDeleteHandler(context, HttpHelper.getToken()),
				2, new IHttpCallback<GroupInfo>() {
					@Override
					public void onResult(Response<List<GroupInfo>> response) {
						if (response != null) {
							if(response.result != null && response.result.size() > 0){
								GroupCacheManager.getInstance().deleteGroup(response.result.get(0).getmGroupId());
							}
							
							if(response.result != null && response.result.size() > 0){
								// The local chat entry for the group is cleared as well, so the
								// dialogue list no longer shows it.
								MessageManager.getInstance(context).deleteFriendSystemMessage(response.result.get(0).getmGroupId(), false);

								//将对话面板的最后一条消息也滤去
								ChatDataManager.getInstance().deleteChatLocal(response.result.get(0).getmGroupId(), 2);
							}
							
							if (callback != null) {
								callback.onResult(response.isServerSuccess(), 0, response.result);
							}
							// This refresh broadcast goes out for any non-null response, whether
							// the deletion succeeded or not.
							LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.lenovo.vcs.weaverth.group.RecomGroupContainer.refresh"));
						}
					}
		});
	}
	
	/**
	 * Edits a group's settings, reusing GroupCreateHandler to parse the reply, and overwrites the
	 * cached entry with the first returned group. The callback receives the whole Response, so
	 * callers can read error details themselves; the code is fixed at 0.
	 */
	public void editGroup(Context context, long id, String name,
			String desc, String pic, int lmtGender, String lmtArea,
			final ResultCallback<Response<List<GroupInfo>>> callback) {
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("token", HttpHelper.getToken());
		paramsMap.put("id", id);
		paramsMap.put("name", name);
		paramsMap.put("desc", desc);
		paramsMap.put("pic", pic);
		paramsMap.put("lmtGender", lmtGender);
		paramsMap.put("lmtArea", lmtArea);
		HttpHelper.requestWithHandler(context, ApiAction.GPC_GPEDIT,
				paramsMap,
				new GroupCreateHandler(context, HttpHelper.getToken()),
				2, new IHttpCallback<GroupInfo>() {
					@Override
					public void onResult(Response<List<GroupInfo>> response) {
						if (response != null) {
							if (response.result != null && response.result.size() > 0) {
								GroupCacheManager.getInstance().updateGroup(response.result.get(0));
							}
							if (callback != null) {
								callback.onResult(response.isServerSuccess(), 0, response);
							}
						}
					}
		});
	}
	
	/**
	 * Changes one member's status. On server success it finds the member in the cached group by
	 * account id. Status 1 sets the member's group status to 1, while 2, 3 or 10 set it to 2 and
	 * remove the member from the cache. Any other value leaves the member unchanged. The callback
	 * gets the whole Response.
	 */
	public void updateMemberStatus(Context context, final long groupId, final long userId, final int status,
			final ResultCallback<Response<List<GroupInfo>>> callback) {
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("token", HttpHelper.getToken());
		paramsMap.put("groupId", groupId);
		paramsMap.put("userId", userId);
		paramsMap.put("status", status);
		HttpHelper.requestWithHandler(context, ApiAction.GPC_GPUSTATUS,
				paramsMap,
				new JoinGroupHandler(context, HttpHelper.getToken()),
				2, new IHttpCallback<GroupInfo>() {
					@Override
					public void onResult(Response<List<GroupInfo>> response) {
						if (response != null) {
							if (response.isServerSuccess()) {
								GroupInfo group = GroupCacheManager.getInstance().queryGroup(String.valueOf(groupId));
								// The group is read from the cache; a group that is not cached
								// is skipped.
								if (group != null)
								for (GroupMember m : group.getmGroupMembers()) {
									// Account ids are strings in the member model, so userId is
									// compared through String.valueOf, and members without an id
									// are passed over.
									if (m.getAccountId() != null  && 
										m.getAccountId().equals(String.valueOf(userId))) {
										if (status == 1) {
											m.setGroupStatus(1);
										} else if (status == 2 || status == 3 || status == 10) {
											m.setGroupStatus(2);
											GroupCacheManager.getInstance().removeGroupMember(m, group.getmGroupId());
										}
										// Breaking after the match keeps the iterator valid once the
										// member is removed from the list it walks.
										break;
									}
								}
								
							}
							if (callback != null) {
								callback.onResult(response.isServerSuccess(), 0, response);
							}
						}
					}
		});
	}
	
	/**
	 * Joins a group with a fixed role value. With success and groupStatus 0 and a returned group,
	 * the group is cached and its detail reloaded. Any other outcome reports succ, the server
	 * error number and the raw response. Both paths broadcast the RecomGroupContainer refresh and
	 * call notifyGroupRefresh, even on failure.
	 */
	public void joinGroup(Context context, final long groupId, final int groupStatus,
			final ResultCallback<Response<List<GroupInfo>>> callback) {
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("token", HttpHelper.getToken());
		paramsMap.put("groupId", groupId);
		paramsMap.put("role", 3);
		
		HttpHelper.requestWithHandler(context, ApiAction.GPC_GPUADD,
				paramsMap,
				new JoinGroupHandler(context, HttpHelper.getToken()),
				2, new IHttpCallback<GroupInfo>() {
					@Override
					public void onResult(Response<List<GroupInfo>> response) {
						if (response != null) {
							boolean succ = response.isServerSuccess();
							// Error info overrides the server flag. For example, isServerSuccess
							// true with a non-empty error info gives succ false, and the call
							// takes the else branch.
							if(response.getErrorInfo() !=null && !response.getErrorInfo().isEmpty()){
								succ = false; 
							}
							
							if(succ && groupStatus == 0 && response.result!=null && response.result.size()>0 ){
								final GroupInfo groupInfo = (GroupInfo) response.result.get(0);								
								// The id comes from the argument, so the cached entry is keyed by
								// the requested group whatever id the reply carried.
								groupInfo.setmGroupId(String.valueOf( groupId) );
								Logger.debug("GroupControl", "myc  groupInfo "+groupInfo);
								//非审核直接添加到本地
								GroupCacheManager.getInstance().insertGroup(groupInfo);
								
								
								// The raw ResultCallback receives untyped data, which is cast back
								// to List<GroupInfo>. If the detail response is null,
								// loadGroupDetail never calls back, so neither the caller's
								// callback nor the broadcasts on this path fire.
								loadGroupDetail(context, groupId,
										 new ResultCallback() {
											
											@Override
											public void onResult(boolean succ, int code, Object data) {
												List<GroupInfo> groupList = (List<GroupInfo>)data;
												Logger.debug("GroupControl", "myc  groupInfo getGroupInfo  isSucc:"+succ+"  data :"+groupList);
												if(succ && groupList!=null && groupList.size()>0){
													// The reloaded detail is marked with userstatus 1
													// and written over the entry inserted just above.
													GroupInfo roupInfo = groupList.get(0);
													roupInfo.setUserstatus(1);
													GroupCacheManager.getInstance().updateGroup(roupInfo);
													
													
													// The join_no_audit_group broadcast is sent only
													// when the reload succeeded with at least one group.
													Intent it = new Intent("com.lenovo.vcs.weaverth.group.data.join_no_audit_group");
													it.putExtra("result", succ);
													LocalBroadcastManager.getInstance(context).sendBroadcast(it);
												}
												
												 if (callback != null) {
														// This path always reports true with code 0,
														// whatever the reload returned; groupList is null
														// when the reload produced no data.
														callback.onResult(true, 0, Response.result(groupList, null));
												 }
												LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.lenovo.vcs.weaverth.group.RecomGroupContainer.refresh"));
												GroupCacheManager.getInstance().notifyGroupRefresh();
											}
										});
							}else{
								 if (callback != null) {
										callback.onResult(succ, response.getErrorCodeNum(), response);
								 }
									LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.lenovo.vcs.weaverth.group.RecomGroupContainer.refresh"));
									GroupCacheManager.getInstance().notifyGroupRefresh();

							}
						}
					}
		});
	}
	
	/**
	 * Sends poorBoy as the suspects value and groupId as fromId, with fixed reason and source
	 * values. The callback gets the parsed strings with code 0, and nothing is cached.
	 */
	public void reportUser(Context c, String poorBoy, String groupId, final ResultCallback<List<String>> callback) {
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("token", HttpHelper.getToken()); 
		paramsMap.put("reportReason", 999); 
		paramsMap.put("suspects", poorBoy);
		paramsMap.put("from", 3); 
		paramsMap.put("fromId", groupId); 
		HttpHelper.requestWithHandler(c, ApiAction.REPORT_USER,
				paramsMap,
				new SimpleJsonHandler(c, HttpHelper.getToken()),
				2, new IHttpCallback<String>() {
					@Override
					public void onResult(Response<List<String>> response) {
						if (callback != null && response != null) {
							callback.onResult(response.isServerSuccess(), 0, response.result);
						}
					}
		});
	}
	
	/**
	 * Sends a group's no-disturb value. Only on server success is a cached copy of the group, if
	 * one exists, updated to match. The callback still fires for any non-null response, carrying
	 * the server's flag.
	 */
	public void setNoDisturb(Context context, final String groupId, final int noDisturb, final ResultCallback<List<String>> callback) {
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("token", HttpHelper.getToken());
		paramsMap.put("groupId", groupId);
		paramsMap.put("notDisturb", noDisturb);
		HttpHelper.requestWithHandler(context, ApiAction.GROUP_CONFIG,
				paramsMap,
				new SimpleJsonHandler(context, HttpHelper.getToken()),
				2, new IHttpCallback<String>() {
					@Override
					public void onResult(Response<List<String>> response) {
						if (response != null && response.isServerSuccess()) {
							GroupInfo groupInfo = GroupCacheManager.getInstance().queryGroup(String.valueOf(groupId));
							if (groupInfo != null) {
								groupInfo.setNoDisturb(noDisturb);
								GroupCacheManager.getInstance().updateGroup(groupInfo);
							}
						}
						if (callback != null && response != null) {
							callback.onResult(response.isServerSuccess(), 0, response.result);
						}
					}
		});
		
	}
	
	/**
	 * Writes a group into the cache through updateGroup and returns its boolean result; the server
	 * is not contacted.
	 */
	public boolean cacheGroup(GroupInfo groupInfo) {
		return GroupCacheManager.getInstance().updateGroup(groupInfo);
	}
	
	/**
	 * Removes the member from the cached group only; the server is not told.
	 */
	public boolean removeCachedMember(GroupMember groupMember, String groupId) {
		return GroupCacheManager.getInstance().removeGroupMember(groupMember, groupId);
	}
	
	/**
	 * Adds the member to the cached group only, returning the cache's boolean result.
	 */
	public boolean cacheGroupMember(GroupMember groupMember, String groupId) {
		return GroupCacheManager.getInstance().addGroupMember(groupMember, groupId);
	}
	
	/**
	 * Returns the cached member list for the group, as stored by loadGroupMembers or the add and
	 * remove helpers.
	 */
	public List<GroupMember> getGroupMembers(String groupId) {
		return GroupCacheManager.getInstance().queryGroupMembers(groupId);
	}

	/**
	 * Returns the cached group list, which loadMyGroups fills through updateGroupList.
	 */
	public List<GroupInfo> getCachedGroups() {
		return GroupCacheManager.getInstance().getGroupList();
	}
	
	/**
	 * Reloads the user's groups with the application context and a null callback, so its only
	 * effect is the cache update inside loadMyGroups.
	 */
	public void refreshMyGroups() {
		getInstance().loadMyGroups(YouyueApplication.getContext(), null);
	}
}
