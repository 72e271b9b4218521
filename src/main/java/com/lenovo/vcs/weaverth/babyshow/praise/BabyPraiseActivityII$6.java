/*
 * Callback for the praise request that the activity's praise method sends; it casts the result
 * object to BabyshowPraise and forwards it to onPraiseResult with the success flag and return
 * code.
 */
package com.lenovo.vcs.weaverth.babyshow.praise;

import com.lenovo.vcs.weaverth.babyshow.data.BabyshowPraise;
import com.lenovo.vcs.weaverth.relation.op.ResultCallback;

class BabyPraiseActivityII$6 implements ResultCallback {
    final BabyPraiseActivityII activity;

    BabyPraiseActivityII$6(BabyPraiseActivityII activity) {
        this.activity = activity;
    }

    public void onPraiseResult(boolean success, int retCode, BabyshowPraise praise) {
    }

    @Override
    public void onResult(boolean success, int retCode, Object obj) {
        onPraiseResult(success, retCode, (BabyshowPraise) obj);
    }
}
