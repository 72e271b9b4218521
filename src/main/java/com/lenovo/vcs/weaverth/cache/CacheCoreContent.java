/*
 * Defines, as static constants, the contract for a cache content provider. It has one authority.
 * Each table gets a name, a content URI built as URI_STR plus "/" plus the table name, usually a
 * notify URI, and the exact column-name strings. Nested classes share columns through inheritance,
 * so a subclass such as FocusList or GiftRecvList offers its parent's columns plus its own. Many
 * table classes pass themselves to KeyMappingUtil's registerClass in a static initializer. That
 * call runs only when the class is initialized, not when one of its constant column names is read.
 */
package com.lenovo.vcs.weaverth.cache;

import android.net.Uri;
import android.provider.BaseColumns;
import com.lenovo.vctl.weaverth.keymapping.KeyMappingUtil;
import com.lenovo.vctl.weaverth.keymapping.MappingKey;

/**
 * Holds no instance state. Every table URI below is derived from URI_STR, so all of them change
 * together when URI_STR changes.
 */
public class CacheCoreContent {
    public static final String URI_STR = "content://" + "com.lenovo.vctl.weaverth.content.cache.core";
    public static final String AUTHORITY = "com.lenovo.vctl.weaverth.content.cache.core";
    /**
     * This suffix is appended straight onto a table name with no slash. For babyshow_hot the
     * notify URI therefore ends in /babyshow_hot_notify, a sibling path segment rather than a
     * child of the table URI. A ContentObserver registered on the table URI with
     * notifyForDescendants set does not cover it.
     */
    public static final String NOTIFY_URI = "_notify";
    /**
     * This is the bare authority URI with no table path. Because URI_STR is a compile-time
     * constant, the textual order of these static fields does not affect its value.
     */
    public static final Uri HOME_URI = Uri.parse(URI_STR);

    /** 宝宝秀原数据库 */
    public static class BabyshowBaseItem{
	/**
	 * BabyshowBaseItem declares no TABLE_NAME or URI of its own; it is only a shared column set.
	 * Every babyshow subclass below inherits these names and adds its own table and URIs, so a
	 * column added here appears in every babyshow table contract.
	 */
	public static final String ID = "id";
	public static final String USERID = "userid";
	public static final String USERNAME = "username";
	public static final String USERPICURL = "user_picurl";
	public static final String USERGENDER = "user_gender";
	public static final String OBJECT_ID = "object_id";
	/** 图片URL */
	public static final String BABY_PICURL = "baby_picurl";
	/** 照片宽度 */
	public static final String BABY_PIC_WIDTH = "baby_pic_width";
	/** 照片高度 */
	public static final String BABY_PIC_HEIGHT = "baby_pic_height";
	/** 描述 */
	public static final String CONTENT="content";
	/** 点赞数 */
	public static final String PRAISE_COUNT="praise_count";
	/**
	 * This constant maps to create_at with an underscore, while the contact tables use camelCase
	 * updateAt. Column strings must be copied exactly as written; they cannot be derived from the
	 * constant names.
	 */
	public static final String CREATEAT="create_at";
	/** 点赞最简列表 */
	public static final String PRAISE_SHORT="praise_short";
	public static final String RANK = "rank";
	/** 上一次点赞的时间 */
	public static final String MY_LAST_PRAISE_TIME = "last_praise_time";
	/** 上一次不喜欢的时间 */
	public static final String MY_LAST_IGNORE_TIME = "last_ignore_time";
    }

    /** 宝宝秀热门内容 */
    public static class BabyshowHotItem extends BabyshowBaseItem{
	 public static final String TABLE_NAME = "babyshow_hot";
	 public static final Uri CONTENT_URI = Uri.parse(URI_STR +"/"+ TABLE_NAME);
	 public static final Uri CONTENT_URI_NOTIFY = Uri.parse(URI_STR + "/" + TABLE_NAME + NOTIFY_URI);
	 static {
		 // Runs once, when BabyshowHotItem is first initialized. Reading TABLE_NAME or an
		 // inherited column name does not trigger it, because Java treats those String fields as
		 // constant variables whose use does not initialize the class. Touching CONTENT_URI or
		 // CONTENT_URI_NOTIFY, which are Uri objects, does trigger it.
		 KeyMappingUtil.getInstance().registerClass(BabyshowHotItem.class);
	 }
    }

