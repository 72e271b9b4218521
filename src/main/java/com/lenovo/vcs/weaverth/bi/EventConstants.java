/*
 * Holds the string event codes that the app reports for user actions and screens, with most of
 * them described by the comments beside them. Every value is a short literal. The E-series runs
 * from E001 to E144, and the T-series has only T034 and T035. No two constants share a value, so
 * each one can identify a single event. Callers pass these strings to the recorder as event
 * identifiers.
 */
package com.lenovo.vcs.weaverth.bi;

/**
 * Every member is a public static final String initialised with a literal, so javac inlines the
 * value into each caller; a changed value takes effect only in classes that are recompiled against
 * it.
 */
public class EventConstants {
	/**
	 * Codes are the letter E plus a zero-padded three-digit number. The padding has to be kept
	 * because the values are plain strings, and E001 and E1 would be two different events to
	 * anything that compares them.
	 */
	public static final String LOGIN_ONE_KEY_CODE = "E001";
	/**
	 * Name groups are not contiguous in number: LOGIN_ codes sit at E001–E003, at E088–E091 and at
	 * E134. Before adding a code, check the whole class for a free value rather than only the
	 * group.
	 */
	public static final String LOGIN_SYNC_LENOVO_PASS_CODE = "E002";
	/**
	 * LOGIN_REGISTER_CODE (E003) is a separate event from REGISTER_SUCCESS (E132) and from the
	 * REGISTER_INFO_ codes at E004–E007 and E133, so the name prefix does not predict the number.
	 */
	public static final String LOGIN_REGISTER_CODE = "E003";
	/**
	 * 注册信息，上传头像
	 */
	public static final String REGISTER_INFO_HEAD_IMG_CODE = "E004";
	/**
	 * 注册信息，填写名称
	 */
	public static final String REGISTER_INFO_NAME_CODE = "E005";
	/**
	 * 注册信息，更多
	 */
	public static final String REGISTER_INFO_MORE_CODE = "E006";
	/**
	 * 注册信息，直接使用
	 */
	public static final String REGISTER_INFO_JUST_USE_CODE = "E007";
	/**
	 *  主界面，点击电话图标
	 */
	public static final String HOME_CALL_CODE = "E008";
	/**
	 *  主界面，点击加号，添加好友
	 */
	public static final String HOME_ADD_CONTACTER_CODE = "E009";
	/**
	 *  点击点击“+”号中，邀请，
	 */
	public static final String HOME_INVITE_CODE = "E010";
	/**
	 *  点击个人主页
	 */
	public static final String HOME_PERSONAL_PAGE_CODE = "E011";
	/**
	 *  点击常用联系人铅笔，编辑图标进入联系人列表选择联系人页面 
	 */
	public static final String HOME_EDIT_OFTEN_CONTACTER_CODE = "E012";
	/**
	 *  从常用联系人侧页 全部，查看全部联系人
	 */
	public static final String HOME_CONTACTER_ALL_CODE = "E013";
	/**
	 *  从常用联系人侧页 历史记录全部
	 */
	public static final String HOME_HISTORY_RECORD_ALL_CODE = "E014";
	/**
	 *  从历史记录侧页 常用联系人
	 */
	public static final String HOME_OFTEN_CONTACTER_CODE = "E015";
	/**
	 *  从历史记录侧页 联系人
	 */
	public static final String HOME_CONTACTER_CODE = "E016";
	/**
	 *  从常用联系人上进入 历史记录
	 */
	public static final String HOME_HISTORY_RECORD_CODE = "E017";
	/**
	 *  侧页联系人页面中，设置图标
	 */
	public static final String HOME_SETING_CODE = "E018";
	/**
	 *  主页面，点击退出
	 */
	public static final String HOME_EXIT_CODE = "E019";
	/**
	 *  主页面，点击搜索
	 */
	public static final String HOME_APP_BAR_CODE = "E020";
	/**
	 *  点击搜索，通话
	 */
	public static final String HOME_APP_BAR_CALL_CODE = "E021";
	/**
	 *  点击搜索，添加联系人
	 */
	public static final String HOME_APP_BAR_ADD_CONTACTER_CODE = "E022";
	/**
	 *  点击搜索，邀请
	 */
	public static final String HOME_APP_BAR_INVITE_CODE = "E023";
	/**
	 *  搜索框刷新界面
	 */
	public static final String HOME_APP_BAR_FLUSH_CODE = "E024";
	/**
	 *  弹频桌面，点击通话图标拨打电话
	 */
	public static final String LAUNCHER_CALL_CODE = "E025";
	/**
	 *  弹频桌面，点击由阅谁图标查看历史记录
	 */
	public static final String LAUNCHER_HISTORY_RECORD_CODE = "E026";
	/**
	 *  弹频桌面上，点击个人信息进入个人设置页面
	 */
	public static final String LAUNCHER_PERSONAL_SETING_CODE = "E027";
	/**
	 *  个人设置页面，，点击个人信息查看详情
	 */
	public static final String LAUNCHER_PERSONAL_DETAIL_CODE = "E028";
	/**
	 * 通过拍照更改头像
	 */
	public static final String PERSONAL_HEAD_IMG_SHOOT_CODE = "E029";
	/**
	 * 选取本地获取照片，更改头像
	 */
	public static final String PERSONAL_HEAD_IMG_LOCAL_CODE = "E030";
	/**
	 * 选取本系统头像，更改头像
	 */
	public static final String PERSONAL_HEAD_IMG_SYS_CODE = "E031";
	/**
	 *  常用联系人列表中点击加号添加联系人
	 */
	public static final String OFTEN_CONTACTER_LIST_ADD_CODE = "E032";
	/**
	 *  点击联系人条目中通过号码拨打的图标
	 */
	public static final String CONTACTER_DETAIL_CALL_CODE = "E033";
	/**
	 *  联系人详情页面将所选联系人设置为常用联系人
	 */
	public static final String CONTACTER_DETAIL_SET_OFTEN_CODE = "E034";
	/**
	 *  联系人详情页面将所选联系人取消常用联系人
	 */
	public static final String CONTACTER_DETAIL_CANCEL_OFTEN_CODE = "E035";
	/**
	 *  联系人详情页面删除联系人
	 */
	public static final String CONTACTER_DETAIL_DEL_CODE = "E036";
	
