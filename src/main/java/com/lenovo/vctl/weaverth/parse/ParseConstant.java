/*
 * Holds key names such as "userId" or "countNumber", coded values such as "0" and "1", and a few
 * numeric limits, all as public static final fields grouped under feature banners. The class has
 * no methods and no mutable state, so there is no call order to respect: other code reads the
 * fields directly. Most fields are Strings; only the list limits, category codes and quiz counts
 * are ints. Many constants carry identical text under different names, so two names can stand for
 * one key, and editing one value leaves its twins unchanged.
 */
package com.lenovo.vctl.weaverth.parse;

/**
 * With BABYSHOW_LIST_MAX at 200 and BABYSHOW_LIST_INCREASE at 40, a count grown from zero by the
 * increase reaches the cap after exactly five steps; the category codes 4 and 20 are plain ints,
 * not Strings like the other coded values.
 */
public class ParseConstant {
	
	/**
	 *	最大成员数默认值 
	 */
	public static final int GROUP_MEMBER_MAX_DEF = 50;
	
	/**
	 *	最多加载多少条宝秀列表 
	 */
	public static final int BABYSHOW_LIST_MAX = 200;
	

    /**
     *	加载宝秀列表时 每次增加多少个infos 
     */
    public static final int BABYSHOW_LIST_INCREASE = 40;
    
    /**
     * 宝秀话题  品类值 
     */
    public static final int CATEGORY_BABYSHOW = 4;
    
    /**
     * 妈秀话题  品类值 
     */
    public static final int CATEGORY_MOMSHOW = 20;
    
    /**
     * Plain int cap of 500 with no unit given in code; unlike RECORD_MAX_SIZE and CONTACT_MAX_SIZE
     * below it needs no parsing before a numeric comparison.
     */
    public static final int QUIZ_SPEED_MAX_COUNT=500;

    /**
     * Personal and group score counts are both 20 but are separate constants, so one can change
     * without moving the other.
     */
    public static final int QUIZ_PERSONAL_SCORE_COUNT_NUM=20;
    public static final int QUIZ_GROUP_SCORE_COUNT_NUM=20;
    /**
     * The base name "quiz_info" and the four names after it share that prefix yet are distinct
     * strings, so each names a separate entry; the two score names pair with the two rank names by
     * suffix.
     */
    public static final String QUIZ_INFO_SP="quiz_info";
    public static final String QUIZ_INFO_SP_USERSCORE="quiz_info_userscore";
    public static final String QUIZ_INFO_SP_DEVOTE_SCORE="quiz_info_devote_score";
    public static final String QUIZ_INFO_SP_USERRANK="quiz_info_userrank";
    public static final String QUIZ_INFO_SP_DEVOTE_RANK="quiz_info_devote_rank";
    
    /**
     * Answer records use 20 while the devote count is 200, ten times as many.
     */
    public static final int QUIZ_GROUP_ANSWER_RECORD_COUNT_NUM=20;
    public static final int QUIZ_GROUP_DEVOTE_COUNT_NUM=200;
    
    /** 开机页面  *************************/
    // 开机页 分辨率 high middle
	public static final String PARAM_SPLASH_SCREEN_WIDTH = "width"; // 像素数
	public static final String PARAM_SPLASH_SCREEN_HEIGHT = "height";
	// 平台 ios android wp
	public static final String PARAM_SPLASH_SCREEN_PLATFORM = "platform";
	/**********************************/

	/** 升级 ****************************/
    // 种类
	public static final String PARAM_UPGRADER_CAPABILITY = "upgrader_capability";
	
	/**********************************/
	
	/** 语言 ****************************/
	public final static String LANG_CN = "zh-CN";
	/**
	 * LANG_CN is the region-qualified tag "zh-CN" while LANG_EN is the bare "en", so matching must
	 * compare the full strings, not a two-letter prefix.
	 */
	public final static String LANG_EN = "en";
	/**********************************/
	
	/** ***************************** 镜像验证参数 **************************************/
	/**
	 * 镜像验证参数
	 */
	public final static String VALUE_SERVER_VERSION = "2";
	
	/**
	 * OPERATE_SUCCESS is the String "200", not an int; a numeric status has to be turned into
	 * text, or this parsed, before an equals check can match.
	 */
	public static final String OPERATE_SUCCESS = "200";
	
