/*
 * Click handler that calls HttpHelper.requestString directly for the BABYSHOW_HOTLIST action,
 * without going through BabyshowControl, and hands the reply to BabyshowTestActivity$3$1.
 */
package com.lenovo.vcs.weaverth.babyshow;

import android.view.View;
import android.widget.TextView;

import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vcs.weaverth.httphelper.HttpHelper;

import java.util.HashMap;
import java.util.Map;

class BabyshowTestActivity$3
    implements android.view.View.OnClickListener
{

    final BabyshowTestActivity activity;
    final TextView        resultView;

    BabyshowTestActivity$3(BabyshowTestActivity babyshowtestactivity, TextView textview)
    {
        this.activity = babyshowtestactivity;
        resultView = textview;
    }

    @Override
    public void onClick(View v)
    {
        resultView.setText("loading");
        Map<String, Object> requestParams = new HashMap<String, Object>();
        // The only request parameter, countNumber, is fixed at 5. The map is built fresh on every
        // click, so no state carries between requests.
        requestParams.put("countNumber", 5);
        HttpHelper.requestString(activity, ApiAction.BABYSHOW_HOTLIST, requestParams,
                2, new BabyshowTestActivity$3$1(this));
    }
}
