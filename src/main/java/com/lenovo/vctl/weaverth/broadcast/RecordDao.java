/*
 * Storage contract for records: typed queries with string parameters, single or versioned bulk
 * inserts, and deletes by list, by version or by type.
 */
package com.lenovo.vctl.weaverth.broadcast;

import com.lenovo.vctl.weaverth.model.UpdateVersion;

import java.util.List;

public interface RecordDao<T> {
    public List<T> query(int type, String ...params);
    public boolean insert(T data);
    public boolean insert(List<T> dataList, UpdateVersion version);
    public boolean delete(List<T> dataList);
    public boolean batchDelete(int type, String ... param);
    public boolean delete(List<T> dataList, UpdateVersion version);
}
