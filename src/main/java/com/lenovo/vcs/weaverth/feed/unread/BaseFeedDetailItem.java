/*
 * A RelativeLayout subclass that can only be built from a Context, and whose constructor runs
 * initView.
 */
package com.lenovo.vcs.weaverth.feed.unread;

import android.content.Context;
import android.widget.RelativeLayout;

public class BaseFeedDetailItem extends RelativeLayout {
    public BaseFeedDetailItem(Context context) {
        super(context);
        initView();
    }

    private void initView() {}
}