	/**
	 * DEFAULT_VALUE and DEFAULT_ZERO are the texts "1" and "0"; several flag constants below reuse
	 * exactly these strings and therefore compare equal to them.
	 */
	public static final String DEFAULT_VALUE = "1";
	public static final String DEFAULT_ZERO = "0";
	/**
	 * LIST_START holds the same text as DEFAULT_ZERO but is a separate constant.
	 */
	public static final String LIST_START = "0";
	/**
	 * These limits are Strings; Integer.parseInt yields 300 for RECORD_MAX_SIZE and 500 for
	 * CONTACT_MAX_SIZE when arithmetic is needed.
	 */
	public static final String RECORD_MAX_SIZE = "300";
	public static final String CONTACT_MAX_SIZE = "500";
	
	/** ***************************** 联系人参数 **************************************/
	/**
	 * 联系人参数
	 */
	public static final String CONTACT_AUTO_ADD_TYPE = "1";
	/**
	 * Auto add is "1" and manual add is "0", the same texts as DEFAULT_VALUE and DEFAULT_ZERO.
	 */
	public static final String CONTACT_MANU_ADD_TYPE = "0";
	/**
	 * Male is "1" and female "0"; any other text matches neither constant.
	 */
	public static final String GENDER_MALE = "1";
	public static final String GENDER_FEMALE = "0";
	/**
	 * Here YES is "0" and NO is "1", the reverse of the add-type and gender pairs, so a value
	 * equal to "1" means privacy is not forbidden.
	 */
	public static final String CONTACT_FORBID_PRIVACY_YES = "0";
	public static final String CONTACT_FORBID_PRIVACY_NO = "1";
	
	// 查询方式
	public static final String QUERY_BY_USERID = "1";
	/**
	 * Query modes are the texts "1" for user id and "2" for mobile; string comparison means "01"
	 * would match neither.
	 */
	public static final String QUERY_BY_MOBILE = "2";
	
	/** ***************************** 签到参数 **************************************/

	public static final String LOCATION_LATITUDE = "latitude";
	/**
	 * These check-in keys carry the same text as FEED_LATITUDE, FEED_LONGITUDE, PARAM_CITY and
	 * PARAM_PROVINCE further down, so either set of names builds identical keys.
	 */
	public static final String LOCATION_LONGITUDE = "longitude";
	public static final String LOCATION_CITY = "city";
	public static final String LOCATION_PROVINCE = "province";
	public static final String LOCATION_CLIENTTIME = "clientTime";
	
	
	/** ****************************************** 动态Feed参数***************************************/
	// tid
	public static final String FEED_ID = "id";
	// 发送人id
	public static final String FEED_UID = "uid";
	// 接收人类型
	public static final String FEED_PRAISE_TYPE = "type";
	// 内容 
	public static final String FEED_CONTENT = "content";
	// 品类 
	public static final String FEED_CATEGORY = "category";
	// 上一个 品类 
	public static final String FEED_LAST_CATEGORY = "lastCategory";
	
	// 图片后缀名
	public static final String FEED_FIRST_FRAME_SUFF = "suff";
	/**
	 * Named RATION, but the text is "ratio", identical to PARAM_RATIO, PARAM_VIDEO_RATIO and
	 * PARAM_USER_PIC_WALL_RATIO.
	 */
	public static final String FEED_VIDEO_RATION = "ratio";
	// 位置信息
	public static final String FEED_LATITUDE = "latitude";
	public static final String FEED_LONGITUDE = "longitude";
	public static final String FEED_MAP_DESC = "mapDesc";
	
	/**
	 * Praise uses the underscored "obj_id", as does PARAM_USER_PRAISE_OBJID, while the comment
	 * group uses camel-case "objId", so the two object-id keys are not interchangeable.
	 */
	public static final String FEED_PRAISE_OBJID = "obj_id";
	
	// 分页：最后一个tid
	public static final String FEED_LAST_ID = "lastId";
	
	/**
	 * "firstNumber" here is the same text as FEED_COMMENT_FIRST_NUM and PARAM_FIRST_NUM, and
	 * FEED_LAST_ID matches PARAM_LASTID as "lastId".
	 */
	public static final String FEED_FIRST_NUM = "firstNumber";
	
