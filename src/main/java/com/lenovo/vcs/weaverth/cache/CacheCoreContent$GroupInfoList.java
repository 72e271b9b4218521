package com.lenovo.vcs.weaverth.cache;

import static com.lenovo.vcs.weaverth.cache.CacheCoreContent.NOTIFY_URI;
import static com.lenovo.vcs.weaverth.cache.CacheCoreContent.URI_STR;

import android.net.Uri;

import com.lenovo.vctl.weaverth.keymapping.KeyMappingUtil;

/**
 * Not a ContactList subclass; it holds group-level data only.
 */
public class CacheCoreContent$GroupInfoList {
        public static final String TABLE_NAME = "groupinfo_list";
        public static final Uri CONTENT_URI = Uri.parse(URI_STR +"/"+ TABLE_NAME);
        public static final Uri CONTENT_URI_NOTIFY = Uri.parse(URI_STR +"/"+ TABLE_NAME + NOTIFY_URI);
        static {
            KeyMappingUtil.getInstance().registerClass(CacheCoreContent$GroupInfoList.class);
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
         * The constant name says created by me, but the column is group_state.
         */
        public static final String GROUP_STATE_CREATEBYME = "group_state";
        public static final String GROUP_ROLETYPE = "group_roletype";//当前用户角色类型
        public static final String GROUP_PORTRAIT_URL = "group_portrait_url";//群主头像url地址
        public static final String GROUP_OWNER_ID = "group_owner_id";    //群主id
        /**
         * GROUP_ROLETYPE and GROUP_USERSTATUS share their column names with GroupMemberList.
         */
        public static final String GROUP_USERSTATUS = "group_userstatus"; 
        /**
         * Column group_unreadcount, with no underscore before count.
         */
        public static final String GROUP_UNREAD_COUNT = "group_unreadcount";
        
        public static final String GROUP_LASTMSG_CONTENT = "group_lastmsg_content";//群最后一条消息
        public static final String GROUP_LASTMSG_FROMUSERNAME = "group_lastmsg_fromusername";//该条消息的来源
}
