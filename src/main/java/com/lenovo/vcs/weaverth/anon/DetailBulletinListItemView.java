/*
 * Bulletin row for detail screens: a comment tap goes through onGotoClick's network check to the
 * listener, and tapping the item itself does nothing.
 */
package com.lenovo.vcs.weaverth.anon;

import android.content.Context;
import android.util.AttributeSet;

import com.lenovo.vctl.weaverth.model.FeedItem;

public class DetailBulletinListItemView extends BulletinListItemView {

    public DetailBulletinListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailBulletinListItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DetailBulletinListItemView(Context context, FeedItem feedItem) {
        super(context, feedItem);
    }

    @Override
    protected void onCommentClick() {
        onGotoClick();
    }

    @Override
    protected void onItemClick() {
    }

}