	/**
	 * Same text "all" as PARAM_ALL near the end of the class.
	 */
	public static final String FEED_ALL = "all";
	
	/**********************评论***************************/
	public static final String FEED_COMMENT_ID = "id";
	/**
	 * Singular "type" and "objId" have plural forms "types" and "objIds"; the names differ by one
	 * letter, so picking the wrong one yields a different key.
	 */
	public static final String FEED_COMMENT_TYPE = "type";
	public static final String FEED_COMMENT_TYPES = "types";
	public static final String FEED_COMMENT_FIRST_NUM = "firstNumber";
	
	public static final String FEED_COMMENT_COUNT_NUM = "countNumber";
	public static final String FEED_COMMENT_OBJID = "objId";
	public static final String FEED_COMMENT_OBJIDS = "objIds";
	
	public static final String FEED_COMMENT_CONTENT = "content";
	public static final String FEED_COMMENT_TO_USER = "toUser";
	
	/**
	 * The constant name spells AUTHER, but the key text is "objectAuthorId"; callers receive the
	 * text, not the name.
	 */
	public static final String FEED_COMMENT_OBJECT_AUTHER_ID = "objectAuthorId";
	public static final String FEED_COMMENT_TO_ROWS = "toRows";
	
	
	
	
	
	
	/** ****************************************** 好友圈参数***************************************/
	public final static String PARAM_NO_FAMILIAR_USERID = "noFamiliarUserId";// 已认识的人
	public final static String PARAM_IMG_SIZE = "picSize";// 头像：normal pruduct external
															// origin , 宝宝圈封面
															// adult adultBG
	
	public final static String PARAM_IMG_SUFFIX = "suff";// 后缀
	
	public final static String POSSIBLE_FRIEND_TOTAL_COUNT = "countNumber"; // 可能认识的人总条数
	public final static String POSSIBLE_FRIEND_FIRST_NUM = "firstNumber"; // 可能认识的人此请求所返获的数量
	
	/**
	 * "spec" here is the same text as PARAM_SPEC and PARAM_VIDEO_SPEC, so all three name one key.
	 */
	public final static String ANON_FEED_SPEC = "spec";// 匿名的feed
	public final static String ANON_FEED_BALIAS = "balias";// 匿名的feed
	public final static String ANON_FEED_COMMENT_TO_BALIAS = "toalias";// 匿名的feed
	
	/**
	 * "queryParam" is also the value of PARAM_SEARCH_ID in the content search group.
	 */
	public static final String PARAM_CONTENT_QUERY="queryParam";
	
	
	
	/** 妈秀 ****************************/
	public final static String PARAM_SPEC = "spec";//活力价 促销。。。。
	public final static String PARAM_GIFTID="giftId";
	
	
	/** ***************************** BaseBean扩展参数 **************************************/
	/**
	 * BaseBean扩展参数
	 */
	public static final String PARAM_RET_USER_INFO = "retInfo";
	
	
	/** ***************************** 登陆参数 **************************************/
	/**
	 * 登陆参数
	 */
	public static final String PARAM_LOGIN_PASSPORT = "passport";
	/**
	 * PARAM_LOGIN_PASSWORD and PARAM_BINDINGTV_PWD are both "password", so either constant builds
	 * the same key.
	 */
	public static final String PARAM_LOGIN_PASSWORD = "password";
	public static final String PARAM_LOGIN_CAPTCHA = "captcha";
	public static final String PARAM_LOGIN_RANDOM = "randomCode";
	/**
	 * "lang" and "countryCode" are plain keys; LANG_CN and LANG_EN are the two language texts
	 * defined in this class.
	 */
	public final static String PARAM_LANGUAGE = "lang";
	public final static String PARAM_USER_COUNTRY_CODE = "countryCode";
	
	/** ***************************** TOKEN参数 **************************************/
	/**
	 * TOKEN参数
	 */
	public static final String PARAM_TOKEN = "token";
	/**
	 * PARAM_USERID is "userId" while PARAM_UID and FEED_UID are "uid", so these are two different
	 * keys despite similar names.
	 */
	public static final String PARAM_USERID = "userId";
	public static final String PARAM_TOKEN_ORIGIN = "tokenOrigin";
	public static final String PARAM_UID = "uid";

