/*
 * Declares message-box calls: an unread count, a paged list with a refresh flag, single and batch
 * read marks, clearing by type, and deleting one message by its int id, each returning a Result.
 */
package com.lenovo.vcs.weaverth.cloud;

import com.lenovo.vctl.weaverth.model.MessageInfo;
import com.lenovo.vctl.weaverth.phone.result.Result;

import java.util.List;

public interface IMsgService {

    public Result<Integer> getUnreadCount(String token);

    public Result<List<MessageInfo>> queryList(String account, String token, int page, String type, boolean refresh);

    public Result<Boolean> setupReadMsg(String lang, int msgId);

    public Result<Boolean> setupReadBatchMsg(String lang);

    public Result<Boolean> clearMsg(String account, String type);

    public Result<Boolean> deleteMsg(String lang, int msgId);
}
