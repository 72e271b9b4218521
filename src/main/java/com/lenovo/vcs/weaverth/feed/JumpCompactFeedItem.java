/*
 * Compact variant of the jump feed row whose tap opens an engagement detail screen instead of the
 * parent's photo-wall screen. It reuses the parent's view setup and data binding, then swaps the
 * row's click listener.
 */
package com.lenovo.vcs.weaverth.feed;

import android.content.Intent;
import android.view.View;

import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;

public class JumpCompactFeedItem extends JumpFeedListItem {

    public JumpCompactFeedItem(YouyueAbstratActivity context, int type) {
        super(context, type);
    }
    
    @Override
    protected void initSubView() {
        super.initSubView();
    }
    
    @Override
    protected void initSubData() {
        super.initSubData();
        // Set after super.initSubData, so this listener replaces the one installed in
        // JumpFeedListItem.initSubView; the engagement id is read at click time.
        mParent.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Intent intent = new Intent("com.lenovo.vcs.weaver.profile.engagement.EngagementDetailActivity");
                intent.putExtra("engagementId", mFeedJumpItem.getEngagementId());
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
    }

}