    /** tc *********************************/
    public static final String PARAM_LPSUTGT = "lpsutgt";
    //首页问题----------------------------------
    public static final String PARAM_CALLID="callId";
    public static final String PARAM_QID="qId";
    public static final String PARAM_ANSWER="answer";
    public static final String PARAM_QTIME="qTime";
    //兼容话题---------------------------------------------
    public static final String PARAM_REFID="refId";
    /**
     * "refCategory" is its own key and does not collide with FEED_CATEGORY or PARAM_CATEGORY,
     * which are "category".
     */
    public static final String PARAM_REFCATEGORY="refCategory";
    
    
	/** ***************************** 找回密码参数 **************************************/
	/**
	 * 找回密码参数
	 */
	public static final String PARAM_PHONE = "mobileNo";
	/**
	 * The reset flow sends the number under PARAM_PHONE as "mobileNo", which differs from
	 * PARAM_PHONES "mobiles" and PARAM_CONTACT_PHONE "friendMobile".
	 */
	public static final String PARAM_CHECKCODE = "checkCode";
	public static final String PARAM_CONFIRM = "confirm";
	
	/** ***************************** 闹钟参数 **************************************/
	/**
	 * 闹钟参数
	 */
	public static final String PARAM_ALERT_ID = "id";
	/**
	 * The text is all lower case "starttime", unlike camel-case keys in the same group such as
	 * "alertEarly".
	 */
	public static final String PARAM_ALERT_STARTTIME = "starttime";
	public static final String PARAM_ALERT_PERIOD = "period";
	public static final String PARAM_ALERT_TITLE = "title";
	public static final String PARAM_ALERT_REMARK = "remark";
	public static final String PARAM_ALERT_FRIEND = "friend";
	public static final String PARAM_ALERT_EARLY = "alertEarly";
	public static final String PARAM_HOUR = "hour";
	
	/** ***************************** 群组参数 **************************************/
	
	public static final String PARAM_GROUPID = "groupId";
	/**
	 * PARAM_GROUPID is "groupId" while PARAM_GROUP_ID is just "id"; the names differ by an
	 * underscore but give different keys.
	 */
	public static final String PARAM_GROUP_ID = "id";
	public static final String PARAM_GROUP_NAME = "name";
	public static final String PARAM_GROUP_LOGO = "pic";
	public static final String PARAM_GROUP_DESC = "desc";
	public static final String PARAM_GROUP_LMTAREA = "lmtArea";
	public static final String PARAM_GROUP_LMTGENDER = "lmtGender";
	/**
	 * The constant name spells APPROCAL, but its key text is "masterApprovalJoin".
	 */
	public static final String PARAM_GROUP_MASTERAPPROCALJOIN = "masterApprovalJoin";
	public static final String PARAM_GROUP_APPEARINLOCALLIST = "appearInLocalList";

	public static final String PARAM_GROUP_AREA = "area";
	/**
	 * "gender" matches PARAM_GENDER's text; GENDER_MALE and GENDER_FEMALE supply "1" and "0" as
	 * values.
	 */
	public static final String PARAM_GROUP_GENDER = "gender";
	public static final String PARAM_GROUP_LASTID = "lastId";
	public static final String PARAM_GROUP_ROLE = "role";
	public static final String PARAM_GROUP_CHAT_FORWARD = "forward";
	public static final String PARAM_GROUP_ANONYMOUS = "anonymous";
	public static final String PARAM_GROUP_STATUS = "status";
	
	/** ***************************** 群组聊天记录参数 **************************************/
	/**
	 * 群组聊天记录参数
	 */

	public static final String PARAM_COUNT_NUM = "countNumber";
	public static final String PARAM_FIRST_NUM = "firstNumber";
	/**
	 * Two name pairs share texts: PARAM_COUNT_NUM and PARAM_COUNT_NUMBER are both "countNumber",
	 * PARAM_FIRST_NUM and PARAM_FIRST_NUMBER both "firstNumber".
	 */
	public static final String PARAM_COUNT_NUMBER = "countNumber";
	public static final String PARAM_FIRST_NUMBER = "firstNumber";
	public static final String PARAM_LASTID = "lastId";
	public static final String PARAM_MSGID = "msgId";

