/*
 * Finishes deleting a single message after the server responds. Only when the server succeeds and
 * the local delete of info returns true is a type 14 event posted with that message. A server
 * failure and a failed local delete both show the same delete-failed toast, so the user cannot
 * tell them apart.
 */
package com.lenovo.vcs.weaverth.dialogue.data;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.dialogue.LeChatInfo;
import com.lenovo.vcs.weaverth.util.ToastUtil;
import com.lenovo.vctl.weaverth.model.Response;
import com.lenovo.vctl.weaverth.net.IHttpCallback;

import java.util.List;

class DeleteInfoCallback implements IHttpCallback<Boolean> {
    final ChatDataManager manager;
    /**
     * The same message is removed through chatDao and carried in the event; its user id and owner
     * id fill the event's ids.
     */
    final LeChatInfo info;
    DeleteInfoCallback(ChatDataManager manager, LeChatInfo info) {
        this.manager = manager;
        this.info = info;
    }
    @Override
    public void onResult(Response<List<Boolean>> response) { 
        if (response.isSuccess()) {
            // 成功后
            if (manager.chatDao.delete(info)) {
            	manager.postNotify(ChatDataEvent.create(14,
                    info.getmUserId(), info.getOwnerId()).setChatInfo(info));
            } else {
            	ToastUtil.showToast(manager.context, manager.context.getString(R.string.dialog_delete_fail));
            }
        } else {
        	ToastUtil.showToast(manager.context, manager.context.getString(R.string.dialog_delete_fail));
        }
    }
}