	/**
	 * E037 and E038 extend the CONTACTER_DETAIL_ group that runs from E033 to E040.
	 */
	public static final String CONTACTER_DETAIL_DEL_CALL_RECORD_CODE = "E037";
	
	/**
	 * Together with E037, this code keeps the group numbered in declaration order, so E039 follows
	 * directly.
	 */
	public static final String CONTACTER_DETAIL_EMPTY_CALL_RECORD_CODE = "E038";
	
	/**
	 *  修改备注
	 */
	public static final String CONTACTER_DETAIL_MODIFY_REMARK_CODE = "E039";
	
	/**
	 *  联系人详情页面查看备注距离
	 */
	public static final String CONTACTER_DETAIL_SEMANTEME_ZOOM_CODE = "E040";
	/**
	 *  联系人条目悬浮通过电话拨打
	 */
	public static final String CONTACTER_LIST_HOVER_CALL_CODE = "E041";
	/**
	 *  联系人条目点击进入联系人详情
	 */
	public static final String CONTACTER_LIST_TO_DETAIL_CODE = "E042";
	/**
	 *  联系人列表中快速检索
	 */
	public static final String CONTACTER_LIST_SEARCH_CODE = "E043";
	/**
	 *  快捷操作菜单中的个人信息
	 */
	public static final String CONTACTER_LIST_SHORTCUT_PERSONAL_INFO_CODE = "E044";
	/**
	 *  快捷操作菜单中的拨号
	 */
	public static final String CONTACTER_LIST_SHORTCUT_CALL_CODE = "E045";
	/**
	 *  快捷操作菜单中的邀请
	 */
	public static final String CONTACTER_LIST_SHORTCUT_INVITE_CODE = "E046";
	/**
	 *  通话中静音
	 */
	public static final String CALL_PAGE_CLOSE_MIC_CODE = "E047";
	/**
	 *  通话中关闭摄像头
	 */
	public static final String CALL_PAGE_CLOSE_CAMERA_CODE = "E048";
	/**
	 *  通话中调节音量
	 */
	public static final String CALL_PAGE_ADJUST_VOL_CODE = "E049";
	/**
	 *  通话中切换主屏界面
	 */
	public static final String CALL_PAGE_CHANGE_SCREEN_CODE = "E050";
	/**
	 *  通话中查看全屏
	 */
	public static final String CALL_PAGE_FULL_SCREEN_CODE = "E051";
	/**
	 *  通话中全屏返回
	 */
	public static final String CALL_PAGE_FULL_SCREEN_HAND_CODE = "E052";
	/**
	 *  通话中切换摄像头
	 */
	public static final String CALL_PAGE_CHANGE_CAMERA_CODE = "E053";
	/**
	 * Ends the CALL_PAGE_ run from E047 to E054; the later CALL_PAGE_ codes E097 and E126–E130 are
	 * numbered separately.
	 */
	public static final String CALL_PAGE_DRAG_SMALL_WINDOW_CODE = "E054";
	/**
	 *  悬浮窗口回到手机通话状态栏
	 */
	public static final String CALL_BACK_SYS_STATUS_BAR_CODE = "E055";
	/**
	 *  悬浮窗口回到应用通话页面
	 */
	public static final String CALL_BACK_WEAVER_CALL_BAR_CODE = "E056";
	/**
	 *  语义通话失败重新呼叫
	 */
	public static final String CALL_FAIL_RECALL_CODE = "E057";
	/**
	 *  语义通话失败查看邀请
	 */
	public static final String CALL_FAIL_ADD_INVITE_CODE = "E058";
	/**
	 * Shares the SEMANTEME_ZOOM suffix with CONTACTER_DETAIL_SEMANTEME_ZOOM_CODE (E040) but has
	 * its own value, so the two are reported as separate events.
	 */
	public static final String SEMANTEME_ZOOM_CODE = "E059";
	/**
	 *  本地检索
	 */
	public static final String SEARCH_LOCAL_CODE = "E060";
	/**
	 *  云端检索
	 */
	public static final String SEARCH_CLOUD_CODE = "E061";
	/**
	 *  云端检索中通话
	 */
	public static final String SEARCH_CALL_CODE = "E062";
	/**
	 *  云端检索中添加联系人
	 */
	public static final String SEARCH_ADD_CODE = "E063";
	/**
	 *  检索无结果
	 */
	public static final String SEARCH_NULL_CODE = "E064";
	/**
	 *  通话或者呼叫录入 
	 */
	public static final String CALL_CODE = "E065";
	/**
	 *  注册入口（已注册）
	 */
	public static final String CALL_REGISTED_CODE = "E066";
	/**
	 *  注册入口（未注册）
	 */
	public static final String CALL_UNREGISTED_CODE = "E067";
	/**
	 *  拨号中常用联系人
	 */
	public static final String CALL_RECENTLY_CONTACTER_CODE = "E068";
	/**
	 *  通话中默认号码进行呼叫
	 */
	public static final String CALL_DEFAULT_NUMBER_CODE = "E069";
	/**
	 *  拨号中未注册联系人
	 */
	public static final String CALL_UNREGISTED_INVITE_CODE = "E070";
	/**
	 *  添加联系人界面点击加入联系人检索页面
	 */
	public static final String CONTACTER_LOAD_ADDRESS_BOOK_CODE = "E071";
	/**
	 *  加入联系人检索页面 添加
	 */
	public static final String CONTACTER_LOAD_ADDRESS_BOOK_ADD_CODE = "E072";
	/**
	 *  加入联系人页面中选择未注册
	 */
	public static final String CONTACTER_LOAD_ADDRESS_BOOK_ADD_INVITE_CODE = "E073";
	/**
	 *  添加联系人页面中（选择手机通讯录）
	 */
	public static final String ADD_CONTACTER_LOAD_ADDRESS_BOOK_CODE = "E074";
	/**
	 *  添加联系人页面中（手动添加）
	 */
	public static final String ADD_CONTACTER_HAND_CODE = "E075";
	/**
	 *  添加联系人页面中（邀请）
	 */
	public static final String ADD_CONTACTER_INVITE_CODE = "E076";
	/**
	 *  添加联系人页面中（速查）
	 */
	public static final String ADD_CONTACTER_RAPID_SEARCH_CODE = "E077";
	/**
	 *  发送短信
	 */
	public static final String INVITE_SEND_CODE = "E078";
	/**
	 *  邀请目前页面中（通讯录手机）
	 */
	public static final String INVITE_PHONE_CODE = "E079";
	/**
	 *  邀请目前页面中（邮箱）
	 */
	public static final String INVITE_EMAIL_CODE = "E080";
	/**
	 *  对陌生人的拒绝处理（个人设置）
	 */
	public static final String SETING_STRANGER_REJECT_CODE = "E081";
	/**
	 *  更改密码
	 */
	public static final String SETING_MODIFY_PASSWORD_CODE = "E082";
	/**
	 *  个人设置关闭通知声音
	 */
	public static final String SETING_CLOSE_INFORM_SOUND_CODE = "E083";
	/**
	 *  开启勿扰模式
	 */
	public static final String SETING_OPEN_DND_CODE = "E084";
	/**
	 *  个人设置，退出账号
	 */
	public static final String SETING_EXIT_CODE = "E085";
	/**
	 * Falls inside the SETING_ run from E081 to E087, between the exit code E085 and the
	 * switch-account code E087.
	 */
	public static final String SETING_CHECK_UPDATE_CODE = "E086";
	/**
	 *  个人设置，切换账号入口
	 */
	public static final String SETING_SWITCH_ACCOUNT_CODE = "E087";
	/**
	 *  登录，点击语音通话账号
	 */
	public static final String LOGIN_ACCOUNT_CODE = "E088";
	/**
	 *  登录，点击联想账号
	 */
	public static final String LOGIN_LENOVO_PHONE_CODE = "E089";
	/**
	 *  登录，点击手机号码
	 */
	public static final String LOGIN_NOT_LENOVO_PHONE_CODE = "E090";
	/**
	 *  忘记密码
	 */
	public static final String LOGIN_FORGET_PASSWORD_CODE = "E091";
	/**
	 * 联系人列表页面，点击拨号（通过phone）
	 */
	public static final String CONTACTER_LIST_PRESS_CALL_CODE = "E092";
	/**
	 * 联系人列表页面，点击查看个人信息
	 */
	public static final String CONTACTER_LIST_PRESS_VIEW_INFO_CODE = "E093";
	/**
	 * 联系人列表页面，修改备注
	 */
	public static final String CONTACTER_LIST_PRESS_MODIFY_REMARK_CODE = "E094";
	/**
	 * 联系人列表页面，设为常用联系人
	 */
	public static final String CONTACTER_LIST_PRESS_OFTEN_USE_CODE = "E095";
	/**
	 * 联系人列表页面，删除联系人
	 */
	public static final String CONTACTER_LIST_PRESS_DELETE_CODE = "E096";
	
