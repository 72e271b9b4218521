/*
 * Pairs each cache category with a fixed table name string, which getTableName returns unchanged.
 */
package com.lenovo.vcs.weaverth.util;

public enum CacheTable {
    COMMONCONTACT("common_contact"),
    FREQUENT("frequent_contact"),
    CONTACT("contact_list"),
    HISTORY("history_record"),
    ACCOUNTDETAIL("accountinfo");

    private String tableName;

    private CacheTable(String tableName) {
        this.tableName = tableName;
    }

    public String getTableName() {
        return tableName;
    }
}
