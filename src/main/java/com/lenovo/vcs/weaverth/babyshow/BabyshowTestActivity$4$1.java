/*
 * Callback for the getMyListNet request. On success it shows the list's text in the result view;
 * otherwise it shows the fixed text net list error.
 */
package com.lenovo.vcs.weaverth.babyshow;

import com.lenovo.vcs.weaverth.babyshow.data.BabyshowInfo;
import com.lenovo.vcs.weaverth.relation.op.ResultCallback;

import java.util.List;

class BabyshowTestActivity$4$1 implements ResultCallback {

    final BabyshowTestActivity$4 listener;

    BabyshowTestActivity$4$1(BabyshowTestActivity$4 baby) {
        this.listener = baby;
    }

    public void showNetList(boolean success, int resultCode, List<BabyshowInfo> list) {
        if (success) {
            listener.resultView.setText((new StringBuilder()).append("net list = ").append(list).toString());
        } else {
            listener.resultView.setText("net list error");
        }
    }

    @Override
    public void onResult(boolean success, int resultCode, Object data) {
        // data is cast to List. A successful call with a null list prints net list = null, and on
        // failure the data is not shown.
        showNetList(success, resultCode, (List) data);
    }
}