    /** 宝宝秀热门内容 */
    public static class BabyshowHotItemII extends BabyshowBaseItem{
	 /**
	  * The II, III and IV variants repeat the hot-item contract under separate table names: same
	  * inherited columns, distinct tables and URIs. Pick the class whose TABLE_NAME matches the
	  * table you want.
	  */
	 public static final String TABLE_NAME = "babyshow_hot_ii";
	 public static final Uri CONTENT_URI = Uri.parse(URI_STR +"/"+ TABLE_NAME);
	 public static final Uri CONTENT_URI_NOTIFY = Uri.parse(URI_STR + "/" + TABLE_NAME + NOTIFY_URI);
	 static {
		 // Registers this class, not BabyshowHotItem. Each sibling needs its own static block,
		 // because initializing one sibling never initializes another; only the shared superclass
		 // BabyshowBaseItem gets initialized, and it has no block.
		 KeyMappingUtil.getInstance().registerClass(BabyshowHotItemII.class);
	 }
    }

    /** 宝宝秀热门内容 */
    public static class BabyshowHotItemIII extends BabyshowBaseItem{
	 public static final String TABLE_NAME = "babyshow_hot_iii";
	 public static final Uri CONTENT_URI = Uri.parse(URI_STR +"/"+ TABLE_NAME);
	 public static final Uri CONTENT_URI_NOTIFY = Uri.parse(URI_STR + "/" + TABLE_NAME + NOTIFY_URI);
	 static {
		 KeyMappingUtil.getInstance().registerClass(BabyshowHotItemIII.class);
	 }
    }

    /** 宝宝秀热门内容 */
    public static class BabyshowHotItemIV extends BabyshowBaseItem{
	 public static final String TABLE_NAME = "babyshow_hot_iv";
	 public static final Uri CONTENT_URI = Uri.parse(URI_STR +"/"+ TABLE_NAME);
	 public static final Uri CONTENT_URI_NOTIFY = Uri.parse(URI_STR + "/" + TABLE_NAME + NOTIFY_URI);
	 static {
		 KeyMappingUtil.getInstance().registerClass(BabyshowHotItemIV.class);
	 }
    }

    /** 宝宝秀我的内容 */
    public static class BabyshowMyItem extends BabyshowBaseItem{
	 /**
	  * BabyshowMyItem is the one babyshow table here with an extra column, APPLY_STATUS, on top of
	  * the shared set.
	  */
	 public static final String TABLE_NAME = "babyshow_my";
	 public static final Uri CONTENT_URI = Uri.parse(URI_STR +"/"+ TABLE_NAME);
	 public static final Uri CONTENT_URI_NOTIFY = Uri.parse(URI_STR + "/" + TABLE_NAME + NOTIFY_URI);
	 static {
		 // The static block sits above APPLY_STATUS, but APPLY_STATUS is a constant string and a
		 // declared member of the class regardless of where the block appears. Moving the field
		 // does not change what the class contains when it is registered.
		 KeyMappingUtil.getInstance().registerClass(BabyshowMyItem.class);
	 }
	 /** 申请宝宝秀的状态*/
	 public static final String APPLY_STATUS = "apply_status";
    }

    /** 宝宝秀最新内容 */
    public static class BabyshowNewItem extends BabyshowBaseItem{
	 /**
	  * The babyshow_new tables mirror the hot tables: same columns, their own table names, URIs
	  * and registrations.
	  */
	 public static final String TABLE_NAME = "babyshow_new";
	 public static final Uri CONTENT_URI = Uri.parse(URI_STR +"/"+ TABLE_NAME);
	 public static final Uri CONTENT_URI_NOTIFY = Uri.parse(URI_STR + "/" + TABLE_NAME + NOTIFY_URI);
	 static {
		 KeyMappingUtil.getInstance().registerClass(BabyshowNewItem.class);
	 }
    }

    /** 宝宝秀最新内容 */
    public static class BabyshowNewItemII extends BabyshowBaseItem{
	 /**
	  * Like the hot variants, II through IV differ only in TABLE_NAME and the URIs derived from
	  * it.
	  */
	 public static final String TABLE_NAME = "babyshow_new_ii";
	 public static final Uri CONTENT_URI = Uri.parse(URI_STR +"/"+ TABLE_NAME);
	 public static final Uri CONTENT_URI_NOTIFY = Uri.parse(URI_STR + "/" + TABLE_NAME + NOTIFY_URI);
	 static {
		 KeyMappingUtil.getInstance().registerClass(BabyshowNewItemII.class);
	 }
    }

