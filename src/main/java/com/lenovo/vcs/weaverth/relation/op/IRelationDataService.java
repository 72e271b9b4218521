/*
 * Generic data-access contract for relation records: listing by type and account, inserting,
 * querying by id, updating, deleting, and reporting an error code.
 */
package com.lenovo.vcs.weaverth.relation.op;

import java.util.List;

public interface IRelationDataService<T> {

    /**
     * The LIST_TYPE values 1–4 are for getList's listType argument; the OP_TYPE values 10–18 form
     * a separate numbering range.
     */
    public static final int LIST_TYPE_SELF = 1;
    public static final int LIST_TYPE_OTHER = 2;
    public static final int LIST_TYPE_QUERY = 3;

    public static final int LIST_TYPE_RELATION = 4;

    public static final int OP_TYPE_INSERT = 10;

    public static final int OP_TYPE_AGREE_INSERT = 11;

    public static final int OP_TYPE_DEL_APPLY = 12;

    public static final int OP_TYPE_DEL_AGREE = 13;

    public static final int OP_TYPE_MODIFY_APPLY = 14;

    public static final int OP_TYPE_BINDTV = 15;

    public static final int OP_TYPE_UNBINDTV = 16;

    public static final int OP_TYPE_CONFIRMCHANGE = 17;

    public static final int OP_TYPE_MODIFY_AGREE = 18;

    public List<T> getList(int listType, String accountId);

    public boolean insertItem(T item, int threadId);

    public boolean insertList(List<T> list, String accountId);

    public T queryItem(String rpId);

    public boolean updateAll(List<T> list, int threadId);

    public boolean updateItem(T item, int threadId);

    public boolean deleteItem(T item, int threadId);

    public String getErrorCode();
}