	/** ***************************** 聊天参数 **************************************/
	/**
	 * 聊天参数
	 */
	public static final String PARAM_CHAT_TYPE = "textType";
	/**
	 * 聊天画面的动态表情是否播放
	 */
	public static final String PARAM_CHAT_ISPLAY = "isPlay";

	/**
	 * "delBoth" is also the text of PARAM_CHAT_DELETEBOTH; "both" is a separate key.
	 */
	public static final String PARAM_DEL_BOTH = "delBoth";
	public static final String PARAM_BOTH = "both";
	public static final String PARAM_RECORD_ID = "recordId";
	public static final String PARAM_RECORD_IDS = "recordIds";
	/** ***************************** 版本更新参数 **************************************/
	/**
	 * 版本更新参数
	 */
	public static final String PARAM_UPDATE_VERSION = "version";
	public static final String PARAM_UPDATE_USERNO = "userno";
	public static final String PARAM_UPDATE_TAG = "tag";
	public static final String PARAM_UPDATE_BRANCH = "branch";
	public static final String PARAM_UPDATE_MODE = "mode";
	public static final String PARAM_UPDATE_DIFF = "diff";
	/**
	 * Named VERSION_LIST and VERSION_USER, but the key texts are "updateAt" and "userUpdateAt".
	 */
	public static final String PARAM_UPDATE_VERSION_LIST = "updateAt";
	public static final String PARAM_UPDATE_VERSION_USER = "userUpdateAt";
	/**
	 * PARAM_VERSION repeats the "version" text of PARAM_UPDATE_VERSION.
	 */
	public static final String PARAM_VERSION = "version";
	
	/** ***************************** 联系人参数 **************************************/
	/**
	 * 联系人参数
	 */
	public static final String PARAM_COUNT = "count";
	/**
	 * "id" is also the text of FEED_ID, FEED_COMMENT_ID, PARAM_ALERT_ID, PARAM_GROUP_ID and
	 * PARAM_CHATINFO_ID.
	 */
	public static final String PARAM_ID = "id";

	public static final String PARAM_TITLE = "title";

	public static final String PARAM_TYPE = "type";

	public static final String PARAM_FLAG = "flag";
	
	public static final String PARAM_ORIGIN = "origin";
	
	public static final String PARAM_ALIAS = "alias";
	public static final String PARAM_CATEGORY = "category";
	/**
	 * PARAM_PHONES is "mobiles", distinct from PARAM_PHONE "mobileNo" and from the contact-update
	 * keys below.
	 */
	public static final String PARAM_PHONES = "mobiles";
	
	//更新联系人用到
	public static final String PARAM_CONTACT_PHONES = "friendMobiles";
	/**
	 * Contact update keys come in singular and plural pairs: "friendMobile"/"friendMobiles" and
	 * "friendId"/"friendIds".
	 */
	public static final String PARAM_CONTACT_PHONE = "friendMobile";
	public static final String PARAM_CONTACT_ID = "friendId";
	public static final String PARAM_CONTACT_IDS = "friendIds";
	/**
	 * PARAM_CONTACT_ALIAS sends "remark", not "alias"; PARAM_ALIAS is the constant whose text is
	 * "alias".
	 */
	public static final String PARAM_CONTACT_ALIAS = "remark";
	public static final String PARAM_FORBID_PRIVACY = "forbidPrivacy";
	
	public static final String PARAM_OTHER_PHONE = "otherMobiles";
	public static final String PARAM_CONTACT_EMAIL = "friendMail";
	/**
	 * PARAM_NAME sends "realName", and PARAM_CONTACT_ALIASES sends "aliasNames".
	 */
	public static final String PARAM_NAME = "realName";
	public static final String PARAM_CONTACT_ALIASES = "aliasNames";
	
	public static final String PARAM_RELATION_WITH_FAMILY = "rmUnClose";//非亲子关系
	
	public static final String PARAM_RELATION_KIN = "rname";//亲子关系
	public static final String PARAM_RELATION_KINS = "rnames";//亲子关系 数组
	
	public static final String PARAM_RELATION_OTHER = "rnOther";//其他关系
	public static final String PARAM_RELATION_OTHERS = "rnOthers";//其他关系 数组
	
	public static final String PARAM_CONTACT_UPLOAD_CONTENT = "mbs";
	public static final String PARAM_CONTACT_DEVICE_INFO = "showDevices";// 家人及宝宝 设备
	public static final String PARAM_CONTACT_ADD_TYPE = "autoAddFriend";//自动加为好友
	