    /** 宝宝秀最新内容 */
    public static class BabyshowNewItemIII extends BabyshowBaseItem{
	 public static final String TABLE_NAME = "babyshow_new_iii";
	 public static final Uri CONTENT_URI = Uri.parse(URI_STR +"/"+ TABLE_NAME);
	 public static final Uri CONTENT_URI_NOTIFY = Uri.parse(URI_STR + "/" + TABLE_NAME + NOTIFY_URI);
	 static {
		 KeyMappingUtil.getInstance().registerClass(BabyshowNewItemIII.class);
	 }
    }

    /** 宝宝秀最新内容 */
    public static class BabyshowNewItemIV extends BabyshowBaseItem{
	 public static final String TABLE_NAME = "babyshow_new_iv";
	 public static final Uri CONTENT_URI = Uri.parse(URI_STR +"/"+ TABLE_NAME);
	 public static final Uri CONTENT_URI_NOTIFY = Uri.parse(URI_STR + "/" + TABLE_NAME + NOTIFY_URI);
	 static {
		 // The class literal must name this class itself. Copying a block without renaming it
		 // would register a sibling again instead.
		 KeyMappingUtil.getInstance().registerClass(BabyshowNewItemIV.class);
	 }
    }

    /**
     * BlackList has a notify URI but no static registerClass call. It also does not extend
     * ContactList, although it repeats several of that class's column strings, such as contact_id,
     * real_name and pic_url.
     */
    public static class BlackList {
        public static final String TABLE_NAME = "black_list";
        public static final Uri CONTENT_URI = Uri.parse(URI_STR +"/"+ TABLE_NAME);
        public static final Uri CONTENT_URI_NOTIFY = Uri.parse(URI_STR +"/"+ TABLE_NAME+ NOTIFY_URI);
        
        public static final String OWNER_ID = "owner_id";
        public static final String ID = "id";
        public static final String CONTACT_ID = "contact_id";
        public static final String REAL_NAME = "real_name";
        public static final String ALIAS = "alias";
        /**
         * UPDATEAT maps to the camelCase column updateAt, the same string used by ContactDetail,
         * ContactList and LocalContactList.
         */
        public static final String UPDATEAT = "updateAt";
        public static final String GENDER = "gender";
        public static final String PIC_URL = "pic_url";
    }

    /**
     * Implementing BaseColumns brings in _ID ("_id") and _COUNT ("_count"). That inherited _ID is
     * the _id the comments below refer to; this class declares no ID constant of its own.
     */
    public static class BottleList  implements BaseColumns{
        public static final String TABLE_NAME = "bottle_list";
        public static final Uri CONTENT_URI = Uri.parse(URI_STR + "/" + TABLE_NAME);
        public static final Uri CONTENT_URI_NOTIFY = Uri.parse(URI_STR +"/"+ TABLE_NAME+ NOTIFY_URI);
        static {
            KeyMappingUtil.getInstance().registerClass(BottleList.class);
        }
        //_id  --inner id of bottle inner db 
        //uuid --uuid of bottle
        //server_id --id of bottle in server
        public static final String UUID = "uuid";
        /**
         * server_id is kept apart from the inherited _id and from uuid, so three different
         * identifiers can exist for one row.
         */
        public static final String SERVER_ID = "server_id";
        public static final String BOTTLE_TYPE = "bottle_type";
        public static final String SEND_STATUS = "send_status";
        public static final String CONTACT_ID = "contact_id";
        public static final String UNREAD_NUM = "unread_num";
        
        public static final String CONTACT_NAME = "contact_name";
        public static final String CONTACT_SIGN = "contact_sign";
        public static final String CONTACT_PHOTO = "contact_photo";
        public static final String CONTACT_GENDER = "contact_gender";
        public static final String CONTACT_AGE = "contact_age";
        public static final String CONTACT_MARRY = "contact_marry";
        public static final String CONTACT_CITY = "contact_city";
        public static final String CONTACT_PROVINCE = "contact_province";
        public static final String CONTACT_TYPE = "contact_type";
        
