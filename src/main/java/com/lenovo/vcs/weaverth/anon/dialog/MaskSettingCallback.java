/*
 * Receives the result of a block request and reports it with a toast. On success it also removes
 * every feed item by the blocked user from the shared feed lists. It then passes the code and
 * string list on to the feed listener, if one is set.
 */
package com.lenovo.vcs.weaverth.anon.dialog;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.anon.FeedDataManager;
import com.lenovo.vcs.weaverth.relation.op.ResultCallback;
import com.lenovo.vcs.weaverth.util.ToastUtil;

import java.util.List;

@SuppressWarnings("rawtypes")
class MaskSettingCallback implements ResultCallback {

    final MaskConfirmListener confirmListener;

    MaskSettingCallback(MaskConfirmListener listener) {
        this.confirmListener = listener;
    }

    public void handleResult(boolean success, int code, List<String> list) {
        if (success) {
            ToastUtil.showToast(
                    confirmListener.clickListener.context,
                    confirmListener.clickListener.context
                            .getString(R.string.anon_setting_succeed));
            FeedDataManager
                    .removeByUserId(confirmListener.clickListener.item);
            if (confirmListener.clickListener.listener != null) {
                // Removal happens before this call, so a listener that reads FeedDataManager here
                // already sees the user's items gone.
                confirmListener.clickListener.listener.onFeedEvent(
                        0, code, list);
            }
        } else {
            ToastUtil.showToast(
                    confirmListener.clickListener.context,
                    confirmListener.clickListener.context
                            .getString(R.string.anon_setting_fail));
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onResult(boolean success, int code, Object result) {
        // The result must be a List or null, since anything else fails this cast.
        handleResult(success, code, (List<String>) result);
    }

}
