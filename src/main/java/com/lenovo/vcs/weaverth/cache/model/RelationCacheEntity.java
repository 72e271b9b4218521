/*
 * Plain holder for one cached relation record: its key, the related person's number and contact
 * ID, the relation text, its type and the time it was updated.
 */
package com.lenovo.vcs.weaverth.cache.model;

public class RelationCacheEntity {
	/**
	 * 关系::数据库主键
	 */
	public String id;
	
	/**
	 * 关系者::电话号码
	 */
	public String mobileNo;
	
	/**
	 * 关系者::联系人第三方ID
	 */
	public String contactNo;
	
	/**
	 * 关系描述
	 */
	public String relation;
	
	/**
	 * 关系类型
	 */
	public Integer isCommon;
	
	/**
	 * 关系更新时间
	 */
	public Long updateAt;
	
}