        public static final String TIME_LEN = "time_len";        // 语音长度 
        public static final String TOTAL_SIZE = "total_size";    // 语音文件大小
        public static final String MESSAGE = "message";
        public static final String DRAFT = "draft";
        public static final String CREATE_AT = "create_at";
        public static final String LAST_UPDATE_AT = "last_update_at";
        public static final String SERVER_URL = "server_url";    // 语音存放路径
        /**
         * SERVER_URL2 is a second URL column alongside SERVER_URL; the two are distinct strings
         * and must not be swapped.
         */
        public static final String SERVER_URL2 = "server_url2";
        public static final String IS_READ = "is_read";                // 可听模式下是否已经收听
    }

    /**
     * Declares only a table name and content URI: no columns, no notify URI and no registration.
     */
    public static class ContactCommon {
        public static final String TABLE_NAME = "common_contact";
        public static final Uri CONTENT_URI = Uri.parse(URI_STR +"/"+ TABLE_NAME);
    }

    /**
     * ContactDetail has no notify URI and no registration. Its column strings overlap
     * ContactList's (contact_id, alias_name, updateAt), but the two classes are unrelated.
     */
    public static class ContactDetail {
        public static final String TABLE_NAME = "contact_detail";
        public static final Uri CONTENT_URI = Uri.parse(URI_STR +"/"+ TABLE_NAME);
        
        public static final String ALIAS_NAME = "alias_name";
        public static final String CONTACT_ID = "contact_id";
        public static final String CONTACT_PHONE = "contact_phone";
        public static final String EMAIL = "email";
        public static final String CITY = "city";
        public static final String PROVINCE = "province";
        public static final String CONSTELLATION = "constellation";
        public static final String MARITALSTATUS = "maritalStatus";
        public static final String COMPANY = "company";
        public static final String SCHOOL = "school";
        public static final String PROFESSION = "profession";
        public static final String UPDATEAT = "updateAt";
        public static final String BLACK_ME = "black_me";
        public static final String BLACK_OTHER = "black_other";
        public static final String CONTACTLIST_RELATION = "contactlist_relation";
    }

    /**
     * Also lacks a notify URI. MASTER_PHONE uses the same master_phone string as ContactList.
     */
    public static class ContactFrequent {
        public static final String TABLE_NAME = "frequent_contact";
        public static final Uri CONTENT_URI = Uri.parse(URI_STR +"/"+ TABLE_NAME);
        
        public static final String CONTACT_ID = "contact_id";
        public static final String CONTACT_PHONE = "contact_phone";
        public static final String REAL_NAME = "real_name";
        public static final String ALIAS_NAME = "alias_name";
        public static final String GENDER = "gender";
        public static final String PIC_URL = "pic_url";
        public static final String MASTER_PHONE ="master_phone";
    }

    /**
     * Base contact column set and the parent of FocusList, GroupMemberList and SelfshowList. Each
     * of those hides TABLE_NAME and both URIs with its own while inheriting every column below, so
     * a column added here reaches all four contracts.
     */
    public static class ContactList {
        public static final String TABLE_NAME = "contact_list";
        public static final Uri CONTENT_URI = Uri.parse(URI_STR +"/"+ TABLE_NAME);
        public static final Uri CONTENT_URI_NOTIFY = Uri.parse(URI_STR + "/" + TABLE_NAME + NOTIFY_URI);

        static {
            // Initializing FocusList, GroupMemberList or SelfshowList initializes ContactList
            // first, because a superclass is initialized before its subclass. This registration
            // therefore runs before the subclass's own.
            KeyMappingUtil.getInstance().registerClass(ContactList.class);
        }
        
        @MappingKey
        public static final String ID = "_id";
        @MappingKey
        public static final String MASTER_PHONE = "master_phone";
        @MappingKey
        public static final String CONTACT_ID = "contact_id";
        @MappingKey
        public static final String CONTACT_PHONE = "contact_phone";
        public static final String CONTACT_TYPE = "contact_type";
        public static final String ALIAS_NAME = "alias_name";
        public static final String REAL_NAME = "real_name";
        public static final String ALIAS_PINYIN_ABBR = "alias_pinyin_abbr";
        public static final String ALIAS_PINYIN = "alias_pinyin";
        public static final String SIGN = "sign";
        public static final String PIC_URL = "pic_url";
        public static final String GENDER = "gender";
        public static final String NAME_PINYIN_ABBR = "name_pinyin_abbr";
        public static final String NAME_PINYIN = "name_pinyin";
        public static final String UPDATEAT = "updateAt";
        public static final String RELATION_TYPE = "relation_type";
        public static final String RELATION_DIR = "relation_dir";
        public static final String RELATION_DESCRIBE = "relation_describe";
        public static final String AGE = "age";
        public static final String RELATION_STATUS = "relation_status";
        public static final String IS_COMMON = "is_common";
        public static final String REGISTERED = "registered";
    }

