package com.lenovo.vcs.weaverth.cache;

/** 宝宝秀原数据库 */
public class CacheCoreContent$BabyshowBaseItem{
	/**
	 * Column names shared by every baby show table; the subclasses add only a table name and URIs.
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
	 * Column create_at; the constant name drops the underscore but the SQL name keeps it.
	 */
	public static final String CREATEAT="create_at";
	/** 点赞最简列表 */
	public static final String PRAISE_SHORT="praise_short";
	/**
	 * Column rank; nothing here fixes its range or sort order.
	 */
	public static final String RANK = "rank";
	/** 上一次点赞的时间 */
	public static final String MY_LAST_PRAISE_TIME = "last_praise_time";
	/** 上一次不喜欢的时间 */
	public static final String MY_LAST_IGNORE_TIME = "last_ignore_time";
}
