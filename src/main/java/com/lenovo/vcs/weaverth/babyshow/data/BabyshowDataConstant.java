/*
 * Defines integer result codes for network, local database and in-memory cache operations, plus
 * one shared parameter-error code and an action id. Success codes are positive and failures
 * negative, grouped by source in bands of ten: network 1 to 7, database 11 to 14, cache 21 to 24.
 */
package com.lenovo.vcs.weaverth.babyshow.data;

public class BabyshowDataConstant {
	// 操作结果定义
	// 表示网络操作
	// 网络操作成功
	public static final int SUCC_NET_INSERT = 1;
	public static final int SUCC_NET_DELETE = 2;
	public static final int SUCC_NET_UPDATE = 3;
	public static final int SUCC_NET_QUERY = 4;
	public static final int SUCC_NET_QUERY_NOTEXSIT = 5;//列表的非存在查询
	// 网络操作失败
	public static final int FAIL_NET_INSERT = -1;
	/**
	 * Each failure mirrors its success code with a minus sign, for example FAIL_NET_DELETE -2
	 * against SUCC_NET_DELETE 2.
	 */
	public static final int FAIL_NET_DELETE = -2;
	public static final int FAIL_NET_UPDATE = -3;
	public static final int FAIL_NET_QUERY = -4;
	/**
	 * These network failures, -5 to -7, have no positive counterpart.
	 */
	public static final int FAIL_NET_QUERY_ISMYSELF = -5;
	public static final int FAIL_NET_EXSIST = -6;
	public static final int FAIL_NET_NOTFOUND = -7;
	
	// 表示本地数据库操作
	// 数据库操作成功
	public static final int SUCC_DB_INSERT = 11;
	public static final int SUCC_DB_DELETE = 12;
	public static final int SUCC_DB_UPDATE = 13;
	public static final int SUCC_DB_QUERY = 14;
	// 数据库操作失败
	public static final int FAIL_DB_INSERT = -11;
	public static final int FAIL_DB_DELETE = -12;
	public static final int FAIL_DB_UPDATE = -13;
	public static final int FAIL_DB_QUERY = -14;
	
	// 表示内存操作
	// 内存操作成功
	public static final int SUCC_CACHE_INSERT = 21;
	public static final int SUCC_CACHE_DELETE = 22;
	public static final int SUCC_CACHE_UPDATE = 23;
	public static final int SUCC_CACHE_QUERY = 24;
	/**
	 * Cache failures follow the same negation, -21 to -24.
	 */
	public static final int FAIL_CACHE_INSERT = -21;
	public static final int FAIL_CACHE_DELETE = -22;
	public static final int FAIL_CACHE_UPDATE = -23;
	public static final int FAIL_CACHE_QUERY = -24;
	
	// 通用参数类操作失败 => 网络库、数据库、内存都可能返回
	public static final int FAIL_PARAM_ERROR = 0;
	
	// action
	public final static int ACTION_COMMENT_LIST = 0x2d;
}
