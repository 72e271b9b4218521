/*
 * Holds shared constants: action names namespaced under the app package, extra key names, and
 * small int codes. Code that builds or matches these actions and extras can then use one literal
 * for each.
 */
package com.lenovo.vctl.weaverth.cloud;

public class SendBroadcast {
	
	/**
	 * 联系人状态变化
	 */
	public static final String ACTION_CONTACT_STATUS = "com.lenovo.vctl.weaverth.action.contactStatusChanged";
	
	/** 切换拍照录像模式**/
	public static final String CHANGE_CAMERA_MODEL = "com.lenovo.vctl.weaverth.action.camera.change.model"; 
	
	/**
	 * 网络状态变化
	 */
	public static final String ACTION_NET_CHANGED = "com.lenovo.vctl.weaverth.action.networkChanged";

	/**
	 * 保存用户内容变化信息
	 */
	public static final String ACTION_USERINFO_CHANGED = "com.lenovo.vctl.weaverth.action.userInfoChanged";

	public static final String ACTION_NEW_CONTACT = "com.lenovo.vctl.weaverth.action.newContact";
	
	public static final String ACTION_FRIEND_CHANGED = "com.lenovo.vctl.weaverth.action.friendInfoChanged";
	
	/**
	 * 清除新朋友
	 */
	public static final String ACTION_CLEAR_NEWFRIENDS = "com.lenovo.vctl.weaverth.action.backfrom.newfriends";
	public static final String ACTION_ALREADY_NEWFRIENDS = "com.lenovo.vctl.weaverth.action.already.newfriends";
	public static final String ACTION_SHOW_FRIENDS = "com.lenovo.vctl.weaverth.action.show.friends";
	public static final String ACTION_SOUND_OPEN = "com.lenovo.vctl.weaverth.action.open.sound";
	public static final String ACTION_RESET_FLOAT = "com.lenovo.vctl.weaverth.action.reset.float";
	
	public static final String ACTION_SEARCH_CONTACTS = "com.lenovo.vctl.weaverth.action.search.contacts";
	
	/**
	 * 检查版本
	 */
	public static final String ACTION_CHECK_VERSION = "com.lenovo.vctl.weaverth.action.checkVersion";


	/**
	 * FRIEND_NUM_TYPE_ADD, FRIEND_NUM_TYPE_REDUCE, FRIEND_NUM_TYPE_CLEAR and MISSED_CALL_TOTAL_NUM
	 * take distinct values 1 to 4, so a single int can tell the four cases apart.
	 */
	public static final int FRIEND_NUM_TYPE_ADD = 1;

	public static final int FRIEND_NUM_TYPE_REDUCE = 2;

	public static final int FRIEND_NUM_TYPE_CLEAR = 3;

	/** 总未接来电数请求。 **/
	public static final int MISSED_CALL_TOTAL_NUM = 4;
	
	/**
	 * Key strings are case-sensitive: type and mobile are lower case while VALUE and KEY are upper
	 * case, so readers and writers should use these constants rather than retyping the strings.
	 */
	public static final  String PARAM_TYPE = "type";

	public static final  String PARAM_MOBILE = "mobile";

	public static final  String PARAM_VALUE = "VALUE";
	
	public static final  String PARAM_KEY = "KEY";
	
	public static final  String ACTION_FRIEND_UNREADL = "com.lenovo.vctl.weaverth.action.UNREAD";
	
	public static final  String ACTION_FRIEND_MISSEDCALL = "com.lenovo.vctl.weaverth.action.MISSEDCALL";
	
}
