/*
 * Fallback list item for leave messages of a kind with no specific view. It inflates a fixed
 * layout, hides the description, shows a fixed title and the logo, and takes no clicks. setData
 * stores the message, but nothing shown depends on it.
 */
package com.lenovo.vcs.weaverth.leavemsg.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.leavemsg.base.BaseLeaveMsgListItemView;
import com.lenovo.vcs.weaverth.leavemsg.mode.LeaveMessage;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;

public class DefaultLeaveMsgItem extends BaseLeaveMsgListItemView {

    private ImageView mPic;

    public DefaultLeaveMsgItem(YouyueAbstratActivity context) {
        super(context);
    }

    @Override
    protected View inflateView() {
        // With this view as root, the layout is attached to this view and the root is returned.
        return LayoutInflater.from(mContext).inflate(R.layout.feed_default, this);
    }

    @Override
    protected void initSubView() {
        findViewById(R.id.trans_des).setVisibility(View.GONE);
        mPic = (ImageView) findViewById(R.id.truans_video_preview);
        ((TextView) findViewById(R.id.trans_title)).setText(R.string.apk_not_has_update);
        // Clearing the parent's listener makes a tap on this item do nothing.
        mParent.setOnClickListener(null);
    }

    @Override
    public void setData(LeaveMessage data, int position) {
        mData = data;
        // The logo is set for every message, so each item of this kind looks the same.
        mPic.setImageResource(R.drawable.logo2);
    }

    @Override
    protected void notifyDataChanged() {

    }

}
