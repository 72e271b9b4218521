package com.lenovo.vcs.weaverth.cache;

import android.net.Uri;

public class FlashContent$NewContact {
    /**
     * This reads TABLE_NAME before it is declared. It works only because TABLE_NAME is a
     * compile-time constant and is inlined. Making it non-constant would build the URI with
     * "null".
     */
    public static final Uri CONTENT_URI = Uri.parse(FlashContent.URI_STR + "/" + FlashContent$NewContact.TABLE_NAME);
    public static final String TABLE_NAME = "vctl_new_user";
    public static final String USER_ID = "user_id";// 用户UID
    public static final String PIC_URL = "pic_url";//头像地址
    public static final String MOBILE_NUM = "contact_no";//手机格式化号码
    public static final String DISPLAY_NAME = "display_name";
    public static final String DISPLAY_NAME_SPELL = "display_name_first_spell";
    public static final String DISPLAY_NAME_FIRST_PINYIN = "display_name_first_pinyin";
    public static final String GENDER = "user_gender";// 性别
    public static final String IS_DELETED_USER = "is_deleted_user";


    /**
     * This is the account's own mobile number, unlike MOBILE_NUM, which is the contact's formatted
     * number.
     */
    public static final String ACCOUNT_MOBILE_NUM = "mobile_no";//用户当前帐号的手机号
    public static final String REMARK_NAME = "remark_name";//好友备注名称
    public static final String REMARK_PINYIN = "remark_pinyin";//字段remark_name的拼音
    public static final String RELATION = "relation";//关系
    public static final String GROUP = "group_category";//分组
    public static final String UPDATEAT = "updateAt";
    public static final String SAME_FRIEND_COUNT = "same_friend_count";
}