	public static final String PARAM_AGE = "age";
	
	public static final String PARAM_COMPANY = "company";
	public static final String PARAM_SCHOOL = "school";
	
	/**
	 * PARAM_PROFESSION sends "job".
	 */
	public static final String PARAM_PROFESSION = "job";
	public static final String PARAM_SEASON = "season";
	/**
	 * Birth date is split into three keys; "birthDay" has a capital D, unlike the lower-case word.
	 */
	public static final String PARAM_BIRTHYEAR = "birthYear";
	public static final String PARAM_BIRTHMONTH = "birthMonth";
	public static final String PARAM_BIRTHDAY = "birthDay";
	public static final String PARAM_GENDER = "gender";
	public static final String PARAM_MARITALSTATUS = "maritalStatus";
	public static final String PARAM_CONSTELLATION = "constellation";
	public static final String PARAM_BABYSEASON = "babySeason";
	
	public static final String PARAM_EMAIL = "email";
	
	//好友圈
	public static final String PARAM_COUNTRY = "country";
	/**
	 * "province" and "city" match LOCATION_PROVINCE and LOCATION_CITY in the check-in group.
	 */
	public static final String PARAM_PROVINCE = "province";
	public static final String PARAM_CITY = "city";

	/** 内容搜索 ****************************/
	public static final String PARAM_SEARCH_ID = "queryParam";
	public static final String PARAM_SEARCH_TYPE = "type";
	
	/** 好友精选 ****************************/
	public static final String PARAM_RECOM_SORT = "sort";
	/**
	 * "forgender" is lower case throughout and is a different key from "gender".
	 */
	public static final String PARAM_RECOM_GENDER = "forgender";
	
	/** 好友设置 ****************************/
	public static final String PARAM_SETTING_TYPE = "setType";
	public static final String PARAM_SETTING_VALUE = "setValue";
	
	/** 私密模式 ****************************/
    public static final String PARAM_USER_PRIVACY_TYPE="type";    
    /**
     * "friendId" is shared with PARAM_CONTACT_ID, PARAM_CHATINFO_FRIENDUSERID and
     * PARAM_BINDINGTV_FRIENDID.
     */
    public static final String PARAM_USER_PRIVACY_FRIEND_ID="friendId";   
    public static final String PARAM_USER_PRIVACY_VALUE="value";    
    
    /** 职业类别 ****************************/
    public static final String PARAM_SOURCE="source";
    
	
	/** ***************************** GPS上传参数 **************************************/
	/**
	 * GPS上传参数
	 */
	public static final String PARAM_AREACODE = "areaCode";
	/**
	 * PARAM_AREACODE_RANK has the same text "areaCode" as PARAM_AREACODE, so both name one key.
	 */
	public static final String PARAM_AREACODE_RANK = "areaCode";

	/** ***************************** 支付相关参数 **************************************/
	/**
	 * 支付相关参数
	 */
	public static final String PARAM_BARE = "bare";
	public static final String PARAM_SHOW = "show";
	

	/** ***************************** App参数 **************************************/
	/**
	 * App相关参数
	 */

	public final static String PARAM_APP_VERSION = "app_version";

	/**
	 * 运营相关参数
	 */
	public final static String PARAM_APP_CHANNEL = "app_channel";

	/** ***************************** reportCrash参数 **************************************/
	/**
	 * reportCrash相关参数
	 */
	public final static String PARAM_APP_DOMAIN = "appDomain";
	public final static String PARAM_APP_KEY = "appKey";
	public final static String PARAM_APP_SECRET = "appSecret";
	public final static String PARAM_LOCALE = "locale";

	/** ***************************** 发现列表参数 **************************************/
	/**
	 * 发现列表参数
	 */

	public final static String PARAM_SORTBY = "sortBy";

	/**
	 * "content" is also the text of FEED_CONTENT, FEED_COMMENT_CONTENT and
	 * PARAM_USER_PIC_WALL_CONTENT.
	 */
	public final static String PARAM_CONTENT = "content";

	public final static String PARAM_EXTRA = "extra";

	/**
	 * "picUrl" is shared with PARAM_VIDEO_PICURL.
	 */
	public final static String PARAM_PICURL = "picUrl";