    /**
     * Hiding in practice: FocusList.TABLE_NAME is focus_list and FocusList.CONTENT_URI ends in
     * /focus_list, while FocusList.CONTACT_ID still resolves to ContactList's contact_id. The
     * parent table's URI must be written as ContactList.CONTENT_URI, because this class hides that
     * name.
     */
    public static class FocusList extends ContactList {
        public static final String TABLE_NAME = "focus_list";
        public static final Uri CONTENT_URI = Uri.parse(URI_STR +"/"+ TABLE_NAME);
        public static final Uri CONTENT_URI_NOTIFY = Uri.parse(URI_STR + "/" + TABLE_NAME + NOTIFY_URI);
        static {
            KeyMappingUtil.getInstance().registerClass(FocusList.class);
        }
        
        public static final String FOCUS_RELATION = "focus_relation";
        /**
         * Maps to isread with no underscore, whereas BottleList and GreetRecord use is_read.
         */
        public static final String IS_READ = "isread";
    }

    public static class GiftBarList {
    	public static final String TABLE_NAME = "giftbar_list";
        public static final Uri CONTENT_URI = Uri.parse(URI_STR +"/"+ TABLE_NAME);
        public static final Uri CONTENT_URI_NOTIFY = Uri.parse(URI_STR + "/" + TABLE_NAME + NOTIFY_URI);
        static {
        	KeyMappingUtil.getInstance().registerClass(GiftBarList.class);
        }
        /**
         * This table's ID column is the string id, not the _id used by ContactList and the
         * BaseColumns tables.
         */
        public static final String ID="id";
        public static final String PICURL="pic_url";
        public static final String PAGEURL="page_url";
    }

    public static class GiftInfoList
    {
    	/**
    	 * GiftInfoList is a column set only, with no TABLE_NAME or URI. GiftRcmList, GiftReplyList
    	 * and GiftShopList extend it directly, and GiftMsgList extends it with message columns for
    	 * GiftRecvList and GiftSendList.
    	 */
    	public static final String GIFT_ID="gift_id";
		public static final String GIFT_TYPE="gift_type";
		public static final String GIFT_TITLE="gift_title";
		public static final String GIFT_CONTENT="gift_content";
		public static final String GIFT_PICURL="gift_picurl";
		public static final String GIFT_ICONURL="gift_iconurl";
		public static final String GIFT_MEDIAURL="gift_mediaurl";
		public static final String GIFT_CATEGORY="gift_category";
		public static final String GIFT_CREATEAT="gift_createat";
		public static final String GIFT_STATUS="gift_status";
    }

    public static class GiftMsgList extends GiftInfoList
    {
    	public static final String MSG_ID="msg_id";
    	public static final String MSG_CONTACTNAME="msg_contactname";
    	/**
    	 * The column string keeps its mixed case, msg_contactID, as does msg_createAt below. Use
    	 * the constant rather than retyping the string.
    	 */
    	public static final String MSG_CONTACTID="msg_contactID";
    	public static final String MSG_CONTENT="msg_content";
    	public static final String MSG_TITLE="msg_title";
    	public static final String MSG_CATEGORY="msg_category";
    	public static final String MSG_CREATEAT="msg_createAt";
    	public static final String MSG_STATUS="msg_status";
    }

    public static class GiftRcmList extends GiftInfoList{
    	public static final String TABLE_NAME = "gift_rcm_list";
        public static final Uri CONTENT_URI = Uri.parse(URI_STR +"/"+ TABLE_NAME);
        public static final Uri CONTENT_URI_NOTIFY = Uri.parse(URI_STR + "/" + TABLE_NAME + NOTIFY_URI);
        static {
        	// GiftRcmList adds no columns; every column it exposes comes from GiftInfoList, and it
        	// contributes only a table, URIs and registration.
        	KeyMappingUtil.getInstance().registerClass(GiftRcmList.class);
        }
    }

    /**
     * Exposes both gift and message columns through GiftMsgList. Initializing it first initializes
     * GiftMsgList and GiftInfoList, neither of which has a static block.
     */
    public static class GiftRecvList extends GiftMsgList{
    	public static final String TABLE_NAME = "gift_recv_list";
        public static final Uri CONTENT_URI = Uri.parse(URI_STR +"/"+ TABLE_NAME);
        public static final Uri CONTENT_URI_NOTIFY = Uri.parse(URI_STR + "/" + TABLE_NAME + NOTIFY_URI);
        static {
        	KeyMappingUtil.getInstance().registerClass(GiftRecvList.class);
        }
    }

