/*
 * Declares message operations that each take a token and a YouyueRequestListener named tag. They
 * cover paged queries, single and bulk read marks, and single and bulk deletion, each returning a
 * Result.
 */
package com.lenovo.vcs.weaverth.cloud;

import com.lenovo.vctl.weaverth.model.MessageInfo;
import com.lenovo.vctl.weaverth.phone.result.Result;
import com.lenovo.vctl.weaverth.phone.cmd.youyueservice.YouyueRequestListener;

import java.util.List;

public interface IChatService {
    /**
     * Paging uses a start offset and a page size, unlike IMsgService.queryList, which takes a page
     * number.
     */
    public Result<List<MessageInfo>> queryList(String token, int start, int size, String from, YouyueRequestListener tag);

    public Result<Boolean> setupRead(String token, String id, String chatId, YouyueRequestListener tag);

    public Result<Boolean> setAllRead(String token, YouyueRequestListener tag);

    public Result<Boolean> deleteMessage(String token, String id, YouyueRequestListener tag);

    public Result<Boolean> deleteAllMessage(String token, YouyueRequestListener tag);
}
