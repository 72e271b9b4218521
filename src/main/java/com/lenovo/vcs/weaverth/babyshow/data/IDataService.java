/*
 * Contract for items that compare with, and can be updated from, another T.
 */
package com.lenovo.vcs.weaverth.babyshow.data;

public interface IDataService<T> extends Comparable<T>{
	void update(T t);
}
