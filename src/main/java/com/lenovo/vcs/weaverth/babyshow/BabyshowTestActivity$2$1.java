/*
 * Callback for the delete request. It shows the returned item in the shared result view with a
 * succ: or fail: prefix chosen by the success flag.
 */
package com.lenovo.vcs.weaverth.babyshow;

import com.lenovo.vcs.weaverth.babyshow.data.BabyshowInfo;
import com.lenovo.vcs.weaverth.relation.op.ResultCallback;

class BabyshowTestActivity$2$1 implements ResultCallback {

    final BabyshowTestActivity$2 listener;

    BabyshowTestActivity$2$1(BabyshowTestActivity$2 baby) {
        this.listener = baby;
    }

    public void showDeleteResult(boolean success, int resultCode, BabyshowInfo info) {
        if (success) {
            listener.resultView.setText((new StringBuilder()).append("succ: ").append(info).toString());
        } else {
            listener.resultView.setText((new StringBuilder()).append("fail: ").append(info).toString());
        }
    }

    @Override
    public void onResult(boolean success, int resultCode, Object data) {
        // data is cast to BabyshowInfo, so any other non-null type throws ClassCastException. A
        // null value prints as null after the prefix.
        showDeleteResult(success, resultCode, (BabyshowInfo) data);
    }
}