	/**
	 * 点击框内容栏
	 */
	public static final String CALL_PAGE_CHANGE_FRAME_CODE = "E097";
	/**
	 *  点击失败页面的回拨按钮
	 */
	public static final String CALL_FAIL_BACK_CODE = "E098";
	/**
	 *  点击失败页面的重新邀请按钮
	 */
	public static final String CALL_FAIL_REINVITE_CODE = "E099";
	/**
	 *  查看详细
	 */
	public static final String CALL_FAIL_VIEW_DETIAL_CODE = "E100";
	/**
	 * Carries the CONTACTER_LOAD_ prefix like E071–E073 but is numbered E101, after the CALL_FAIL_
	 * codes.
	 */
	public static final String CONTACTER_LOAD_SEARCH_CODE = "E101";
	/**
	 *  个人中心
	 */
	public static final String SETING_PERSONAL_ACCOUNT_CODE = "E102";
	/**
	 *  个人设置，声音和提醒
	 */
	public static final String SETING_REMIND_CODE = "E103";
	/**
	 *  提醒开关，打开呼叫铃声入口
	 */
	public static final String SETING_REMIND_OPEN_CALL_RING_CODE = "E104";
	/**
	 *  提醒开关，关闭呼叫铃声入口
	 */
	public static final String SETING_REMIND_CLOSE_CALL_RING_CODE = "E105";
	/**
	 * 提醒开关，打开呼叫震动入口
	 */
	public static final String SETING_REMIND_OPEN_CALL_VIBRATE_CODE = "E106";
	/**
	 *提醒开关，关闭呼叫震动入口
	 */
	public static final String SETING_REMIND_CLOSE_CALL_VIBRATE_CODE = "E107";
	/**
	 *  提醒开关，打开通知铃声入口
	 */
	public static final String SETING_REMIND_OPEN_NOTICE_RING_CODE = "E108";
	/**
	 *  提醒开关，关闭通知铃声入口
	 */
	public static final String SETING_REMIND_CLOSE_NOTICE_RING_CODE = "E109";
	/**
	 *  提醒开关，打开通知震动入口
	 */
	public static final String SETING_REMIND_OPEN_NOTICE_VIBRATE_CODE = "E110";
	/**
	 *  提醒开关，关闭通知震动入口
	 */
	public static final String SETING_REMIND_CLOSE_NOTICE_VIBRATE_CODE = "E111";
	/**
	 *  个人设置，帮助
	 */
	public static final String SETING_HELP_CODE = "E112";
	/**
	 *  个人设置，意见反馈
	 */
	public static final String SETING_FEEDBACK_CODE = "E113";
	/**
	 *  个人设置，关于
	 */
	public static final String SETING_ABOUT_CODE = "E114";
	