    public static class GiftReplyList extends GiftInfoList{
    	public static final String TABLE_NAME = "gift_reply_list";
        public static final Uri CONTENT_URI = Uri.parse(URI_STR +"/"+ TABLE_NAME);
        public static final Uri CONTENT_URI_NOTIFY = Uri.parse(URI_STR + "/" + TABLE_NAME + NOTIFY_URI);
        static {
        	KeyMappingUtil.getInstance().registerClass(GiftReplyList.class);
        }
    }

    public static class GiftSendList extends GiftMsgList{
    	public static final String TABLE_NAME = "gift_send_list";
        public static final Uri CONTENT_URI = Uri.parse(URI_STR +"/"+ TABLE_NAME);
        public static final Uri CONTENT_URI_NOTIFY = Uri.parse(URI_STR + "/" + TABLE_NAME + NOTIFY_URI);
        static {
        	KeyMappingUtil.getInstance().registerClass(GiftSendList.class);
        }
    }

    public static class GiftShopList extends GiftInfoList{
    	public static final String TABLE_NAME = "gift_shop_list";
        public static final Uri CONTENT_URI = Uri.parse(URI_STR +"/"+ TABLE_NAME);
        public static final Uri CONTENT_URI_NOTIFY = Uri.parse(URI_STR + "/" + TABLE_NAME + NOTIFY_URI);
        static {
        	KeyMappingUtil.getInstance().registerClass(GiftShopList.class);
        }
    }

    /**
     * As with BottleList, _ID comes from BaseColumns. No notify URI or registration is declared
     * here.
     */
    public static class GreetRecord implements BaseColumns{
        public static final String TABLE_NAME = "greet_record";
        public static final Uri CONTENT_URI = Uri.parse(URI_STR +"/"+ TABLE_NAME);
        
        public static final String CONTACT_PHONE="contact_phone";
        public static final String CONTACT_PIC="contact_pic";
        public static final String CONTACT_AREA="contact_area";
        public static final String CONTACT_ALIAS="contact_alias";
        public static final String CONTACT_NAME="contact_name";
        public static final String CONTACT_GENDER="contact_gender";
        public static final String IS_READ="is_read";
        public static final String MASTER_ID="master_id";
        public static final String CONTACT_ID="contact_id";
        public static final String MSG_TIME="msg_time";
        public static final String MSG_TYPE="msg_type";
        public static final String SPEC="spec";
        public static final String MSG_TID="msg_tid";
        public static final String MSG_CONTENT="msg_content";
        public static final String MSG_LENGTH="msg_length";
        public static final String MSG_SIZE="msg_size";
        public static final String IMG_URL="img_url";
        public static final String FILE_URL="file_url";
        public static final String IS_AGREE="is_agree";
    }

    public static class GroupInfoList {
        public static final String TABLE_NAME = "groupinfo_list";
        public static final Uri CONTENT_URI = Uri.parse(URI_STR +"/"+ TABLE_NAME);
        /**
         * Unlike GroupMemberList, this class is not a ContactList subclass; it carries only
         * group-level columns.
         */
        public static final Uri CONTENT_URI_NOTIFY = Uri.parse(URI_STR +"/"+ TABLE_NAME + NOTIFY_URI);
        static {
            KeyMappingUtil.getInstance().registerClass(GroupInfoList.class);
        }
        
        
        public static final String GROUP_ID = "group_id";       //群ID
        public static final String GROUP_NAME = "group_name";    //群组名称
        public static final String GROUP_DESCRIPTION = "group_description"; //描述
        public static final String GROUP_MEMBERCOUNT = "group_membercount";    //群成员数量
        public static final String GROUP_MEMBERMAX = "group_membermax";   //群成员数量上限
        public static final String GROUP_CREATE_AT = "group_create_at";   //创建时间
        public static final String GROUP_ANON = "group_anon";
        public static final String GROUP_GENDER_LMT = "group_gender_lmt";
        public static final String GROUP_AREA_LMT = "group_area_lmt";
        public static final String GROUP_NO_DISTURB = "group_no_disturb"; //是否免打扰
        
