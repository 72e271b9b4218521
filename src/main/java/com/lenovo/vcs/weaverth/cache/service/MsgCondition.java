/*
 * Bundles the filters for one message query: endpoints, count, type, direction, server ID, ID
 * boundary, read and play flags, sort order and HTTP origin. The two-argument constructor sets
 * only from and to and leaves every other field at its initial value. The long constructor sets
 * all fields except idStartFromNew, isBiggerThanIdStartFrom and isFromHttp, which keep their
 * defaults unless they are assigned directly.
 */
package com.lenovo.vcs.weaverth.cache.service;

public class MsgCondition {
	/**
	 * These three are the values for sendOrRecv.
	 */
	public static int isSendOrRecv = 1;
	public static int isSend = 2;
	public static int isRecv = 3;

	/**
	 * These two are the values for isFromHttp.
	 */
	public static int IS_FROM_HTTP = 1;
	public static int IS_NOT_FROM_HTTP = 0;

	public String from = null;
	public String to = null;
	public int count = -1;
	public String msgType = null;
	public int sendOrRecv = -1;// 1发或收 2仅发 3仅收
	public String serverId = null;
	public int idStartFrom = -99999999;// 小于或大于这个idStartFrom
	public long idStartFromNew = -1;
	// 是否凡是比idStartFrom大于均需要拿到,就算超出所需的count也拿到比idStartFrom大的(不与count相悖，在count不大时使用)
	public boolean isBiggerThanIdStartFrom = false;
	public int isRead = -1;
	public int isPlay = -1;
	public boolean orderByNewest = true;
	public int isFromHttp = -1;

	public MsgCondition(String _from, String _to) {
		from = _from;
		to = _to;
	}

	public MsgCondition(String _from, String _to, int _count, String _msgType, int _sendOrRecv, String _serverId,
			int _idStartFrom, int _isRead, int _isPlay, boolean _orderByNewest) {
		from = _from;
		to = _to;
		count = _count;
		msgType = _msgType;
		sendOrRecv = _sendOrRecv;
		serverId = _serverId;
		idStartFrom = _idStartFrom;
		isRead = _isRead;
		isPlay = _isPlay;
		orderByNewest = _orderByNewest;
	}
}
