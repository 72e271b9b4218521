/*
 * Fluent builder that collects texts, flags and a thumbnail for the WeChat share dialog. Each
 * setter stores one value and returns the same builder, so calls can be chained. build hands the
 * whole builder to the dialog constructor, which reads the package-private fields directly and
 * applies its own fallbacks.
 */
package com.lenovo.vcs.weaverth.share;

import android.app.Activity;
import android.graphics.Bitmap;

import com.lenovo.vctl.weaverth.model.FeedItem;

public class ShareDialogBuilder {

    boolean enabled;
    boolean showNameFeed = false;
    boolean showAnonFeed = false;
    final String url;
    final Activity activity;
    String title;
    String friendTitle;
    String description;
    String friendDescription;
    String circleText;
    String friendText;
    FeedItem feedItem;
    Bitmap thumbnail;

    public ShareDialogBuilder(Activity activity, String url) {
        this.activity = activity;

        if (!url.contains("?")) {
            this.url = url + "?";
        } else {
            this.url = url;
        }
    }

    public WeixinShareDialog build() {
        return new WeixinShareDialog(this);
    }

    public ShareDialogBuilder setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
        return this;
    }

    @Deprecated
    public ShareDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareDialogBuilder setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    @Deprecated
    public ShareDialogBuilder setDescription(String description) {
        this.description = description;
        return this;
    }

    public ShareDialogBuilder setShowNameFeed(boolean showNameFeed) {
        this.showNameFeed = showNameFeed;
        return this;
    }

    /**
     * Unlike setTitle, this also resets any description set earlier to null, and the dialog then
     * uses that null for the friend description too unless one was set separately.
     */
    public ShareDialogBuilder setTitleAndClearDescription(String title) {
        this.title = title;
        this.description = null;
        return this;
    }

    public ShareDialogBuilder setShowAnonFeed(boolean showAnonFeed) {
        this.showAnonFeed = showAnonFeed;
        return this;
    }

    public ShareDialogBuilder setCircleText(String circleText) {
        this.circleText = circleText;
        return this;
    }

    /**
     * When this is left empty, the dialog falls back to the circle title; setFriendDescription
     * falls back the same way to the description.
     */
    public ShareDialogBuilder setFriendTitle(String friendTitle) {
        this.friendTitle = friendTitle;
        return this;
    }

    public ShareDialogBuilder setFriendDescription(String friendDescription) {
        this.friendDescription = friendDescription;
        return this;
    }

    public ShareDialogBuilder setFriendText(String friendText) {
        this.friendText = friendText;
        return this;
    }
}