	public final static String PARAM_LINK_URL = "linkUrl";
	/** ***************************** 系统消息参数 **************************************/
	public final static String PARAM_HOTSEASON = "hotSeason";

	/** ***************************** 设备参数 **************************************/
	/**
	 * 设备参数
	 */
	public final static String PARAM_SERVER_VERSION = "serverVersion";

	public final static String PARAM_IMSI = "imsi";

	public final static String PARAM_IMEI = "imei";

	public final static String PARAM_SIM_ID = "simId";

	public final static String PARAM_MAC = "mac";

	/** ***************************** 举报参数 **************************************/
	/**
	 * 举报参数
	 */
	public final static String PARAM_REPORT_USER_REASON = "reportReason";

	public final static String PARAM_REPORT_IDEA = "idea";

	/**
	 * The reported-user key text is "suspects"; the source pair below sends "from" and "fromId".
	 */
	public final static String PARAM_REPORT_USER_ID = "suspects";

	public final static String PARAM_REPORT_SOURCE = "from";
	
	public final static String PARAM_REPORT_SOURCE_ID = "fromId";

	public final static String PARAM_CHATINFO_ID = "id";

	public final static String PARAM_USER_PRAISE_OBJID = "obj_id";

	/**
	 * "obj_userid" keeps the underscored style of "obj_id" just above.
	 */
	public final static String PARAM_USER_PRAISE_OBJUSERID = "obj_userid";
	public final static String PARAM_USER_PRAISE_TYPE = "type";

	public final static String PARAM_USER_PIC_WALL_PIC_ID = "picId";
	public final static String PARAM_USER_PIC_WALL_USER_ID = "userId";
	public final static String PARAM_USER_PIC_WALL_UPDATEAT = "updateAt";
	/**
	 * "listUpdateAt" is a distinct key from the "updateAt" used by PARAM_USER_PIC_WALL_UPDATEAT.
	 */
	public final static String PARAM_USER_PIC_WALL_LIST_UPDATEAT = "listUpdateAt";
	public final static String PARAM_USER_PIC_WALL_PIC_FILE = "pic";
	public final static String PARAM_USER_PIC_WALL_TYPE = "type";
	
	public final static String PARAM_USER_PIC_WALL_CONTENT = "content";
	public final static String PARAM_USER_PIC_WALL_RATIO = "ratio";

	// 自秀列表
	public final static String PARAM_SELFSHOW_COUNT = "countNumber";
	public final static String PARAM_SELFSHOW_FIRSTNUM = "firstNumber";
	/**
	 * Named CREATEAT but sends "updateAt", the same text as PARAM_USER_PIC_WALL_UPDATEAT.
	 */
	public final static String PARAM_SELFSHOW_CREATEAT = "updateAt";

	/*****************留言*****************/

	public final static String PARAM_CHATINFO_FRIENDUSERID = "friendId";
	/**
	 * Sender and receiver each have a user key and a mobile key, in to/from pairs alongside the
	 * friend pair above.
	 */
	public final static String PARAM_CHATINFO_TOUSERID = "toUserId";
	public final static String PARAM_CHATINFO_FROMUSERID = "fromUserId";
	public final static String PARAM_CHATINFO_FRIENDMOBILE = "friendMobile";
	public final static String PARAM_CHATINFO_TOMOBILE = "toMobile";
	public final static String PARAM_CHATINFO_FROMMOBILE = "fromMobile";
	public final static String PARAM_CHATINFO_TID = "tid";
	public final static String PARAM_CHATINFO_LASTID = "lastId";
	/**
	 * "lastTid" and "lastId" are separate paging keys; the first pairs with the "tid" key above.
	 */
	public final static String PARAM_CHATINFO_LASTTID = "lastTid";
	public final static String PARAM_CHATINFO_LASTCREATEAT = "lastCreateAt";
	public final static String PARAM_CHATINFO_ASC = "asc";
	public final static String PARAM_CHATINFO_COUNT = "count";