	/**
	 * 快速定位
	 */
	public static final String HOME_QUICK_POSITIONING_CODE = "E116";
	
	/**
	 * 选择联系人
	 */
	public static final String HOME_CHOOSE_CONTACTER_CODE = "E117";
	
	/**
	 * 清除历史记录
	 */
	public static final String HISTORY_CLEAN_ALL_CODE = "E118";
	
	/**
	 *  个人主页-更新头像页面 
	 */
	public static final String PERSONAL_UPDATE_HEAD_IMG_CODE = "E119";
	/**
	 *  个人主页-昵称,性别,个性签名页面 
	 */
	public static final String PERSONAL_UPDATE_INFO_CODE = "E120";
	/**
	 * 个人设置-拒绝陌生人页面
	 */
	public static final String PERSONAL_SHIELDING_STRANGER_CODE = "E121";
	/**
	 * 个人设置-设置通知铃声
	 */
	public static final String PERSONAL_NOTIFICATION_SOUND_CODE = "E122";
	/**
	 * 个人设置-切换账号页面
	 */
	public static final String PERSONAL_SWITCH_USER_CODE = "E123";
	/**
	 * 个人设置-更多设置页面
	 */
	public static final String PERSONAL_SETING_MORE_CODE = "E124";
	/**
	 * 个人设置-流量策略页面
	 */
	public static final String PERSONAL_NETWORK_SETING_CODE = "E125";
	/**
	 * 通话中挂断（呼叫方）
	 */
	public static final String CALL_PAGE_HANGUP_SELF_CODE = "E126";
	/**
	 * 通话中挂断（被呼叫方）
	 */
	public static final String CALL_PAGE_HANGUP_OPPOSITE_CODE = "E127";
	/**
	 * 被呼叫方接听
	 */
	public static final String CALL_PAGE_ANSWER_CODE = "E128";
	/**
	 * 被呼叫方开启麦克风
	 */
	public static final String CALL_PAGE_OPEN_MIC_CODE = "E129";
	/**
	 * 被呼叫方开启摄像头
	 */
	public static final String CALL_PAGE_OPEN_CAMERA_CODE = "E130";
	/**
	 * Joins the CALL_FAIL_ codes E057, E058 and E098–E100. It is also the last constant whose name
	 * ends in _CODE.
	 */
	public static final String CALL_FAIL_CALL_LATER_CODE = "E131";
	/**
	 * 一键注册成功
	 */
	public static final String REGISTER_SUCCESS = "E132";
	
