/*
 * Declares paged listing of HistoryInfo entries, read marks and per-chat deletion, each taking a
 * lang string first and returning a Result.
 */
package com.lenovo.vcs.weaverth.cloud;

import com.lenovo.vctl.weaverth.model.HistoryInfo;
import com.lenovo.vctl.weaverth.phone.result.Result;

import java.util.List;

public interface IHistoryService {
    public Result<List<HistoryInfo>> queryList(String lang, int start, int size, String from);

    public Result<Boolean> setupRead(String lang, String id, String chatId);

    public Result<Boolean> setAllRead(String lang);

    public Result<Boolean> deleteContact(String lang, String chatId);
}
