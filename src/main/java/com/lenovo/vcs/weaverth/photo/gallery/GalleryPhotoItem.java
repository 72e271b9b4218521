/*
 * Page model for the gallery: one picture URL plus a copy of its feed's metadata. bindFeedItem
 * copies in everything except the URL, which callers set separately, and toFeedItem rebuilds a
 * one-picture FeedItem for the praise, share and comment screens. A page built with the empty
 * constructor and never bound serves as the load-more placeholder, and its caption carries status
 * text.
 */
package com.lenovo.vcs.weaverth.photo.gallery;

import com.lenovo.vctl.weaverth.model.FeedItem;

import java.util.ArrayList;
import java.util.List;

public class GalleryPhotoItem extends PhotoInfoBase {
    /**
     * The result's picture list holds only this page's URL. Comment count, praise count and
     * caption are not copied, so a caller that needs those must read them from the page itself.
     */
    public static FeedItem toFeedItem(GalleryPhotoItem gallertItem) {
        FeedItem item = new FeedItem();
        item.setId(gallertItem.getId());
        item.setObjectId(gallertItem.getObjectId());
        item.setCategory(gallertItem.getCategory());
        item.setHasPraised(gallertItem.getHasPraised());
        item.setTid(gallertItem.getTid());
        item.setContent(gallertItem.getContent());
        item.setSendByMe(gallertItem.getSendByMe());
        item.setSpec(gallertItem.getSpec());
        item.setType(gallertItem.getType());
        List<String> pUrls = new ArrayList<String>();
        pUrls.add(gallertItem.getPicUrl());
        item.setPicUrl(pUrls);
        item.setCreateAt(gallertItem.getCreateAt());
        item.setRatio(gallertItem.getRatio());
        return item;

    }

    /**
     * Copies the feed's metadata, with praiseCount coming from the feed's userpraise value. It
     * does not set picUrl. It returns this so calls can be chained.
     */
    public GalleryPhotoItem bindFeedItem(FeedItem item) {
        id = item.getId();
        objectId = item.getObjectId();
        category = item.getCategory();
        commentCount = item.getCommentCount();
        content = item.getContent();
        sendByMe = item.getSendByMe();
        praiseCount = item.getUserpraise();
        spec = item.getSpec();
        hasPraised = item.getHasPraised();
        tid = item.getTid();
        type = item.getType();
        createAt = item.getCreateAt();
        ratio = item.getRatio();
        return this;
    }

    public GalleryPhotoItem() {

    }


    private long id;

    private long objectId;

    private int category;

    private String tid;

    private int type;

    /**
     * Status text shown on the placeholder page, such as the no-data or network message, and only
     * ever set through setCaptionAt in the gallery.
     */
    private String caption;

    private String ratio;
    


    public String getRatio() {
        return ratio;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getCaption() {
        return caption;
    }

    public int getType() {
        return type;
    }

    public String getTid() {
        return tid;
    }

    public long getId() {
        return id;
    }

    public long getObjectId() {
        return objectId;
    }

    public int getCategory() {
        return category;
    }
}