        /**
         * The constant GROUP_STATE_CREATEBYME maps to the column group_state. The name and the
         * string differ, so trace the column by its string, not by the constant name.
         */
        public static final String GROUP_STATE_CREATEBYME = "group_state";
        public static final String GROUP_ROLETYPE = "group_roletype";//当前用户角色类型
        public static final String GROUP_PORTRAIT_URL = "group_portrait_url";//群主头像url地址
        public static final String GROUP_OWNER_ID = "group_owner_id";    //群主id
        public static final String GROUP_USERSTATUS = "group_userstatus"; 
        public static final String GROUP_UNREAD_COUNT = "group_unreadcount";
        
        public static final String GROUP_LASTMSG_CONTENT = "group_lastmsg_content";//群最后一条消息
        public static final String GROUP_LASTMSG_FROMUSERNAME = "group_lastmsg_fromusername";//该条消息的来源
    }

    /**
     * Hides ContactList's table and URIs with groupmember_list ones. GROUP_ROLETYPE and
     * GROUP_USERSTATUS use the same strings as GroupInfoList, but they are separate constants in
     * unrelated classes.
     */
    public static class GroupMemberList extends ContactList {
        public static final String TABLE_NAME = "groupmember_list";
        public static final Uri CONTENT_URI = Uri.parse(URI_STR +"/"+ TABLE_NAME);
        public static final Uri CONTENT_URI_NOTIFY = Uri.parse(URI_STR + "/" + TABLE_NAME + NOTIFY_URI);
        static {
            KeyMappingUtil.getInstance().registerClass(GroupMemberList.class);
        }
        
        public static final String GROUP_ID = "group_id";
        public static final String GROUP_ROLETYPE = "group_roletype";
        public static final String GROUP_USERSTATUS = "group_userstatus";
        public static final String GROUP_JOINTIME = "group_jointime"; //加入群的时间
    }

    /**
     * HistoryRecord gets _ID from BaseColumns and has no notify URI or registration. Its contact
     * columns match GreetRecord's strings.
     */
    public static class HistoryRecord implements BaseColumns{
        public static final String TABLE_NAME = "history_record";
        public static final Uri CONTENT_URI = Uri.parse(URI_STR +"/"+ TABLE_NAME);
        
        public static final String CONTACT_PHONE="contact_phone";
        public static final String CONTACT_PIC="contact_pic";
        public static final String CONTACT_AREA="contact_area";
        public static final String CONTACT_ALIAS="contact_alias";
        public static final String CONTACT_NAME="contact_name";
        public static final String CONTACT_GENDER="contact_gender";
        public static final String DRAFT_CONTENT="draft_content";
        public static final String MASTER_ID="master_id";
        public static final String CONTACT_ID="contact_id";
        public static final String MSG_TIME="msg_time";
        public static final String MSG_TYPE="msg_type";
        public static final String MSG_CONTENT="msg_content";
        public static final String MSG_UNREAD="msg_unread";
    }

    public static class HistoryTop implements BaseColumns{
        public static final String TABLE_NAME = "history_top";
        public static final Uri CONTENT_URI = Uri.parse(URI_STR +"/"+ TABLE_NAME);
        
        public static final String CONTACT_ID="contact_id";
        public static final String MASTER_ID="master_id";
        /**
         * TOP_TIME maps to the column msg_time, the same string HistoryRecord uses for MSG_TIME.
         */
        public static final String TOP_TIME="msg_time";
    }

    public static class LocalContactList{
        public static final String TABLE_NAME = "local_contact_list";
        public static final Uri CONTENT_URI = Uri.parse(URI_STR +"/"+ TABLE_NAME);

        static {
            KeyMappingUtil.getInstance().registerClass(LocalContactList.class);
        }

