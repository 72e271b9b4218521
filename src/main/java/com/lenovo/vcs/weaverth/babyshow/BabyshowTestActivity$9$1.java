/*
 * Callback for the picture upload. It shows the upload's text in the result view, prefixed upload
 * succ= or upload error = according to the result's own success field.
 */
package com.lenovo.vcs.weaverth.babyshow;

import com.lenovo.vctl.weaverth.phone.result.Result;
import com.lenovo.vcs.weaverth.relation.op.ResultCallback;

class BabyshowTestActivity$9$1 implements ResultCallback {

    final BabyshowTestActivity$9 listener;

    BabyshowTestActivity$9$1(BabyshowTestActivity$9 baby) {
        this.listener = baby;
    }

    public void showUploadResult(boolean isSuccess, int resultCode, Result<String[]> result) {
        // instanceof is false for null, so a null result leaves the view showing whatever it last
        // held.
        if (result instanceof Result) {
            if (!result.success) {
                listener.resultView.setText("upload error = " + result.text);
            } else {
                listener.resultView.setText("upload succ= " + result.text);
            }
        }
    }

    @Override
    public void onResult(boolean success, int resultCode, Object data) {
        showUploadResult(success, resultCode, (Result<String[]>) data);
    }
}
