/*
 * List item that inflates the comment text layout and does no sub-view setup or data refresh. The
 * type given to the constructor goes to the base class. In inflateView, types 1 and 2 log a
 * different message from other types, but both paths inflate the same layout.
 */
package com.lenovo.vcs.weaverth.leavemsg.view;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.leavemsg.base.BaseLeaveMsgListItemView;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;

public class ReplyCountView extends BaseLeaveMsgListItemView {

    public ReplyCountView(YouyueAbstratActivity context, int type) {
        super(context, type);
    }

    @Override
    protected View inflateView() {
        View view;

        // For types 1 and 2 only the log text differs, and the result is the same
        // comment_item_text view attached to this item.
        if (mType == 1 || mType == 2) {
            Log.d("TMP", "TextFeedListItemView Constants.FEED_TYPE_PROFILE");
            view = LayoutInflater.from(mContext).inflate(R.layout.comment_item_text, this);
        } else {
            Log.d("TMP", "TextFeedListItemView* NO *Constants.FEED_TYPE_PROFILE");
            view = LayoutInflater.from(mContext).inflate(R.layout.comment_item_text, this);
        }

        return view;
    }

    /**
     * No subviews are looked up here, so no field refers into the layout.
     */
    @Override
    protected void initSubView() {

    }

    /**
     * Nothing is refreshed when the data changes.
     */
    @Override
    protected void notifyDataChanged() {

    }

}