	/*********视频********/
	public final static String PARAM_VIDEO_SPEC = "spec";
	public final static String PARAM_VIDEO_MESSAGE = "message";
	public final static String PARAM_VIDEO_CONTACT = "contact";
	public final static String PARAM_VIDEO_NAME = "videoName";
	/**
	 * Size and duration go under "fsize" and "vlength", not the plain "length" of PARAM_LENGTH.
	 */
	public final static String PARAM_VIDEO_SIZE = "fsize";
	public final static String PARAM_VIDEO_TIME = "vlength";
	public final static String PARAM_VIDEO_URL = "videoUrl";
	public final static String PARAM_VIDEO_RATIO = "ratio";
	public final static String PARAM_VIDEO_PICURL = "picUrl";
	/**
	 * "imageurl" and "videourl" are lower case and differ from "picUrl" and "videoUrl" above.
	 */
	public final static String PARAM_VIDEO_IMAGEURL = "imageurl";
	public final static String PARAM_VIDEO_VIDEOURL = "videourl";
	public final static String PARAM_RATIO = "ratio";
	public final static String PARAM_LENGTH = "length";

	/***********社区礼券**********/
	public static final String PARAM_ISCONTACT = "isContact";
	public static final String PARAM_DOMAIN = "domain";
	/**
	 * PARAM_UUID sends "tid", the same text as PARAM_CHATINFO_TID, not a key spelled uuid.
	 */
	public static final String PARAM_UUID = "tid";
	public static final String PARAM_NOT_DISTURB = "notDisturb";
	
	/**蓝牙配对**/
	public final static String PARAM_DEVICE = "device";

	/***********注册登陆统计**********/
	public static final String PARAM_MODEL = "model";
	public static final String PARAM_BRAND = "brand";
	
	/***********蓝牙连接**********/
	public final static String PARAM_DEVICE_TYPE = "deviceType";
	public final static String PARAM_DEVICE_SN = "deviceSN";
	
	public final static String PARAM_REASONINT = "reasonInt";
	
	/**********************************************************************/
	public static final String PARAM_SIGN = "sign";
	
	/**********************************************************************/
	// 黑名单userId
	public static final String PARAM_BLACKLIST_USERID = "blackId";
	
	// 蓝牙设备绑定电视接收消息
	public final static String PARAM_BINDINGTV_PWD = "password";
	/**
	 * These keys reuse the texts "countNumber", "friendId", "firstNumber" and "msgId" defined by
	 * other groups.
	 */
	public final static String PARAM_BINDINGTV_COUNTNUMBER = "countNumber";
	public final static String PARAM_BINDINGTV_FRIENDID = "friendId";
	public final static String PARAM_BINDINGTV_FIRSTNUMBER = "firstNumber";
	public final static String PARAM_BINDINGTV_MSGID = "msgId";
	
	/** 
	 * 第三方信息更新 
	 */
	public static final String PARAM_WEIBOUID = "weibouid";
	public static final String PARAM_WEBCHAT_NO = "webChatNo";
	/**
	 * PARAM_WEIBOTOKEN sends "sinaToken".
	 */
	public static final String PARAM_WEIBOTOKEN = "sinaToken";
	
	/** 推送 **/
	public static final String PARAM_PUSH_CHANNELURI = "channelUri";
	public static final String PARAM_PUSH_INSTANCEID = "instanceId";
	public static final String PARAM_PUSH_PLATFORM = "platform";
	public static final String PARAM_PUSH_EXPIRE = "expire";
	
	/** 晒图片 **/
	public static final String PARAM_IMAGE_SPEICAL = "speical";
	
	public static final String PARAM_OBJECTID = "objectId"; // 附加信息
	
	public static final String PARAM_SERIAL_NO = "serialNo"; // 设备serialNo
	
	// 所有用于“查找结果” 筛选的ID
	public static final String PARAM_ALL = "all";
	
	// UI上为刷新通知
	public static final String PARAM_TIME = "time";
	
	/********** VideoMail ***********/
	public final static String PARAM_CHAT_DELETEBOTH = "delBoth";
	
	/**
	 * FREQUENT_CONTACT_COMPLETE_INFO is the value "1", the same text as DEFAULT_VALUE, while
	 * PARAM_FREQUENT_CONTACT_COMPLETE_INFO below is the key "completeInfo".
	 */
	public static final String FREQUENT_CONTACT_COMPLETE_INFO = "1";
	
    public static final String PARAM_FREQUENT_CONTACT_COMPLETE_INFO = "completeInfo";
}
