/*
 * Declares the greeting operations: a paged, sorted listing for a phone number, sending, marking
 * one greeting or a batch as read, and clearing. Each operation returns its outcome wrapped in a
 * ResultObj.
 */
package com.lenovo.vcs.weaverth.cloud;

import com.lenovo.vctl.weaverth.model.GreetInfo;
import com.lenovo.vctl.weaverth.phone.cloud.ResultObj;

import java.util.List;

public interface IGreetService {

	public ResultObj<List<GreetInfo>> queryList(String phoneNumber, int first, int count, String orderBy, boolean desc);

	public ResultObj<Boolean> sendGreet(String fromid, String toid, String msg);
	public ResultObj<Boolean> setupReadGreet(String jid, String id);
	public ResultObj<Boolean> setupReadBatchGreet(String jid, String orderBy, String[] ids);
	public ResultObj<Boolean> clearGreet(String jid, String orderBy);

}