        @MappingKey
        public static final String ID = "_id";
        @MappingKey
        public static final String MASTER_PHONE = "master_phone";
        @MappingKey
        public static final String CONTACT_ID = "contact_id";
        @MappingKey
        public static final String CONTACT_PHONE = "contact_phone";
        public static final String CONTACT_TYPE = "contact_type";
        public static final String ALIAS_NAME = "alias_name";
        public static final String REAL_NAME = "real_name";
        public static final String ALIAS_PINYIN_ABBR = "alias_pinyin_abbr";
        public static final String ALIAS_PINYIN = "alias_pinyin";
        public static final String SIGN = "sign";
        public static final String PIC_URL = "pic_url";
        public static final String GENDER = "gender";
        public static final String NAME_PINYIN_ABBR = "name_pinyin_abbr";
        public static final String NAME_PINYIN = "name_pinyin";
        public static final String UPDATEAT = "updateAt";
        public static final String RELATION_TYPE = "relation_type";
        public static final String RELATION_DIR = "relation_dir";
        public static final String RELATION_DESCRIBE = "relation_describe";
        public static final String AGE = "age";
        public static final String RELATION_STATUS = "relation_status";
        public static final String IS_COMMON = "is_common";
        public static final String REGISTERED = "registered";
        /**
         * These mask columns use underscores (mask_name, mask_pic), while MessageInfo spells its
         * mask columns maskName and maskPic.
         */
        public static final String MASK_SIGN = "mask_sign";
        public static final String MASK_NAME = "mask_name";
        public static final String MASK_PIC = "mask_pic";
    }

    public static class MessageInfo implements BaseColumns{
        public static final String TABLE_NAME = "message_info";
        public static final Uri CONTENT_URI = Uri.parse(URI_STR +"/"+ TABLE_NAME);
        
        public static final String MASTER_ID="master_id";
        public static final String INFO_ID="info_id";
        public static final String TYPE="type";
        
        public static final String ISACCEPT="isaccept";
        public static final String ISMSGREAD="ismsgread";
        /**
         * The column string matches the constant name exactly; keep the spelling as is when
         * referencing this column.
         */
        public static final String ORIENTION="oriention";
        
        public static final String CONTENT="content";
        public static final String SPEC1="spec1";
        public static final String SPEC2="spec2";
        public static final String SPEC3="spec3";
        public static final String SPEC4="spec4";
        
        public static final String FRIEND_ID="friend_id";
        public static final String FRIEND_NAME="friend_name";
        public static final String FRIEND_PHONE="friend_phone";
        public static final String FRIEND_PIC="friend_pic";
        public static final String FRIEND_NAMECODE="friend_namecode";
        public static final String FRIEND_GENDER="friend_gender";
        
        public static final String CREATEAT="createat";
        /**
         * Uses camelCase maskName and maskPic, unlike LocalContactList's mask_name and mask_pic.
         */
        public static final String MASK_NAME = "maskName";
        public static final String MASK_PIC = "maskPic";
        /**
         * unreadnum has no separator, unlike BottleList's unread_num.
         */
        public static final String  UNREAD_NUM= "unreadnum";
    }

    public static class RelationList {
        public static final String TABLE_NAME = "relation_list";
        public static final Uri CONTENT_URI = Uri.parse(URI_STR +"/"+ TABLE_NAME);
        public static final Uri CONTENT_URI_NOTIFY = Uri.parse(URI_STR +"/"+ TABLE_NAME+ NOTIFY_URI);
        static {
            // Registered like the other notify-capable tables. The class declares no ID or _id
            // column; rows are described by ID1, ID2 and the remaining fields.
            KeyMappingUtil.getInstance().registerClass(RelationList.class);
        }
        
        public static final String ID1 = "id1";
        public static final String ID2 = "id2";
        public static final String TYPE = "type";
        public static final String TYPEDESC = "type_desc";
        public static final String DIRFROM1 = "dirfrom1";
        public static final String PERMIT = "permit";
    }

    /**
     * SelfshowList inherits every ContactList column and adds only VIP; its table and URIs hide
     * the parent's.
     */
    public static class SelfshowList extends ContactList {
        public static final String TABLE_NAME = "selfshow_list";
        public static final Uri CONTENT_URI = Uri.parse(URI_STR +"/"+ TABLE_NAME);
        public static final Uri CONTENT_URI_NOTIFY = Uri.parse(URI_STR + "/" + TABLE_NAME + NOTIFY_URI);
        static {
            KeyMappingUtil.getInstance().registerClass(SelfshowList.class);
        }
        
        public static final String VIP = "vip";
    }

    /**
     * UpdateVersion has no notify URI and no registration. MASTER_PHONE is the same master_phone
     * string used by ContactList.
     */
    public static class UpdateVersion {
        public static final String TABLE_NAME = "update_version";
        public static final Uri CONTENT_URI = Uri.parse(URI_STR +"/"+ TABLE_NAME);
        public static final String MASTER_PHONE = "master_phone";
        public static final String NAME = "name";
        public static final String VERSION = "version";
        public static final String OBJECT_VERSION = "object_version";
    }
}