	/**
	 * 填写注册信息页面之一键注册时（“完善信息”按钮）
	 */
	public static final String REGISTER_INFO_PERFECT = "E133";
	/**
	 * 登录页之登录流程完成时
	 */
	public static final String LOGIN_SUCCESS = "E134";
	/**
	 * 注册和第一次登录时，常用联系人未选择就直接使用，添加成功
	 */
	
	public static final String FIRST_USE_VIEW = "E135";
	/**
	 * 验证成功，切换到自定义模板页面， 然后取消添加(向导页面常用联系人处增加单个联系人时)
	 */
	public static final String OFTEN_CONTACTER_LIST_CANCEL_ADD = "E136";
	/**
	 * 验证成功，切换到自定义模板页面，在常用联系人页面，长按
	 */
	public static final String OFTEN_CONTACTER_LIST_LONG_PRESS = "E138";
	/**
	 * Paired by name with OFTEN_CONTACTER_LIST_LONG_PRESS (E138). Like every constant from E132
	 * onward, its name has no _CODE suffix.
	 */
	public static final String CONTACTER_LIST_LONG_PRESS = "E140";
	/**
	 * 在通讯录中寻找好友页面
	 */
	public static final String CONTACTER_LIST_RECOMMEND = "E141";
	/**
	 * 通讯录中新朋友页面
	 */
	public static final String CONTACTER_LIST_NEW_FRIEND = "E142";
	/**
	 * 通话中点击挂断
	 */
	public static final String CALL_PAGE_HANGUP= "E143";
	/**
	 * 从第三方APP唤醒
	 */
	public static final String ENTRY_3RD = "E144";
	
	/**
	 * These are the only constants with a T prefix, and T034 and T035 form a numbering of their
	 * own, apart from the E-series.
	 */
	public static final String THIRD_SETING_QUALITY = "T034";
	
	/**
	 * Follows T034 and keeps the same T-prefixed, three-digit format.
	 */
	public static final String THIRD_SETING_FACE_SWITCH = "T035";
}
