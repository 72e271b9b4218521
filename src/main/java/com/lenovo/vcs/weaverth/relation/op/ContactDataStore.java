/*
 * Declares a generic contact store: each write returns a success flag, and the replacement and
 * listing methods work per account id.
 */
package com.lenovo.vcs.weaverth.relation.op;

import java.util.List;

public interface ContactDataStore<T> {
	boolean insert(T data, int arg);

	boolean insertAll(List<T> datas, int arg);

	boolean update(T data, int arg);

	boolean delete(T data, int arg);

	boolean replaceAll(List<T> datas, String accountId);

	T find(String arg);

	List<T> queryList(int arg, String accountId);

	String getErrorCode();

}
