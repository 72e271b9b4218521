/*
 * Cached relation record with public fields; isCommon and updateAt are boxed, so either may be
 * null.
 */
package com.lenovo.vctl.weaverth.phone.cache.model;

public class RelationCacheEntity {
    public Integer isCommon;
    public String relation;
    //手机号
    public String mobileNo;
    //联系人手机号
    public String contactNo;
    //主键
    public String id;
    public Long updateAt;
}
