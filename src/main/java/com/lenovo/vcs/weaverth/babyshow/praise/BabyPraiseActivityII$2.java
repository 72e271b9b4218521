/*
 * Callback for the random-list network fetch that loadNewData starts for list type 2; it casts the
 * result object to a list and hands it, with the success flag and return code, to onDataLoaded.
 */
package com.lenovo.vcs.weaverth.babyshow.praise;

import com.lenovo.vcs.weaverth.babyshow.data.BabyshowInfo;
import com.lenovo.vcs.weaverth.relation.op.ResultCallback;

import java.util.List;

class BabyPraiseActivityII$2 implements ResultCallback {
    final BabyPraiseActivityII activity;

    BabyPraiseActivityII$2(BabyPraiseActivityII activity) {
        this.activity = activity;
    }

    public void onListResult(boolean success, int retCode, List<BabyshowInfo> infoList) {
        activity.onDataLoaded(success, retCode, infoList);
    }

    @Override
    public void onResult(boolean success, int retCode, Object obj) {
        onListResult(success, retCode, (List) obj);
    }
}
